/*
 * Logs each request and its response through LogUtils, tagged with tag, when enabled is true and
 * the level is not NONE. Otherwise the call passes through with nothing logged.
 */
package com.quatelin.libhttp.http.interceptor

import com.blankj.utilcode.util.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/** Logs each call under [tag] (debug builds only): the request line, and with BODY the bodies. */
class HttpLoggingInterceptor(private val tag: String, private val enabled: Boolean) : Interceptor {
    enum class Level { NONE, BASIC, BODY }

    var level: Level = Level.BASIC

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!enabled || level == Level.NONE) return chain.proceed(request)
        // The body is written into a separate buffer to be read for the log. At BASIC level
        // nothing follows the URL.
        val body = if (level == Level.BODY) request.body?.let { b -> Buffer().also { b.writeTo(it) }.readUtf8() } else null
        LogUtils.dTag(tag, "--> ${request.method} ${request.url} ${body.orEmpty()}")
        val response = chain.proceed(request)
        // peekBody reads up to 64 KiB without consuming the response, so the caller still gets the
        // whole body. A failed peek just logs no text.
        val text = if (level == Level.BODY) runCatching { response.peekBody(64 * 1024).string() }.getOrNull() else null
        LogUtils.dTag(tag, "<-- ${response.code} ${request.url} ${text.orEmpty()}")
        return response
    }
}

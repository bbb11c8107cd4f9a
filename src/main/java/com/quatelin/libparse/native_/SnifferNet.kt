/*
 * Prepares OkHttp requests for probing URLs: it adds WebView cookies and browser-like default
 * headers, then probes with a ranged HEAD and falls back to a one-byte ranged GET. The response
 * can then be read as text or reduced to a content-type string. Per-page headers live in
 * headerCache, keyed by cache id and then tagURL. cacheHeaders fills an entry, getCachedHeaders
 * reads it or builds defaults, and removeCache drops every entry for an id. Cookie strings pass
 * through encodeCookies first so OkHttp accepts them as header values, and every request goes
 * through one shared client.
 */
package com.quatelin.libparse.native_

import android.text.TextUtils
import android.webkit.CookieManager
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libhttp.util.OkHttpUtil
import config.AppConfig
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.zip.GZIPInputStream
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import parse.utils.ParseUtils

object SnifferNet {
    /**
     * The choice is made once, on first access, so a later change to AppConfig.useDefaultClient
     * does not switch clients.
     */
    private val client by lazy {
        if (AppConfig.useDefaultClient) {
            OkHttpClient()
        } else {
            OkHttpUtil.apiClient
        }
    }

    fun getHttpClientForRequest(): OkHttpClient {
        return client
    }

    /**
     * Two levels: cacheId maps to tagURL, which maps to the header map sent for that page.
     */
    private var headerCache: MutableMap<Long, MutableMap<String, MutableMap<String, String>>> =
        mutableMapOf()

    /**
     * The caller's map, or a new one when null, gets the Cookie header and is stored as the same
     * instance, so later edits to it by the caller also change the cached entry.
     */
    fun cacheHeaders(cacheId: Long, tagURL: String, url:String, headers: MutableMap<String, String>?): MutableMap<String, String> {
        var tmp = headers
        if (tmp == null) {
            tmp = mutableMapOf()
        }
        var cookies = CookieManager.getInstance().getCookie(tagURL)
        // Only a null cookie falls back to url; an empty string from tagURL does not, and then no
        // Cookie header is set.
        if (cookies == null) {
            cookies = CookieManager.getInstance().getCookie(url) // 兜底
        }
        if (!TextUtils.isEmpty(cookies)) {
            tmp["Cookie"] = encodeCookies(cookies)
        }
        // A second call with the same id and tagURL replaces the earlier map.
        if (headerCache.containsKey(cacheId).not()) {
            headerCache.put(cacheId, mutableMapOf())
        }
        headerCache[cacheId]?.put(tagURL, tmp)
        return tmp
    }

    fun removeCache(cacheId: Long) {
        headerCache.remove(cacheId)
    }

    /**
     * 获取缓存的请求头，如果没有缓存则使用默认请求头
     */
    fun getCachedHeaders(cacheId: Long, tagURL: String): MutableMap<String, String> {
        // Defaults built here are returned but not stored, so each miss builds a fresh map.
        return try {
            headerCache[cacheId]?.get(tagURL) ?: SnifferNet.addDefaultHeaders(loadURL = tagURL)
        } catch (e: Exception) {
            e.printStackTrace()
            return SnifferNet.addDefaultHeaders(loadURL = tagURL)
        }
    }


    /**
     * 根据 URL 自动选择 HEAD 或 GET(Range) 请求，返回 OkHttp Response。
     */
    fun fetchResponse(url: String, headers: MutableMap<String, String>?): Response? {

        // If ParseUtils reports a total length of zero or less, the first response is closed and a
        // second HEAD asking for bytes=0-1 is returned, whatever its status.
        return try {
            val res = requestWithRange(url, headers)
            if (res == null) return null
            val totalLength = ParseUtils.getTotalLengthFromHeaders(res.headers)
            if (totalLength <= 0) {
                res.close()
                val builder: Request.Builder = Request.Builder()
                    .url(url)
                // This writes Range into the caller's own map, unlike requestWithRange, which
                // copies it; with null headers the retry goes out with no headers.
                headers?.put("Range", "bytes=0-1")
                val okHeaders = SnifferNet.toHeaders(headers)
                okHeaders?.let { builder.headers(it) }
                builder.head()
                val request: Request = builder.build()
                val call = SnifferNet.getHttpClientForRequest().newCall(request)
                return call.execute()
            } else {
                return res
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 将成功的响应体转换为 BufferedReader（支持 gzip），失败返回 null
     */
    @Throws(IOException::class)
    fun openReader(response: Response?): BufferedReader? {
        // A reader is built only for a 2xx response; the caller must close it, which also closes
        // the body stream.
        var reader: BufferedReader? = null
        var stream: InputStream? = null
        try {
            if (response != null && response.isSuccessful) {
                stream = response.body?.byteStream()
                // Only the exact value "gzip" triggers decompression; any other encoding is read
                // as plain UTF-8.
                if (response.headers["Content-Encoding"] == "gzip") {
                    val gzipStream = GZIPInputStream(stream)
                    reader = BufferedReader(InputStreamReader(gzipStream, "UTF-8"))
                } else {
                    reader = BufferedReader(InputStreamReader(stream, "UTF-8"))
                }
            } else {
                LogUtils.eTag(
                    "嗅探",
                    "res2BufferedReader response isSuccessful false, code=${response?.code}, message=${response?.message}"
                )
            }
            return reader
        } catch (e: Exception) {
            e.printStackTrace()
            stream?.close()
            return null
        }
    }

    /**
     * 获取小写的 Content-Type（多个值拼接，去掉列表符号），失败返回空字符串
     */
    fun getContentType(response: Response?): String {
        var contentType = ""
        if (response == null) return ""
        try {
            // headers() returns a list, so ["text/html; charset=UTF-8"] becomes "text/html;
            // charset=utf-8", and two values ["a", "b"] become "a b".
            contentType = response.headers("Content-Type").toString()
                .replace("[", "")
                .replace(",", "")
                .replace("]", "")
                .lowercase(Locale.ROOT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return contentType
    }

    @Throws(IOException::class)
    fun requestWithRange(url: String, headers: Map<String, String>?): Response? {
        val builder: Request.Builder = Request.Builder().url(url)
        val requestHeaders: MutableMap<String, String>? = headers?.toMutableMap()
        requestHeaders?.put("Range", "bytes=0-")
        val okHeaders = SnifferNet.toHeaders(requestHeaders)
        okHeaders?.let { builder.headers(it) }
        builder.head()
        val request: Request = builder.build()
        val response = SnifferNet.getHttpClientForRequest().newCall(request).execute()
        if (response.isSuccessful) return response
        // 某些服务器不支持 HEAD，退化为小 Range 的 GET
        if (response.code == 404 || response.code == 405 || response.code == 501) {
            return getRangeResponse(url, headers)
        }
        return null
    }

    /**
     * 兼容的默认请求头
     */
    fun addDefaultHeaders(
        headers: MutableMap<String, String> = mutableMapOf(),
        loadURL: String
    ): MutableMap<String, String> {
        // The given map is changed in place and returned; the default argument gives each call a
        // fresh map.
        headers["User-Agent"] =
            "Mozilla/5.0 (Linux; Android 12; SM-N970U Build/SP1A.210812.016) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/114.0.5735.147 Mobile Safari/537.36  UCBrowser/11.6.4.950"
        headers["Accept"] = "*/*"
        val cookies = CookieManager.getInstance().getCookie(loadURL)
        if (!TextUtils.isEmpty(cookies)) headers["Cookie"] =
            encodeCookies(cookies)


        // 从 URL 提取 host 并设置 Referer
        var referer = try { URL(loadURL).host } catch (e: Exception) { e.printStackTrace(); "" }
        if (referer != null) headers.put("Referer", referer)
        return headers
    }

    /**
     * 使用给定请求头按指定方法（GET/POST）发起请求
     */
    @Throws(IOException::class)
    fun request(url: String, headers: Map<String, String>?, method: String = "GET"): Response {
        // method is matched only in all upper or all lower case; other spellings leave the builder
        // at OkHttp's default GET. POST sends an empty form body.
        val builder = Request.Builder().url(url)
        val okHeaders = toHeaders(headers)
        if (okHeaders != null) builder.headers(okHeaders)
        if (method == "GET" || method=="get") builder.get()
        if (method == "POST" || method=="post") builder.post(FormBody.Builder().build())

        val request = builder.build()
        return getHttpClientForRequest().newCall(request).execute()
    }


    // 生成 Range GET 响应（失败返回 null）
    @Throws(IOException::class)
    private fun getRangeResponse(url: String, headers: Map<String, String>?): Response? {
        // bytes=0-0 asks for a single byte; an unsuccessful status returns null.
        val builder: Request.Builder = Request.Builder().url(url)
        val requestHeaders: MutableMap<String, String>? = headers?.toMutableMap()
        requestHeaders?.put("Range", "bytes=0-0")
        val okHeaders: Headers? = toHeaders(requestHeaders)
        if (okHeaders != null) builder.headers(okHeaders)
        builder.get()
        val request: Request = builder.build()
        val response = getHttpClientForRequest().newCall(request).execute()
        return if (response.isSuccessful) response else null
    }


    /**
     * OkHttp's toHeaders rejects illegal names or values by throwing; returning null then means
     * the request goes out with no headers at all, not just without the bad one.
     */
    private fun toHeaders(extra: Map<String, String>?): Headers? {
        if (extra == null) return null
        return try {
            extra.toHeaders()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 判断字符串是否为可见 ASCII（避免控制字符）
     */
    fun isVisibleAscii(s: String): Boolean {
        // Accepts only 0x21 to 0x7E, so a space or any control character fails; "a b" returns
        // false.
        for (ch in s) {
            if (ch < '!' || ch >= '\u007f') return false
        }
        return true
    }

    /**
     * 判断 Cookie 值是否为合法的请求头值（允许制表符和可打印 ASCII）
     */
    fun isValidHeaderValue(value: String): Boolean {
        // Unlike isVisibleAscii, this accepts space and tab, so "a b" passes.
        for (ch in value) {
            if (ch == '\t') continue
            if (ch < ' ' || ch >= '\u007f') return false
        }
        return true
    }

    /**
     * 编码 Cookie 字符串，确保每个值都是合法的 ASCII 字符
     */
    fun encodeCookies(strCookies: String): String {
        // Each item is trimmed and split at its first '='; items with no '=' or with a key outside
        // visible ASCII are dropped, and values with invalid characters are URL-encoded. For "a=1;
        // b=é;  c=3", the result is "a=1;b=%C3%A9; c=3;": the unchanged item keeps its leading
        // space because the untrimmed original is reused. If an exception is thrown, the input is
        // returned unchanged.
        try {
            if (strCookies.length == 0) return ""
            val arrCookie: List<String> = strCookies.split(";")
            if (arrCookie.isNotEmpty()) {
                // 处理每个Cookie项
                val encodedCookies: List<String> = arrCookie.map { sCookie ->
                    val ss = sCookie.trim().split("=", limit = 2)
                    // 处理单个Cookie
                    if (ss.size == 2) {
                        val key = ss[0]
                        val value = ss[1]
                        if (isVisibleAscii(key)) {
                            if (!isValidHeaderValue(value)) {
                                key + "=" + URLEncoder.encode(value, "UTF-8")
                            } else {
                                sCookie
                            }
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                }
                // Empty results from dropped items are skipped, and every kept item is followed by
                // ';', including the last.
                var encodedCookie = ""
                encodedCookies.forEach { s ->
                    if (s.length > 0) {
                        encodedCookie += s + ";"
                    }
                }
                return encodedCookie
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return strCookies
    }

}

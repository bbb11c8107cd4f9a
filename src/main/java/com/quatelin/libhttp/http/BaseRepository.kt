/*
 * Repositories extend this class. executeHttp turns each server envelope into one ApiResponse
 * outcome that callers branch on, and buildSignature makes the MD5 request signature from a
 * parameter map.
 */
package com.quatelin.libhttp.http

import com.quatelin.libhttp.bean.ApiDisabledResponse
import com.quatelin.libhttp.bean.ApiErrorResponse
import com.quatelin.libhttp.bean.ApiFailedResponse
import com.quatelin.libhttp.bean.ApiLoginResponse
import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.ApiSuccessResponse
import java.security.MessageDigest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseRepository {

    /**
     * Runs one API call (off the main thread) and sorts its envelope into an outcome: success,
     * login required (2000/2001), device disabled (3001), any other code as a failure with its
     * message, or the exception that stopped the call.
     */
    suspend fun <T> executeHttp(block: suspend () -> ApiResponse<T>?): ApiResponse<T> {
        return try {
            // The call runs on the IO dispatcher, and the result comes back in the caller's
            // context. A null envelope becomes an error outcome, not a success with no data.
            val response = withContext(Dispatchers.IO) { block() }
                ?: return ApiErrorResponse(IllegalStateException("empty response"))
            when (response.code) {
                ApiResponse.CODE_SUCCESS -> ApiSuccessResponse(response.data)
                ApiResponse.CODE_LOGIN_REQUIRED, ApiResponse.CODE_USER_DELETED -> ApiLoginResponse(response.code)
                ApiResponse.CODE_DEVICE_DISABLED -> ApiDisabledResponse(response.code)
                else -> ApiFailedResponse(response.code, response.msg)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine still stops; the Throwable branch
            // below would otherwise turn it into an error outcome.
            throw e
        } catch (e: Throwable) {
            ApiErrorResponse(e)
        }
    }

    /**
     * Request signature: the first commit lacks the algorithm. This one is the MD5 of the
     * key-sorted `key=value` pairs joined by '&' (the `sign` key itself left out).
     */
    fun buildSignature(map: Map<String, *>): String {
        // Example: {b=2, a=1, sign=x} gives the text a=1&b=2. Values go through string templates,
        // so a null value appears as the text null.
        val text = map.filterKeys { it != "sign" }.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        // Each digest byte becomes two lowercase hex digits, so the result is always 32
        // characters.
        return MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}

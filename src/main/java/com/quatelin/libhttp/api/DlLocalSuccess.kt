/*
 * Suspends on reportLocalDownloadSuccess with no arguments, throwing NullPointerException on a
 * null response.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse

suspend fun dlLocalSuccess(): ApiResponse<Any> {
    return OkRepository.getApi().reportLocalDownloadSuccess()!!
}

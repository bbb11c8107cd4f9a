/*
 * Suspends to pass the string map to submitFeedback, throwing NullPointerException on a null
 * response.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse

suspend fun feedback(map: HashMap<String, String>): ApiResponse<Any> {
    return OkRepository.getApi().submitFeedback( map)!!
}

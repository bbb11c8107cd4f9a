/*
 * Suspends on deactivateUser with no arguments, throwing NullPointerException on a null response.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse

suspend fun deleteAccount(): ApiResponse<Any> {
    return OkRepository.getApi().deactivateUser()!!
}

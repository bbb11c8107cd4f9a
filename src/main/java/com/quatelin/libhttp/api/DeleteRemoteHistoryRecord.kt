/*
 * Suspends to pass the map to deleteBrowserHistory, throwing NullPointerException on a null
 * response.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse

suspend fun deleteRemoteHistoryRecord(map: HashMap<String,Any>): ApiResponse<Any> {
    return OkRepository.getApi().deleteBrowserHistory( map)!!
}

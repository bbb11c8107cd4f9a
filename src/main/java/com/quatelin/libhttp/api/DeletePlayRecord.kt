/*
 * Suspends to pass the map to deleteRecentPlaylist, throwing NullPointerException on a null
 * response.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse

suspend fun deletePlayRecord(map: HashMap<String,Any>): ApiResponse<Any> {
    return OkRepository.getApi().deleteRecentPlaylist(map)!!
}

/*
 * Suspends to hand the map to createRecentPlaylist, throwing NullPointerException on a null
 * response.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse

suspend fun createPlayRecord(map: HashMap<String,Any>): ApiResponse<Any> {
    return OkRepository.getApi().createRecentPlaylist( map)!!
}

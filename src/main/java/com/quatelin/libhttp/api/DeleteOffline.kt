/*
 * Suspends to pass the map to deleteOfflineDownload, throwing NullPointerException on a null
 * response.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse

suspend fun deleteOffline(map: HashMap<String,Any>): ApiResponse<Any> {
    return OkRepository.getApi().deleteOfflineDownload( map)!!
}

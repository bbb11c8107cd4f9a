/*
 * Forwards the map to confirmOfflineDownload, and a null response throws NullPointerException.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse

suspend fun confirmDownload(map: HashMap<String,Any>): ApiResponse<Any> {
    return OkRepository.getCloudApi().confirmOfflineDownload(map)!!
}

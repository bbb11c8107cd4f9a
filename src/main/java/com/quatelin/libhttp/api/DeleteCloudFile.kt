/*
 * Suspends to pass the map to deleteFile, throwing NullPointerException on a null response.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse

suspend fun deleteCloudFile(map: HashMap<String,Any>): ApiResponse<Any> {
    return OkRepository.getApi().deleteFile( map)!!
}

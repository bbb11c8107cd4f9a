/*
 * Forwards the map to checkGoogleOrderStatus, and a null response throws NullPointerException.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse

suspend fun checkGoogleOrderStatus(map: HashMap<String,Any>): ApiResponse<Any> {
    return OkRepository.getCloudApi().checkGoogleOrderStatus(map)!!
}

/*
 * Passes the map to cancelMyShare, and a null response throws NullPointerException.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse

suspend fun cancelShare(map: HashMap<String,Any>): ApiResponse<Any> {
    return OkRepository.getCloudApi().cancelMyShare(map)!!
}

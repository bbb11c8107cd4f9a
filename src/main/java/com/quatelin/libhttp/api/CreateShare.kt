/*
 * Suspends to pass the map to createMyShare, returning its ShareUrlBean response, or throwing
 * NullPointerException when it is null.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.ShareUrlBean

suspend fun createShare(map: HashMap<String,Any>): ApiResponse<ShareUrlBean> {
    return OkRepository.getApi().createMyShare( map)!!
}

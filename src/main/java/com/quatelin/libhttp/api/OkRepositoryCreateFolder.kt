/*
 * Suspending call that passes the map to the cloud API's createFolder and returns a CloudItem from
 * com.quatelin.room.bean.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.room.bean.CloudItem

/**
 * @param map HashMap<String, Any>
 * @return ApiResponse<CloudItem>
 */
suspend fun createFolder(map: HashMap<String, Any>): ApiResponse<CloudItem> {
    // The !! throws NullPointerException if the call returns null.
    return OkRepository.getCloudApi().createFolder(map)!!
}

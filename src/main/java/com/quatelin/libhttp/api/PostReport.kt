package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse
import java.util.HashMap

/**
 * 上报
 *
 * @param hashMap HashMap<String, String>
 * @return ApiResponse<Any>
 */
internal suspend fun postReport(hashMap: HashMap<String, String>): ApiResponse<Any> {
    // Map is passed as given; exceptions thrown by reportEvent reach the caller.
    return OkRepository.getCloudApi().reportEvent(hashMap)!!
}

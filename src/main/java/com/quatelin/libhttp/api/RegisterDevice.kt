package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse
import java.util.HashMap

/**
 * 注册设备
 *
 * @param params HashMap<String, Any?>
 * @return ApiResponse<Any>
 */
internal suspend fun registerDevice(params: HashMap<String, Any?>): ApiResponse<Any> {
    // Backed by reportAppLaunch; params, including null values, are passed as given.
    return OkRepository.getCloudApi().reportAppLaunch(params)!!
}

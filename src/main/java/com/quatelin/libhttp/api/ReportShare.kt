package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse
import java.util.HashMap

/**
 * 上报分享信息
 *
 * @param params HashMap<String, Any?>
 * @return ApiResponse<Any>
 */
internal suspend fun reportShare(params: HashMap<String, Any?>): ApiResponse<Any> {
    // No validation here; params reach reportShare as given, and errors propagate.
    return OkRepository.getCloudApi().reportShare(params)!!
}

package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse
import java.util.HashMap

/**
 * 保存分享文件
 *
 * @param params HashMap<String, Any?>
 * @return ApiResponse<Any>
 */
internal suspend fun saveShareFile(params: HashMap<String, Any?>): ApiResponse<Any> {
    // Backed by saveSharedFile; params are neither checked nor altered before the call.
    return OkRepository.getCloudApi().saveSharedFile(params)!!
}

package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse
import java.util.HashMap

/**
 * 重命名文件
 *
 * @param params HashMap<String, Any?>
 * @return ApiResponse<Any>
 */
internal suspend fun renameFile(params: HashMap<String, Any?>): ApiResponse<Any> {
    // Params are sent as given; failures from renameFile are not caught here.
    return OkRepository.getCloudApi().renameFile(params)!!
}

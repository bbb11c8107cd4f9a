package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse
import java.util.HashMap

/**
 * 重试离线任务
 *
 * @param params HashMap<String, Any?>
 * @return ApiResponse<Any>
 */
internal suspend fun retryOffline(params: HashMap<String, Any?>): ApiResponse<Any> {
    // Backed by retryOfflineDownload; exceptions from the call are not caught here.
    return OkRepository.getCloudApi().retryOfflineDownload(params)!!
}

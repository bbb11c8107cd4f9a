/*
 * Sends the parameter map to the cloud API's syncFiles call for cloud file data.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.CloudFileResponseBean
import java.util.HashMap

/**
 * 同步云端文件
 *
 * @param params HashMap<String, Any?>
 * @return ApiResponse<CloudFileResponseBean>
 */
internal suspend fun syncCloudFile(params: HashMap<String, Any?>): ApiResponse<CloudFileResponseBean> {
    // !! turns a null result into NullPointerException.
    return OkRepository.getCloudApi().syncFiles(params)!!
}

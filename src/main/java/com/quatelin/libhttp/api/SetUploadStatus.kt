/*
 * Passes the caller's parameter map directly to the cloud API's setUploadStatus call.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.SetStatusResponse
import java.util.HashMap

/**
 * 设置上传状态
 *
 * @param params HashMap<String, Any?>
 * @return ApiResponse<SetStatusResponse>
 */
internal suspend fun setUploadStatus(params: HashMap<String, Any?>): ApiResponse<SetStatusResponse> {
    // A null result throws NullPointerException through !!.
    return OkRepository.getCloudApi().setUploadStatus(params)!!
}

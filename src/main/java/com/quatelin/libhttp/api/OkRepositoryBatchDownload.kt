/*
 * Suspending pass-through that forwards the caller's map unchanged to batchDownloadOffline and
 * returns its response.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.BatchDownload

/**
 * @param map HashMap<String, Any>
 * @return ApiResponse<BatchDownload>
 */
suspend fun batchDownload(map: HashMap<String, Any>): ApiResponse<BatchDownload> {
    // The !! makes a null response throw NullPointerException.
    return OkRepository.getCloudApi().batchDownloadOffline(map)!!
}

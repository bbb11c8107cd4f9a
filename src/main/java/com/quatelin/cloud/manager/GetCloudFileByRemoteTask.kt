/*
 * Requests the next batch of remote cloud files, at most 2000, starting from the manager's stored
 * last update time and last id.
 */
package com.quatelin.cloud.manager

import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.CloudFileResponseBean

internal suspend fun getCloudFileByRemoteTask(): ApiResponse<CloudFileResponseBean> {
    return OkRepository.getCloudFileList(CloudFileManager.getLastUpdateTime(), CloudFileManager.getLastId(), 2000)
}

/*
 * Requests folder info for the given item's id from OkRepository, suspending until the response
 * arrives.
 */
package com.quatelin.cloud.file

import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.CloudFolderInfo
import com.quatelin.room.bean.CloudItem

internal suspend fun showFileDetail(bean: CloudItem): ApiResponse<CloudFolderInfo> = OkRepository.getFolderInfo(bean.id)

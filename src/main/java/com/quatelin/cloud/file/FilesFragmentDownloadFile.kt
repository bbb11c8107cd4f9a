/*
 * Fetches cloud folder file data for the given ids through OkRepository, suspending until the
 * response arrives.
 */
package com.quatelin.cloud.file

import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.CloudFolderFileBean

internal suspend  fun downloadFile(ids: List<Int>): ApiResponse<CloudFolderFileBean> = OkRepository.getCloudFolderFile(ids)

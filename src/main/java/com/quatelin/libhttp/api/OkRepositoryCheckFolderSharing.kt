/*
 * Hands the map to checkFolderShare and returns its response typed as CheckFolderSharingBean.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.CheckFolderSharingBean

/**
 * 检查文件夹分享状态
 */
suspend fun checkFolderSharing(map: HashMap<String,Any>): ApiResponse<CheckFolderSharingBean> {
    // If the API returns null, the !! throws NullPointerException here.
    return OkRepository.getCloudApi().checkFolderShare(map)!!
}

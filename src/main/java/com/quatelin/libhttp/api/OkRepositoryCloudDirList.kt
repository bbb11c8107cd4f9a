/*
 * Sends the map to fetchFolderList and returns a CloudBean response, and a null response throws
 * NullPointerException.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.CloudBean

/**
 * 拉取云盘文件夹接口
 */
suspend fun cloudDirList(map: HashMap<String,Any>): ApiResponse<CloudBean> {
    return OkRepository.getCloudApi().fetchFolderList(map)!!
}

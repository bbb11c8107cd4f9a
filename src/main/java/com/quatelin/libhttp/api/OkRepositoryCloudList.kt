/*
 * Unlike cloudDirList, this calls fetchFileList, and a null response throws NullPointerException.
 */
package com.quatelin.libhttp.api

import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.CloudBean

suspend fun cloudList(map: HashMap<String,Any>): ApiResponse<CloudBean> {
    return OkRepository.getCloudApi().fetchFileList(map)!!
}

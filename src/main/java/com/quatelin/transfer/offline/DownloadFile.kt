package com.quatelin.transfer.offline

import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.bean.OfflineInfoListBean

/**
 * Passes the id list unchanged to OkRepository.postOfflineDownloadInfoList (/offline/download_info) and returns its response.
 */
internal suspend fun downloadFile(ids: List<Int>): ApiResponse<OfflineInfoListBean> = OkRepository.postOfflineDownloadInfoList(ids)

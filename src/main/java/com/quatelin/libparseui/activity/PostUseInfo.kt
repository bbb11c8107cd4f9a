/*
 * Suspend wrapper that forwards directly to OkRepository.postUserInfo and returns its ApiResponse
 * unchanged.
 */
package com.quatelin.libparseui.activity

import com.quatelin.libbase.bean.UserInfoBean
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse

suspend fun postUseInfo(): ApiResponse<UserInfoBean> =
    OkRepository.postUserInfo()

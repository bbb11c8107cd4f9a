/*
 * Requests user info from the cloud API with no parameters.
 */
package com.quatelin.libhttp.api

import com.quatelin.libbase.bean.UserInfoBean
import com.quatelin.libhttp.bean.ApiResponse

/**
 * 获取用户信息
 *
 * @return ApiResponse<UserInfoBean>
 */
internal suspend fun postUserInfo(): ApiResponse<UserInfoBean> {
    // Throws NullPointerException if the API returns null.
    return OkRepository.getCloudApi().fetchUserInfo()!!
}

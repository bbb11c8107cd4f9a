/*
 * Fetches the current user's info by posting to OkRepository and returns the API response
 * unchanged.
 */
package com.quatelin.android

import com.quatelin.libbase.bean.UserInfoBean
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse

internal suspend fun MainActivity.checkVip(): ApiResponse<UserInfoBean> = OkRepository.postUserInfo()

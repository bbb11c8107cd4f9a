/*
 * A suspending MainActivity extension that returns the user config API response from OkRepository
 * unchanged.
 */
package com.quatelin.android

import com.quatelin.libbase.bean.UserConfigDto
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse

internal suspend fun MainActivity.getUserConfig(): ApiResponse<UserConfigDto> =
    OkRepository.getUserConfig()

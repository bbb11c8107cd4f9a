/*
 * A suspending MainActivity extension that fetches the app config from OkRepository and returns
 * the response unchanged.
 */
package com.quatelin.android

import com.quatelin.libbase.bean.AppConfigDto
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse

internal suspend fun MainActivity.initAppConfig(): ApiResponse<AppConfigDto> =
    OkRepository.getAppConfig()

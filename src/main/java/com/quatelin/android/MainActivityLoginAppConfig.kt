/*
 * Fetches the app config through the same OkRepository call as initAppConfig and returns its
 * response.
 */
package com.quatelin.android

import com.quatelin.libbase.bean.AppConfigDto
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse

internal suspend fun MainActivity.loginAppConfig(): ApiResponse<AppConfigDto> = OkRepository.getAppConfig()

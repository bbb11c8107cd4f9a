/*
 * Registers the device by sending device info gathered from this activity to OkRepository, then
 * returns the response.
 */
package com.quatelin.android

import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiResponse
import com.quatelin.libhttp.util.DeviceInfoUtil

internal suspend fun MainActivity.launchReport(): ApiResponse<Any> = OkRepository.registerDevice(DeviceInfoUtil.getDeviceInfo(this))

/*
 * Gathers this device's name, model, maker, Android release, screen size in pixels and current
 * network type into one DeviceInfo.
 */
package com.quatelin.libhttp.util

import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.NetworkUtils
import com.quatelin.libhttp.bean.DeviceInfo

/** This device as /app/launch reports it (the ban check at sign-in and in Main). */
object DeviceInfoUtil {
    fun getDeviceModel(): String = Build.MODEL ?: ""

    fun getDeviceInfo(context: Context): DeviceInfo {
        // The pixel sizes come from the current display metrics, so width and height follow the
        // orientation at the time of the call.
        val metrics = context.resources.displayMetrics
        // A null DEVICE or MANUFACTURER becomes an empty string.
        return DeviceInfo(
            deviceName = Build.DEVICE ?: "",
            deviceModel = getDeviceModel(),
            deviceSys = "Android " + Build.VERSION.RELEASE,
            resolutionWidth = metrics.widthPixels,
            resolutionHeight = metrics.heightPixels,
            netWorkType = NetworkUtils.getNetworkType().name,
            deviceOriginName = Build.MANUFACTURER ?: "",
        )
    }
}

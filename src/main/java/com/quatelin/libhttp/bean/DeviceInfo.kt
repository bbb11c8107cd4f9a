package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What /app/launch reports about this device. */
data class DeviceInfo(
    val deviceName: String = "",
    val deviceModel: String = "",
    val deviceSys: String = "",
    val resolutionWidth: Int = 0,
    val resolutionHeight: Int = 0,
    val netWorkType: String = "",
    val deviceOriginName: String = "",
) : Serializable

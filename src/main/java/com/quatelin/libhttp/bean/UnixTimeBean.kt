package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName

/** GET /api/ip (worldtimeapi's shape): seconds since the epoch, the UTC offset and the ISO time. */
data class UnixTimeBean(
    @SerializedName("unixtime") val unixTime: Long = 0,
    @SerializedName("utc_offset") val utcOffset: String? = null,
    @SerializedName("datetime") val dateTime: String? = null,
)

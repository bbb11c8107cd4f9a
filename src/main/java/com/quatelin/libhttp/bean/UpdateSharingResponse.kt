package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** my_share/update reply: the new expiry (seconds, 0 = never). */
data class UpdateSharingResponse(@SerializedName("expiry_time") val expiryTime: Long = 0L) : Serializable

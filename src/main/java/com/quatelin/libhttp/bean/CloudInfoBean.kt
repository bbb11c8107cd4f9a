package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /file/info reply. */
data class CloudInfoBean(@SerializedName("list") val list: List<CloudInfo>? = null) : Serializable

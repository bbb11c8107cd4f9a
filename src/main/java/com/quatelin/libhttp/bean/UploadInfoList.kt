package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /upload/info reply. */
data class UploadInfoList(@SerializedName("list") val list: List<UploadInfo>? = null) : Serializable

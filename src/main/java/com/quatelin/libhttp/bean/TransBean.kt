package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /offline/transcode reply. */
data class TransBean(
    @SerializedName("download_url") val downloadUrl: String? = null,
    @SerializedName("status") val status: Int = 0,
) : Serializable

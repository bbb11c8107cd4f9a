package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A file of a /file/download tree. */
data class ChildFile(
    @SerializedName("file_name") val fileName: String? = null,
    @SerializedName("total_size") val totalSize: Long? = null,
    @SerializedName("file_id") val fileId: Int? = null,
    @SerializedName("duration") val duration: Float? = null,
    @SerializedName("need_transcode") val needTranscode: Boolean? = null,
) : Serializable

package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One file found in a parsed resource. */
data class FileItem(
    @SerializedName("file_index") val fileIndex: Int = 0,
    @SerializedName("file_name") val fileName: String? = null,
    @SerializedName("file_ext") val fileExt: String? = null,
    @SerializedName("file_size") val fileSize: Long = 0L,
) : Serializable

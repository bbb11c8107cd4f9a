package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /file/path reply: the folders from the root down to the file. */
data class FilePathBean(@SerializedName("list") val list: List<FilePathItem>? = null) : Serializable

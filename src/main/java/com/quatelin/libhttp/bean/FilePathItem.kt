package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One folder on the path of a file, root first. */
data class FilePathItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
) : Serializable

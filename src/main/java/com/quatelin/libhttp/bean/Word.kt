package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One entry of the hot-search ranking. */
data class Word(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val content: String? = null,
    @SerializedName("url") val url: String? = null,
) : Serializable

package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /recent/playlist/list reply, most recent first. */
data class RecentlyPlayList(@SerializedName("list") val list: List<CloudItem>? = null) : Serializable

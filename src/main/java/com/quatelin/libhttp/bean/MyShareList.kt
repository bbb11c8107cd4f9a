package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /my_share/list reply. */
data class MyShareList(
    @SerializedName("list") val list: List<ShareData> = emptyList(),
    @SerializedName("page") val page: Page = Page(),
) : Serializable

package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /my_share/create reply: the link, its extract code (private shares) and the share id. */
data class ShareUrlBean(
    @SerializedName("share_url") val shareUrl: String? = null,
    @SerializedName("extract_code") val extractCode: String? = null,
    @SerializedName("id") val id: Int = 0,
) : Serializable

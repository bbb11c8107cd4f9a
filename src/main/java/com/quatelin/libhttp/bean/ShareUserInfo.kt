package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The owner of a share, as /share/info gives it. */
data class ShareUserInfo(
    @SerializedName("user_id") val id: Int = 0,
    @SerializedName("nick_name") val nickName: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
) : Serializable

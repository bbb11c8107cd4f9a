package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /payment/check_allow_subscribe reply: check_res 1 allowed / 2 the subscription is another user's. */
data class AllowSubscribe(
    @SerializedName("check_res") val checkRes: Int = 0,
    @SerializedName("other_user") val otherUser: OtherUser? = null,
) : Serializable

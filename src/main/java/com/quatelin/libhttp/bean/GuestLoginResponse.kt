package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /guest_login reply. */
data class GuestLoginResponse(
    @SerializedName("token") val token: String? = null,
    @SerializedName("user_id") val userId: Int? = null,
) : Serializable

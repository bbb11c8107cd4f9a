package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /login reply: the API token, the encrypted storage credentials and the user id. */
data class LoginBean(
    @SerializedName("token") val token: String? = null,
    @SerializedName("credentials") val credentials: String? = null,
    @SerializedName("user_id") val userId: Int? = null,
) : Serializable

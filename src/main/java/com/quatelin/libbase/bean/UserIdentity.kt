/*
 * Gson fills the two JSON fields. The three getters are read-only aliases computed from them, so
 * they never hold values of their own.
 */
package com.quatelin.libbase.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The user's VIP identity in /user/info: type 2 is VIP. Callers read the type as type, identity
 * or isvip, and the expiry (seconds) as expireTime or vipTime.
 */
data class UserIdentity(
    @SerializedName("type") val type: Int,
    @SerializedName("expire_time") val expireTime: Long
) : Serializable {
    val identity: Int get() = type
    val isvip: Int get() = type
    val vipTime: Long get() = expireTime
}

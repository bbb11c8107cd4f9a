/*
 * Binds another user's account JSON to Kotlin through Gson key names; being Serializable, it can
 * pass through Java serialization.
 */
package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OtherUser(
    @SerializedName("user_id") val userId: String,
    val email: String,
    @SerializedName("vip_expiry_time") val vipExpiryTime: Int,
    @SerializedName("third_product_id") val thirdProductId: String,
): Serializable

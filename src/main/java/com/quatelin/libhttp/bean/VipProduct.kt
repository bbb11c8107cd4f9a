package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One VIP plan. cycle_type 1 month / 2 week / 3 day(s). */
data class VipProduct(
    @SerializedName("name") val name: String? = null,
    @SerializedName("price") val price: Float = 0f,
    @SerializedName("discount_price") val discountPrice: Float = 0f,
    @SerializedName("third_product_id") val thirdProductId: String = "",
    @SerializedName("cycle_num") val cycleNum: Int = 0,
    @SerializedName("cycle_type") val cycleType: Int = 0,
) : Serializable

package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /product/list reply. */
data class VipProducts(@SerializedName("list") val list: List<VipProduct>? = null) : Serializable

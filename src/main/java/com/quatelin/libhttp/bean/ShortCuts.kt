package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import com.quatelin.libbase.bean.ShortCut
import java.io.Serializable

/** /app/homepage reply: the home page's shortcuts. */
data class ShortCuts(@SerializedName("list") val shortCuts: List<ShortCut> = emptyList()) : Serializable

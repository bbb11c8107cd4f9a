package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /app/hot_rank_list reply. */
data class HotRankList(@SerializedName("list") val list: List<Word>? = null) : Serializable

package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName

/**
 * 离线列表
 */

data class OfflineListBean(
    @SerializedName("list")
    val list: List<OfflineItem>?,
    @SerializedName("page")
    val page: Page?,
    @SerializedName("stats")
    val stats: Stats?
)

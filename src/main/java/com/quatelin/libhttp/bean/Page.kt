package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Paging of a list reply. */
data class Page(
    @SerializedName("current_page") val currentPage: Int = 1,
    @SerializedName("page_size") val pageSize: Int = 0,
    @SerializedName("total") val total: Int = 0,
    @SerializedName("page_count") val pageCount: Int = 0,
) : Serializable

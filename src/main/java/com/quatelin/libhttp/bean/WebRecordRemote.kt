package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One browser-history record kept on the server. visit_time in seconds. */
data class WebRecordRemote(
    @SerializedName("record_id") val recordId: Int = 0,
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("page_title") val pageTitle: String? = null,
    @SerializedName("page_url") val pageUrl: String? = null,
    @SerializedName("visit_time") val visitTime: Long = 0L,
) : Serializable

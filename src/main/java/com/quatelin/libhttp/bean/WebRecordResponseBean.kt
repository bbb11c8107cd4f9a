package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /browser_history/sync reply. */
data class WebRecordResponseBean(@SerializedName("records") val records: List<WebRecordSynced>? = null) : Serializable

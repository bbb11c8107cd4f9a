package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /offline/batch_download reply: the jobs started. */
data class BatchDownload(@SerializedName("list") val list: List<OfflineItem>? = null) : Serializable

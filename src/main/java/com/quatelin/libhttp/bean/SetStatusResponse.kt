package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /upload/set_status reply: the (first) upload's new state. */
data class SetStatusResponse(
    @SerializedName("upload_id") val uploadId: Int = 0,
    @SerializedName("upload_status") val uploadStatus: Int = 0,
    @SerializedName("file_id") val fileId: Int = 0,
    @SerializedName("complete_time") val completeTime: Long? = null,
) : Serializable

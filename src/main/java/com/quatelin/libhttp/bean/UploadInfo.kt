package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The state of one upload. */
data class UploadInfo(
    @SerializedName("upload_id") val uploadId: Int = 0,
    @SerializedName("upload_status") val uploadStatus: Int = 0,
    @SerializedName("file_id") val fileId: Int = 0,
    @SerializedName("download_url") val downloadUrl: String? = null,
) : Serializable

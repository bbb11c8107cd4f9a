package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /upload/get_credentials reply: completed = the server already has it (no S3 upload). */
data class UploadCredentials(
    @SerializedName("completed") val completed: Boolean = false,
    @SerializedName("upload_id") val uploadId: Int = 0,
    @SerializedName("bucket_name") val bucketName: String? = null,
    @SerializedName("file_key") val fileKey: String? = null,
    @SerializedName("file_id") val fileId: Int = 0,
    @SerializedName("complete_time") val completeTime: Long? = null,
) : Serializable

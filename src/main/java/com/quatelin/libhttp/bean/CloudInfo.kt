package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One file of /file/info. Times in seconds. */
data class CloudInfo(
    @SerializedName("file_id") val fileId: Int? = null,
    @SerializedName("file_name") val fileName: String? = null,
    @SerializedName("parent_id") val parentId: Int? = null,
    @SerializedName("is_folder") val isFolder: Int? = null,
    @SerializedName("media_type") val mediaType: Int? = null,
    @SerializedName("download_url") val downloadUrl: String? = null,
    @SerializedName("thumb_url") val thumbUrl: String? = null,
    @SerializedName("total_size") val totalSize: Long? = null,
    @SerializedName("width") val width: Int? = null,
    @SerializedName("height") val height: Int? = null,
    @SerializedName("duration") val duration: Float? = null,
    @SerializedName("create_time") val createTime: Long? = null,
    @SerializedName("update_time") val modifiedTime: Long? = null,
    @SerializedName("capture_time") val captureTime: Long? = null,
    @SerializedName("need_transcode") val needTranscode: Boolean? = null,
) : Serializable

package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One file or folder inside a share. Times in seconds. */
data class ShareFile(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("is_folder") val isFolder: Int = 2,
    @SerializedName("folder_type") val folderType: Int = 6,
    @SerializedName("download_url") val downloadUrl: String? = null,
    @SerializedName("thumb_url") val thumbUrl: String? = null,
    @SerializedName("total_size") val totalSize: Long = 0L,
    @SerializedName("width") val width: Int = 0,
    @SerializedName("height") val height: Int = 0,
    @SerializedName("duration") val duration: Float? = null,
    @SerializedName("create_time") val createTime: Long = 0L,
    @SerializedName("update_time") val updateTime: Long = 0L,
) : Serializable

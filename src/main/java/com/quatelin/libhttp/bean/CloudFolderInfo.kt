/*
 * Gson fills one folder's metadata from snake_case JSON keys: id, name, type, creation and update
 * times, and total file count and size.
 */
package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so callers must handle any key the response omits.
 */
data class CloudFolderInfo(
        @SerializedName("create_time")
        val createTime: Long?,
        @SerializedName("folder_name")
        val folderName: String?,
        @SerializedName("folder_type")
        val folderType: Int?,
        @SerializedName("id")
        val id: Int?,
        @SerializedName("total_file_num")
        val totalFileNum: Int?,
        @SerializedName("total_file_size")
        val totalFileSize: Long?,
        @SerializedName("update_time")
        val updateTime: Long?
)

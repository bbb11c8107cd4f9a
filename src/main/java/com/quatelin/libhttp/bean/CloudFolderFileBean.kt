/*
 * Gson reads a folder listing into this bean: child folders, files, and the folder's id, name and
 * type, each from a snake_case key.
 */
package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing key arrives as null.
 */
data class CloudFolderFileBean(
        @SerializedName("child_folder")
        val childFolder: List<ChildFolder>?,
        @SerializedName("file_list")
        val fileList: List<ChildFile>?,
        @SerializedName("folder_id")
        val folderId: Int?,
        @SerializedName("folder_name")
        val folderName: String?,
        @SerializedName("folder_type")
        val folderType: Int?
)

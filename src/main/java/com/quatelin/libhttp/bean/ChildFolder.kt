package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A folder of a /file/download tree: its files and sub-folders. */
data class ChildFolder(
    @SerializedName("folder_name") var folderName: String? = null,
    @SerializedName("child_folder") val childFolder: List<ChildFolder>? = null,
    @SerializedName("file_list") val fileList: List<ChildFile>? = null,
) : Serializable

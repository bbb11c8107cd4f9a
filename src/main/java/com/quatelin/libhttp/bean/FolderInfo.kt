package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The folder an offline download was saved in. */
data class FolderInfo(
    @SerializedName("folder_id") val folderId: Int? = null,
    @SerializedName("folder_name") val folderName: String? = null,
) : Serializable

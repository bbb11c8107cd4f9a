package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /file/folder/check_share reply. */
data class CheckFolderSharingBean(@SerializedName("is_share") val isShare: Boolean = false) : Serializable

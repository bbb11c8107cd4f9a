package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /share/detail reply: the files of a share (or of one of its folders). */
data class ShareDetail(@SerializedName("share_file_list") val shareFileList: List<ShareFile>? = null) : Serializable

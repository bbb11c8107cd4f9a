package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The backup state of one local file (by its file_udid). status 5/6 = done. */
data class BackupStatus(
    @SerializedName("file_udid") val fileUuid: String? = null,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("file_id") val fileId: Int = 0,
) : Serializable

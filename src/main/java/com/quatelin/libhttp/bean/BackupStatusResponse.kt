package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** /upload/backup_status reply. */
data class BackupStatusResponse(@SerializedName("list") val list: List<BackupStatus>? = null) : Serializable

/*
 * Gson-mapped user settings: download success counts, normal and VIP file retention days, backup
 * folder details and a device id.
 */
package com.quatelin.libbase.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserConfigDto(
	@SerializedName("dl_offline_success_num")
	val dlOfflineNum: Int?,
	@SerializedName("dl_local_success_num")
	val dlLocalNum: Int?,
    @SerializedName("dl_offline_available_num")
    val offlineAvailableNum: Int = 0,
    @SerializedName("start_clear_time")
    val startClearTime: Long,
    @SerializedName("file_retention_day")
	val fileRetentionDay: Int?,
	@SerializedName("vip_file_retention_day")
	val vipFileRetentionDay: Int?,
	val credentials: String?,
	@SerializedName("backup_folder_name")
	val backupFolderName: String?,
	@SerializedName("backup_folder_id")
	val backupFolderId: Int?,
	@SerializedName("device_id")
	val deviceId: Int?,
) : Serializable

/*
 * Describes one offline download entry read from JSON by Gson, each property bound to a snake_case
 * key by @SerializedName and nullable, so a missing key leaves null. Progress comes as paired
 * counts, downloaded against total size and finished against total segments, beside numeric status
 * codes and their display text.
 */
package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Some names differ from their keys, such as update_time into modifiedTime; duration, unannotated,
 * reads the key duration.
 */
data class OfflineMediaInfo(
    @SerializedName("download_name") val mediaName: String?,
    @SerializedName("download_id") val downloadId: Int? = 0,
    @SerializedName("download_url") val downloadUrl: String?,
    @SerializedName("thumb_url") val thumbUrl: String?,
    @SerializedName("total_size") val totalSize: Long?,
    @SerializedName("download_size") val downloadSize: Long?,
    @SerializedName("download_status") val downloadStatus: Int?,
    @SerializedName("transfer_status") val transferStatus: Int?,
    @SerializedName("speed") val speed: Long?,
    @SerializedName("download_fail_type") val downloadFailType: Int?,
    @SerializedName("download_fail_type_text") val downloadFailTypeText: String?,
    @SerializedName("transfer_status_text") val transferStatusText: String?,
    @SerializedName("download_status_text") val downloadStatusText: String?,
    @SerializedName("create_time") val createTime: Long?,
    @SerializedName("update_time") val modifiedTime: Long?,
    @SerializedName("download_segment") val downloadSegment: Int?,
    @SerializedName("total_segment") val totalSegment: Int?,
    @SerializedName("file_id") val fileId: Int?,
    @SerializedName("is_m3u8") val isM3u8: Boolean?,
    @SerializedName("need_transcode") val needTranscode: Boolean?,
    val duration: Float? = null
) : Serializable

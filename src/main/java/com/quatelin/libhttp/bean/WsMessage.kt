/*
 * Carries one Gson-mapped JSON message about a download and its transfer, keyed by the snake_case
 * names in the annotations. Every field is optional, so a message can carry any subset of keys.
 */
package com.quatelin.libhttp.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor that Gson can use,
 * and missing keys keep these defaults.
 */
data class WsMessage(
    @SerializedName("download_name") val downloadName: String? = null,
    @SerializedName("download_fail_type") val downloadFailType: Int? = null,
    @SerializedName("download_fail_type_text") val downloadFailTypeText: String? = null,
    @SerializedName("download_id") val downloadId: Int? = null,
    @SerializedName("download_segment") val downloadSegment: Int? = null,
    @SerializedName("download_size") val downloadSize: Long? = null,
    @SerializedName("download_status") val downloadStatus: Int? = null,
    @SerializedName("download_status_text") val downloadStatusText: String? = null,
    @SerializedName("file_progress") val fileProgress: Any? = null,
    @SerializedName("is_m3u8") val isM3u8: Boolean? = null,
    @SerializedName("speed") val speed: Long? = null,
    @SerializedName("total_segment") val totalSegment: Int? = null,
    @SerializedName("total_size") val totalSize: Long? = null,
    @SerializedName("transfer_status") val transferStatus: Int? = null,
    @SerializedName("transfer_status_text") val transferStatusText: String? = null,
    @SerializedName("thumb_url") val thumbUrl: String? = null,
    @SerializedName("download_url") val downloadUrl: String? = null,
    @SerializedName("ts") val ts: Long? = null,
    @SerializedName("file_id") val fileId: Int? = null,
    val duration: Float? = null,

    @SerializedName("create_time") val createTime: Long = 0L,
    val isManual: Boolean = false
)

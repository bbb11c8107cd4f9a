/*
 * Holds one offline download task parsed by Gson from snake_case JSON keys, together with
 * local-only fields that have no serialized name (display name, watched percent, removal, expiry
 * and delete flags, file path). It exposes the task to sharing through ShareItem, using the file
 * id and download name. Validity and deletion are worked out from the local removal flag,
 * transferStatus and fileInfo's status and deleteType. Media-type checks pass downloadName to
 * shared extension functions.
 */
package com.quatelin.libhttp.bean

import share.ShareItem
import com.google.gson.annotations.SerializedName
import com.quatelin.libbase.common.isAudio
import com.quatelin.libbase.common.isImage
import com.quatelin.libbase.common.isVideo
import com.quatelin.libbase.common.isAudio
import com.quatelin.libbase.common.isImage
import com.quatelin.libbase.common.isVideo

data class OfflineItem(
    @SerializedName("create_time")
    val createTime: Long,
    @SerializedName("download_fail_type")
    var downloadFailType: Int? = null,
    @SerializedName("download_fail_type_text")
    var downloadFailTypeText: String? = null,
    @SerializedName("download_name")
    var downloadName: String? = null,
    @SerializedName("download_segment")
    var downloadSegment: Int? = null,
    @SerializedName("download_size")
    var downloadSize: Long? = null,
    @SerializedName("download_status")
    var downloadStatus: Int? = null,
    @SerializedName("download_status_text")
    var downloadStatusText: String? = null,
    @SerializedName("file_info")
    var fileInfo: FileInfo? = null,
    @SerializedName("folder_info")
    val folderInfo: FolderInfo? = null,
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_folder")
    val isFolder: Int? = null,
    @SerializedName("is_m3u8")
    var isM3u8: Boolean? = null,
    @SerializedName("source_page")
    val sourcePage: String? = null,
    @SerializedName("total_segment")
    var totalSegment: Int? = null,
    @SerializedName("total_size")
    var totalSize: Long? = null,
    @SerializedName("transfer_status")
    var transferStatus: Int? = null,
    @SerializedName("transfer_status_text")
    var transferStatusText: String? = null,
    var displayName: String? = null,
    var watchedPercent: Int? = null,
    var isFileRemove: Boolean = false,
    var isFileExpired: Boolean = false,
    var isTaskDelete: Boolean = false,
    var filePath: String? = null
) : ShareItem {

    override fun getShareId(): Int {
        // Returns -1 when fileInfo is null, so callers get a non-null id.
        return fileInfo?.fileId ?: -1
    }

    override fun getShareName(): String {
        // Falls back to an empty string when downloadName is null, since this method returns a
        // non-null String.
        return downloadName ?: ""
    }

    //当前任务完成下载且对应文件有效才认定为是有效文件
    fun isFileValid(): Boolean {
        // Both conditions must hold: not removed locally and transferStatus 3. A null fileInfo
        // makes status null, so the result is false.
        return if (!isFileRemove && isSaved()) {
            val status = fileInfo?.status
            status == 1
        } else {
            false
        }
    }

    //判断文件是否已被删除
    fun isFileDelete(): Boolean {
        return if (isFileRemove) {
            true
        } else {
            val status = fileInfo?.status
            // Example: status 2 with deleteType 1 counts as deleted. Status 2 with any other
            // deleteType, or a null fileInfo, gives false.
            if (status == 2 && fileInfo?.deleteType == 1) {
                true
            } else {
                false
            }
        }
    }

    // Only the value 3 counts as saved; null and every other value give false.
    fun isSaved() = transferStatus == 3

    // downloadName may be null here, so these extension functions accept a nullable receiver.
    fun isVideo(): Boolean = downloadName.isVideo()

    fun isAudio(): Boolean = downloadName.isAudio()

    fun isImage(): Boolean = downloadName.isImage()

    fun isVideoOrAudio() = isVideo() || isAudio()

}

/*
 * Represents one cloud file or folder, both as an object parsed from JSON by Gson and as a cached
 * Room row in cloud_file. Rows are keyed by the pair of id and userId, so the same item id can be
 * cached once per user, and parentId is indexed for lookups by parent folder. Fields marked
 * @Ignore hold display and playback state that Room never stores, yet equals and hashCode still
 * compare them. Read-only flags classify the item from folderCheck and mediaType.
 */
package com.quatelin.room.bean

import share.ShareItem
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity(tableName = "cloud_file", primaryKeys = ["id", "userId"], indices = [Index(value = ["parentId"])])
data class CloudItem(

    // 缓存在room的实体类
    var id: Int = -1,
    var name: String = "",
    @SerializedName("parent_id")
    var parentId: Int = -1,
    // 是否是文件夹 1-文件夹 2-文件
    @SerializedName("is_folder")
    var folderCheck: Int = 2,
    // 文件夹类型 6-普通文件
    @SerializedName("folder_type")
    var folderType: Int = 6,
    // 来源
    @SerializedName("source_type")
    var sourceType: Int = 1,
    // 媒体类型 1-图片 2-视频 3-音频 99-其他
    @SerializedName("media_type")
    var mediaType: Int = 99,
    // 文件下载地址
    @SerializedName("download_url")
    var downloadUrl: String = "",
    @SerializedName("source_page")
    var sourcePage: String = "",
    @SerializedName("thumb_url")
    var thumbUrl: String = "",
    // 原文件大小
    @SerializedName("total_size")
    var totalSize: Long = 0,
    // 原文件宽度
    var width: Int = 0,
    // 原文件高度
    var height: Int = 0,
    @SerializedName("create_time")
    var createTime: Long = 0,
    @SerializedName("update_time")
    var updateTime: Long = 0,
    @SerializedName("archive_time")
    var archiveTime: Long = 0, // 系统收纳时间
    // 时长
    var duration: Float = 0F,
    @SerializedName("device_id")
    var deviceId: Int = -1,
    // 采集时间
    @SerializedName("capture_time")
    var captureTime: Long = 0L,
    var userId: Int = -1, // 用户id

    // 临时存储，不在room的实体类
    @Ignore
    @SerializedName("need_transcode")
    var needTranscode: Boolean = false,// 是否需要转码

    @Ignore
    var displayName: String = "",

    // 0-100
    @Ignore
    var watchedPercent: Int = 0,
    // 记忆播放
    @Ignore
    var ryPosition: Int = -1,

    // 父级文件夹名称
    @Ignore var parentName: String? = "",

    ) : Serializable, ShareItem {
    // Only folderCheck 1 counts as a folder. isFile below is the exact negation, so any other
    // code, such as 0, is treated as a file.
    val isFolder: Boolean
        get() = folderCheck == 1

    /**
     * 文件
     */
    val isFile: Boolean
        get() = folderCheck != 1

    // 系统默认文件夹
    fun checkIsSysFile(): Boolean = (folderCheck == 1 && folderType != 6)

    /**
     * 图片
     */
    val isImage: Boolean
        get() = mediaType == 1

    /**
     * 视频
     */
    val isMP4: Boolean
        get() = mediaType == 2

    /**
     * 音频
     */
    val isMP3: Boolean
        get() = mediaType == 3

    // The share id is the cloud id alone, not the id and userId pair used as the Room key.
    override fun getShareId(): Int {
        return id
    }

    override fun getShareName(): String {
        return name ?: ""
    }

    // Compares every constructor property, including the @Ignore ones, so a freshly loaded row and
    // the same row after displayName or watchedPercent is set are unequal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CloudItem) return false

        // Matching the Room key fields id and userId is not enough, because every remaining field
        // must match too.
        if (id != other.id) return false
        if (name != other.name) return false
        if (parentId != other.parentId) return false
        if (folderCheck != other.folderCheck) return false
        if (folderType != other.folderType) return false
        if (sourceType != other.sourceType) return false
        if (mediaType != other.mediaType) return false
        if (downloadUrl != other.downloadUrl) return false
        if (sourcePage != other.sourcePage) return false
        if (thumbUrl != other.thumbUrl) return false
        if (totalSize != other.totalSize) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (archiveTime != other.archiveTime) return false
        // Float.compareTo, unlike !=, treats NaN as equal to itself and 0.0 as distinct from -0.0,
        // which matches duration.hashCode below.
        if (duration.compareTo(other.duration) != 0) return false
        if (deviceId != other.deviceId) return false
        if (captureTime != other.captureTime) return false
        if (userId != other.userId) return false
        if (needTranscode != other.needTranscode) return false
        if (displayName != other.displayName) return false
        if (watchedPercent != other.watchedPercent) return false
        if (ryPosition != other.ryPosition) return false
        // This is nullable equality: two null parentNames match, but null and an empty string do
        // not.
        return parentName == other.parentName
    }

    // Folds the same fields as equals with the usual multiply-by-31 step, so equal items get equal
    // hashes, and a null parentName contributes 0.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + parentId.hashCode()
        result = 31 * result + folderCheck.hashCode()
        result = 31 * result + folderType.hashCode()
        result = 31 * result + sourceType.hashCode()
        result = 31 * result + mediaType.hashCode()
        result = 31 * result + downloadUrl.hashCode()
        result = 31 * result + sourcePage.hashCode()
        result = 31 * result + thumbUrl.hashCode()
        result = 31 * result + totalSize.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + archiveTime.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + captureTime.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + needTranscode.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + watchedPercent.hashCode()
        result = 31 * result + ryPosition.hashCode()
        result = 31 * result + (parentName?.hashCode() ?: 0)
        return result
    }

}

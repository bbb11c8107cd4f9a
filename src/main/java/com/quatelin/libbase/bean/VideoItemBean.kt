/*
 * Holds one video or audio item's local path, network address, size, cover and share data, and
 * passes it between Android components as a Parcelable. getPlayablePath picks a playable source
 * and tags it with a watchedId query parameter, while writeToParcel and CREATOR must keep the same
 * field order.
 */
package com.quatelin.libbase.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.webkit.URLUtil
import com.blankj.utilcode.util.FileUtils
import com.quatelin.libbase.common.isAudio

/**
 * 视频实体类
 */
data class VideoItemBean(
    var fileId: Int? = null, //id
    var taskDbId: String? = null, //本地视频id
    var videoName: String? = null, //名称
    var displayName: String? = null, //显示的名称
    var filePath: String? = null, //文件路径
    var videoUrl: String? = null, //网络地址
    var width: Int = 0, //视频宽
    var height: Int = 0, //视频高
    var duration: Long = 0, // 时长
    var fileSize: Long = 0,  // 大小
    var cover: String? = null,  // 封面
    var resCover : Int? = null, //封面图片
    var fromType: String = "", // 下载来源类型
    var resourceUrl: String = "",
    var originalUrl: String? = null,// 原始分享地址
    var shareUrl: String? = null// 用于分享的地址
) : Parcelable {
    /**
     * Prefers an existing local file over the URL, and returns null when filePath is not an
     * existing file and videoUrl is not an http or https address.
     */
    fun getPlayablePath(): String? {
        return when {
            FileUtils.isFile(filePath) -> filePath.appendWatchedId(fileId)
            URLUtil.isNetworkUrl(videoUrl) -> videoUrl.appendWatchedId(fileId)
            else -> null
        }
    }

    fun String?.appendWatchedId(fileId: Int?): String? {
        if (fileId == null || fileId <= 0 || this.isNullOrBlank()) return this
        return runCatching {
            val uri = Uri.parse(this)
            if (uri.getQueryParameter("watchedId") != null) this
            else uri.buildUpon().appendQueryParameter("watchedId", fileId.toString()).build().toString()
        }.getOrDefault(this)
    }

    fun getVideoExtension(): String {
        // Yields "" when videoName is null or has no dot, and "clip.MP4" gives "MP4".
        return videoName?.substringAfterLast('.', "") ?: ""
    }

    fun getDisplayCover(): Any? {
        // A blank cover string falls back to the resCover resource id, so the result is a String,
        // an Int or null.
        return cover?.takeIf { it.isNotBlank() } ?: resCover
    }

    /**
     * Square items, with equal width and height, count as not landscape.
     */
    fun isLandscape(): Boolean = width > height

    fun isAudioName(): Boolean = videoName.isAudio()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable Int is written as a 0/1 presence flag followed by its value, and
        // createFromParcel reads the flag first.
        if (fileId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(fileId!!)
        }
        parcel.writeString(taskDbId)
        parcel.writeString(videoName)
        parcel.writeString(displayName)
        parcel.writeString(filePath)
        parcel.writeString(videoUrl)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeLong(duration)
        parcel.writeLong(fileSize)
        parcel.writeString(cover)
        if (resCover == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(resCover!!)
        }
        parcel.writeString(fromType)
        parcel.writeString(resourceUrl)
        parcel.writeString(originalUrl)
        parcel.writeString(shareUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoItemBean> = object : Parcelable.Creator<VideoItemBean> {
            override fun createFromParcel(parcel: Parcel): VideoItemBean {
                // Arguments are read in the exact order writeToParcel wrote them, and the reads
                // for fromType and resourceUrl are asserted non-null.
                return VideoItemBean(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<VideoItemBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}

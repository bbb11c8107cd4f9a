/*
 * Holds one previewable media item and lets it be shared through ShareItem. Five constructor
 * parameters are not properties: each only seeds a differently named property, so after
 * construction only the new names exist. For example, MediaBean(localPath = "/a.jpg").mediaPath is
 * "/a.jpg". Being Serializable, it can be passed whole.
 */
package com.quatelin.libbase.bean

import share.ShareItem
import java.io.Serializable

/**
 * 预览的媒体实体类（图片预览列表的一项）
 * DataConversion builds it with the names of its sources (downloadId, localPath, capturedTime,
 * shareLink, upId); the preview reads them as mediaId, mediaPath, captureTime, shareUrl, uploadId.
 */
class MediaBean(
    downloadId: Int? = null,
    var fileId: Int? = null, // 云端文件id
    var locMediaId: String? = null, // 本地任务id
    var mediaName: String = "", // 名称
    var mediaType: String = "", // image/video/file
    var mediaUrl: String = "", // 网络地址
    var isRemote: Boolean = false, // 是否远程文件
    var mediaSize: Long = 0L, // 大小
    var createTime: Long? = null, // 创建时间（秒）
    var modifiedTime: Long? = null, // 修改时间（秒）
    capturedTime: Long? = null,
    localPath: String? = null,
    var cover: String? = null, // 封面
    shareLink: String? = null,
    upId: Int? = null,
    var s3Id: Int? = null, // S3文件id
) : Serializable, ShareItem {
    /**
     * getShareId prefers fileId, then this id, then 0. An item with fileId 7 and mediaId 3 shares
     * 7; one with neither shares 0.
     */
    var mediaId: Int? = downloadId // 当前来源下的id（云端文件id/离线下载id）
    var mediaPath: String? = localPath // 本地路径，或上传信息里的下载地址
    var captureTime: Long? = capturedTime // 拍摄时间（秒）
    var shareUrl: String? = shareLink // 分享地址
    var uploadId: Int? = upId // 上传id
    var duration: Long? = null // 时长
    var displayName: String? = null // 显示的名称
    var loadFail: Boolean = false // 详情或图片加载失败
    var offline: Boolean = false // 显示mediaUrl（云端/离线列表）

    /** The cloud file shared: an offline item's saved file, else a cloud item's own id. */
    override fun getShareId(): Int = fileId ?: mediaId ?: 0
    override fun getShareName(): String = mediaName
}

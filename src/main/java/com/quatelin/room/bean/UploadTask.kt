/*
 * Room entity for the upload_task table that also acts as a ShareItem, giving fileId and fileName
 * as its share id and share name. Persisted columns record the upload's identity, destination,
 * progress, file metadata and error state. The @Ignore fields hold display and runtime values that
 * Room does not store. Derived getters work out progress text, media kind and whether the cloud
 * file is still available from those columns.
 */
package com.quatelin.room.bean

import share.ShareItem

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.quatelin.libbase.common.isAudio
import com.quatelin.libbase.common.isImage
import com.quatelin.libbase.common.isVideo

@Entity(tableName = "upload_task")
class UploadTask : ShareItem {

    /**
     * The caller supplies the primary key instead of Room generating it, so each task needs a
     * distinct creation time.
     */
    @PrimaryKey(autoGenerate = false)
    var createTime = 0L//创建上传任务的时间

    override fun getShareId(): Int = fileId
    override fun getShareName(): String = fileName

    var uploadId = 0 // 上传id
    var userId = 0 // 用户id
    var fileId = 0 // 服务器上传成功后的文件id
    var folderId = 0 // 上传到服务器的文件夹id
    var fileUuid = ""//文件uuid
    var saveToPath = ""//保存到云的哪个文件夹的路径(全局的文件夹路径如:"/Photo/"）
    var captureTime = 0L//拍照时间
    var localBucketId = 0L//所属相册id
    var uploadStatus = 0  // 上传状态
    var bytesCurrent: Long = 0 //累计已上传文件字节大小
    var s3Id = 0 // S3文件id

    var fileType = 0 //文件类型: 1:图片, 2:视频
    var fileName = "" // 文件名称
    var fileSize: Long = 0L // 文件大小
    var fileExt = "" //文件扩展名
    var fileHash = "" //文件hash
    var filePath = "" // 文件路径

    var width = 0 // 图片宽
    var height = 0 // 图片高

    // 音视频特殊参数
    var duration: Long = 0L//音视频时长

    var bucketName = "" // 存储桶名称
    var fileKey = "" // 文件唯一标识
    var errorCode = 0 // 上传错误码
    var errorMsg = "" // 上传错误信息
    var downloadUrl = "" // 备用下载url
    var isCloudFileRemove = false // 云文件被删除
    var isFileInvalid = false // 本地上传信息文件无效
    var completeTime = 0L //上传完成时间

    // 以下参数不入库
    @Ignore
    var displayName = ""//文件列表显示名称
    @Ignore
    var speedFloat: Float = 0f //上传速度
    @Ignore
    var speed = ""//上传速度

    @Ignore
    var isRetry = false//是否重新开始（首次开始上传还是重新重失败中开始上传）
    @Ignore
    var hasTakeHash = false//是否已经获取hash

    val fromType get() = if (isRetry) "retry" else "cloud"//来源类型

    val isBackUp: Boolean get() = fileUuid.isNotEmpty()//是否备份任务

    /**
     * Either test can match on the file-name extension, and video also matches on fileType 2.
     */
    val isVideoOrAudio: Boolean get() = isVideo || isAudio

    /**
     * Gives an integer percent, e.g. 50 of 200 bytes gives 5000 / 200 = 25. coerceAtLeast(1) stops
     * a zero fileSize from causing a division by zero.
     */
    val percent: Int get() = (bytesCurrent * 100 / fileSize.coerceAtLeast(1L)).toInt()

    /**
     * The Long product is divided by a Float, so 1 of 3 bytes gives 33.33 and is shown as "33.3%".
     * A size of zero or less returns "0.0%" without dividing.
     */
    val progress: String
        get() =
            if (fileSize <= 0) "0.0%" else String.format("%.1f%%", bytesCurrent * 100 / (fileSize.toFloat().coerceAtLeast(1F)))

    //是否为音频文件
    val isAudio get() = fileName.isAudio()
    //是否为视频文件
    val isVideo get() = fileName.isVideo() || fileType == 2
    //是否为图片
    val isImage get() = fileName.isImage() || fileType == 1
    //云端文件是否存在
    val isCloudFileExits: Boolean get() = !isCloudFileRemove && !isFileInvalid

    // 从错误信息中提取文件大小，提取不到时为"4GB"
    val sizeFromMsg: String
        get() = "(\\d+\\s*[KMGT]?B)".toRegex(RegexOption.IGNORE_CASE)
            .find(errorMsg)?.value ?: "4GB"

    override fun toString(): String {
        return "UploadTask(createTime=$createTime, uploadId=$uploadId, userId=$userId, fileId=$fileId, folderId=$folderId, fileUuid='$fileUuid', saveToPath='$saveToPath', captureTime=$captureTime, localBucketId=$localBucketId, uploadStatus=$uploadStatus, bytesCurrent=$bytesCurrent, s3Id=$s3Id, fileType=$fileType, fileName='$fileName', fileSize=$fileSize, fileExt='$fileExt', fileHash='$fileHash', filePath='$filePath', width=$width, height=$height, duration=$duration, bucketName='$bucketName', fileKey='$fileKey', errorCode=$errorCode, errorMsg='$errorMsg', downloadUrl='$downloadUrl', isCloudFileRemove=$isCloudFileRemove, isFileInvalid=$isFileInvalid, completeTime=$completeTime, displayName='$displayName', speedFloat=$speedFloat, speed='$speed', isRetry=$isRetry, hasTakeHash=$hasTakeHash)"
    }

}

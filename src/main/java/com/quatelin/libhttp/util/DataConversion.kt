/*
 * Maps cloud, offline, share, download-task and upload-task records onto the shared MediaBean
 * model, and turns one MediaBean back into a CustomDownLoadTask. The remote sources (CloudInfo,
 * OfflineMediaInfo, ShareFile) set isRemote to true and fill most nullable fields with an empty
 * string or zero. The task sources set isRemote to false and divide the task createTime by 1000
 * with integer division. Every function builds new objects from its input and keeps no state
 * between calls.
 */
package com.quatelin.libhttp.util

import com.quatelin.libbase.bean.MediaBean
import com.quatelin.libhttp.bean.CloudInfo
import com.quatelin.libhttp.bean.OfflineMediaInfo
import com.quatelin.libhttp.bean.ShareFile
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.UploadTask

/**
 * 数据转换工具，用于不同数据类型之间的转换，减少嵌套转换
 */
object DataConversion {

    
    /**
     * 将CloudInfo转换为MediaBean
     */
    fun CloudInfo.toMediaBean(mediaType: String): MediaBean {
        // Each nullable field falls back to 0, 0L or an empty string, so a CloudInfo with no
        // fileId gets downloadId 0, the same as a real id of zero.
        return MediaBean(
            downloadId = fileId?:0,
            mediaName = fileName?:"",
            mediaType = mediaType,
            mediaUrl = downloadUrl?:"",
            isRemote = true, // 云端文件为远程文件
            mediaSize = totalSize?:0L,
            createTime = createTime?:0L,
            modifiedTime = modifiedTime?:0L,
            capturedTime = captureTime?:0L,
            cover = thumbUrl?:""
        )
    }
    
    /**
     * 将CustomDownLoadTask转换为MediaBean
     */
    fun CustomDownLoadTask.toMediaBeanFromTask(): MediaBean {
        // Both times come from createTime with integer division, so 1999 becomes 1, and
        // modifiedTime always equals createTime here.
        return MediaBean(
            locMediaId = id,
            mediaName = fileName,
            mediaType = when {
                // Video is checked before image, so a task for which both checks return true is
                // labelled video. Anything else becomes file.
                isVideo() -> "video"
                isImage() -> "image"
                else -> "file"
            },
            mediaUrl = url,
            isRemote = false, // 任务转换的MediaBean默认为本地文件
            mediaSize = totalLength,
            createTime = createTime / 1000,
            modifiedTime = createTime / 1000,
            localPath = localPath,
            cover = cover,
        )
    }
    
    /**
     * 将OfflineMediaInfo转换为MediaBean
     */
    fun OfflineMediaInfo.offlineInfoToMediaBean(mediaType: String): MediaBean {
        // Unlike the other remote conversions, createTime and modifiedTime are passed through
        // unchanged.
        return MediaBean(
            downloadId = downloadId,
            fileId = fileId,
            mediaName = mediaName ?: "",
            mediaType = mediaType,
            mediaUrl = downloadUrl ?: "",
            isRemote = true, // 离线媒体信息为远程文件
            mediaSize = totalSize ?: 0L,
            createTime = createTime,
            modifiedTime = modifiedTime,
            cover = thumbUrl ?: ""
        )
    }
    
    /**
     * 将MediaBean转换为CustomDownLoadTask
     */
    fun toDownloadTask(mediaBean: MediaBean?): CustomDownLoadTask {
        // A null mediaBean still yields a task, with empty id, url, name and cover and a total
        // length of 0. Only these fields and fileType are copied; localPath and the times are not
        // carried over.
        val task = CustomDownLoadTask.CustomDownLoadTaskBuilder()
            .id(mediaBean?.locMediaId ?: "")
            .url(mediaBean?.mediaUrl ?: "")
            .fileName(mediaBean?.mediaName ?: "")
            .cover(mediaBean?.cover ?: "")
            .totalLength(mediaBean?.mediaSize ?: 0L)
            .build()
        // fileType is set on the built task rather than through the builder. It holds the bean's
        // mediaType, or an empty string for null input.
        task.fileType = mediaBean?.mediaType ?: ""
        return task
    }
    
    /**
     * 将ShareFile转换为MediaBean
     */
    fun ShareFile.shareFileToMediaBeans(
        shareUrl: String,
        fileId: Int
    ): List<MediaBean> {
        // The result always holds exactly one MediaBean, built with the caller's fileId and
        // shareUrl. Its type is fixed to image whatever the shared file is.
        val mediaBeans = mutableListOf<MediaBean>()
        
        // 直接使用缩略图和下载链接创建一个MediaBean
        val mediaBean = MediaBean(
            fileId = fileId,
            mediaName = name ?: "",
            mediaType = "image", // 分享文件默认为图片类型
            mediaUrl = downloadUrl ?: "", // 使用下载链接
            shareLink = shareUrl,
            isRemote = true, // 分享转换的MediaBean都是远程文件
            mediaSize = totalSize,
            createTime = createTime,
            modifiedTime = createTime, // 使用创建时间作为修改时间
            cover = thumbUrl ?: "" // 使用缩略图链接
        )
        
        mediaBeans.add(mediaBean)
        return mediaBeans
    }
    
    /**
     * 将下载任务列表批量转换为MediaBean列表
     */
    fun List<CustomDownLoadTask>.downloadTasksToMediaBeans(): List<MediaBean> {
        // Times here are divided by 1000 (e.g. 123456 becomes 123). toMediaBeanFromTask passes
        // createTime the same way.
        return map { task ->
            MediaBean(
                locMediaId = task.id,
                mediaName = task.fileName,
                mediaType = when {
                    // Same order as toMediaBeanFromTask, so video wins over image.
                    task.isVideo() -> "video"
                    task.isImage() -> "image"
                    else -> "file"
                },
                mediaUrl = task.url,
                isRemote = false, // 任务转换的MediaBean默认为本地文件
                mediaSize = task.totalLength,
                createTime = task.createTime / 1000,
                modifiedTime = task.createTime / 1000,
                localPath = task.localPath,
                cover = task.cover,
            )
        }
    }
    
    /**
     * 将UploadTask转换为MediaBean list类型
     * 仅转换image类型的任务
     */
    fun List<UploadTask>.uploadTasksToMediaBeans(): List<MediaBean> {
        val mediaBeans = mutableListOf<MediaBean>()
        
        // Tasks are visited in list order and non-image ones are dropped. An empty list, or one
        // with no images, gives an empty result.
        forEach { task ->
            // 仅转换image类型的任务
            if (task.isImage) {
                // locMediaId is the raw createTime as text, so 123456 becomes "123456", while the
                // times are divided by 1000. Two tasks with the same createTime get the same
                // locMediaId.
                val mediaBean = MediaBean(
                    fileId = task.fileId,
                    locMediaId = task.createTime.toString(),
                    mediaName = task.fileName,
                    mediaType = "image", // 强制为image类型
                    isRemote = false, // 上传中的任务都是本地文件
                    mediaSize = task.fileSize,
                    createTime = task.createTime / 1000,
                    modifiedTime = task.createTime / 1000,
                    capturedTime = task.captureTime,
                    localPath = task.filePath,
                    cover = task.downloadUrl.ifBlank { task.filePath }, // 使用downloadUrl作为封面，为空白时使用本地路径
                    upId = task.uploadId,
                    s3Id = task.s3Id
                )
                mediaBeans.add(mediaBean)
            }
        }
        
        return mediaBeans
    }
}

/*
 * Keeps OkBackupManager's media set in step with MediaStore change notifications. The single-URI
 * callback skips repeats of the last seen trailing id and asks the provider what the change was
 * through resolveChangeType. It then adds the item as a MediaItem or removes it by id. The
 * multi-URI callback reads only the notify flags and acts just on deletions. lastChangeId is the
 * shared state: resolveChangeType resets it for pending files so that a later notification for the
 * same id is not skipped.
 */
package com.quatelin.libbackup

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import model.MediaItem
import backup.pref.BackupPreferences
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.base.BaseApplication
import java.util.concurrent.atomic.AtomicInteger

class MediaObserver(handler: Handler): ContentObserver(handler) {

    /**
     * Holds the last trailing id taken by the single-URI callback; -1 matches no real id, so the
     * next notification always passes the check.
     */
    var lastChangeId = AtomicInteger(-1)

    /**
     * 文件变更类型
     */
    enum class ChangeType {
        ADDED,      // 新增文件
        DELETED,    // 删除文件
        UNKNOWN     // 无法识别的变更
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)

        uri?.let { u ->
            try {
                val id = getFileId(u)
                // toInt throws NumberFormatException for a segment above the Int range or for a
                // collection URI ending in "media"; the catch below only logs it.
                val intId = id?.toInt() ?: 0
                // getAndSet returns the previous id, so a repeated notification for the same id is
                // skipped unless the item is now trashed or deleted. For example, ids 12, 12, 13
                // handle only the first 12 and then 13 when nothing is removed. A
                // null segment counts as id 0, and a non-numeric segment throws inside the try.
                if (intId != lastChangeId.getAndSet(intId)) {

                    LogUtils.eTag("备份", "相册变更：$u")

                    // 识别文件变更类型
                    val changeType = resolveChangeType(u)

                    when (changeType) {
                        ChangeType.ADDED -> handleAddedFile(u)
                        ChangeType.DELETED -> handleDeletedFile(u)
                        ChangeType.UNKNOWN -> LogUtils.eTag("备份", "无法识别的变更类型: $u")
                    }
                } else if (resolveChangeType(u) == ChangeType.DELETED) {
                    handleDeletedFile(u)
                }
            } catch (e: Exception) {
                LogUtils.eTag("备份", "处理 URI 时发生错误: $u", e)
            }
        }
    }

    /**
     * 处理删除的文件
     */
    fun handleDeletedFile(uri: Uri) {
        LogUtils.eTag("备份", "检测到删除文件: $uri")
        // runCatching swallows a non-numeric id or a failure inside OkBackupManager, so a bad URI
        // only produces the log line above.
        runCatching {
            val fileId = getFileId(uri) ?: run {
                LogUtils.eTag("备份", "无法从 URI 提取文件 ID，跳过删除操作: $uri")
                return@runCatching
            }
            OkBackupManager.removeMediaById(fileId.toLong())
        }
    }

    /**
     * 处理新增的文件
     */
    fun handleAddedFile(uri: Uri) {
        // Any entry OkBackupManager already holds for this id is removed before the add below, and
        // a failure here is swallowed without stopping that add.
        runCatching {
            val fileId = getFileId(uri) ?: return@runCatching
            if (OkBackupManager.containsMediaId(fileId.toLong())) {
                LogUtils.eTag("备份", "检测到删除文件: $uri")
                OkBackupManager.removeMediaById(fileId.toLong())
            }
        }

        LogUtils.eTag("备份", "检测到新增文件: $uri")

        // queryMediaItem gives null for a URI that is neither image nor video, for an empty result
        // and for a disallowed bucket; nothing is added then.
        val mediaItem = queryMediaItem(uri)
        if (mediaItem != null) {
            OkBackupManager.addNewMedia(listOf(mediaItem))
        }
    }

    /**
     * 从 URI 提取文件 ID
     *
     * @param uri URI
     * @return 文件 ID 字符串，提取失败返回 null
     */
    fun getFileId(uri: Uri): String? {
        return uri.lastPathSegment
    }

    /**
     * 识别文件的变更类型（新增或删除）
     *
     * @param uri 文件的 URI
     * @return 变更类型
     */
    fun resolveChangeType(uri: Uri): ChangeType {
        // Checks run in order: pending path gives UNKNOWN, disallowed bucket gives UNKNOWN,
        // trashed gives DELETED, anything else gives ADDED. A null cursor or no row gives DELETED,
        // and so does a row that the bucket selection filters out.
        val resolver = BaseApplication.instance.contentResolver

        // 查询文件是否存在
        val cursor = resolver.query(
            uri,
            arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.IS_TRASHED
            ),
            MediaStoreUtils.getBucketSelection(),
            null,
            null
        )

        cursor?.use {
            if (it.moveToFirst()) {
                val pathCol = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                val bucketIdCol = it.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID)
                val path = it.getString(pathCol)
                val bucketId = it.getLong(bucketIdCol)
                val isTrashed = it.getInt(it.getColumnIndexOrThrow(MediaStore.MediaColumns.IS_TRASHED))

                LogUtils.eTag("备份", "检测到媒体查询数据库：$uri, path=$path, bucketId=$bucketId, isTrashed=$isTrashed")
                // Paths containing "/.pending-" belong to files still being written; resetting
                // lastChangeId lets the next notification for this id pass the repeat check once
                // the file is published.
                if (path.contains("/.pending-")) {
                    lastChangeId.set(-1)
                    LogUtils.eTag("备份", "检测到隐藏文件， lastChangeId 重置为-1}")
                    return ChangeType.UNKNOWN
                }

                if (!isBucketAllowed(bucketId)) return ChangeType.UNKNOWN
                // Example: IS_TRASHED 0 with a path containing "/.trashed-" still counts as
                // trashed and gives DELETED.
                if (!isTrashed(isTrashed, path)) return ChangeType.ADDED else return ChangeType.DELETED
            }
        }

        // 查询不到任何结果，说明文件已被删除
        return ChangeType.DELETED
    }

    fun isVideoUri(uri: Uri) = uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())

    fun isImageUri(uri: Uri) = uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())

    /**
     * URI → MediaItem
     */
    fun queryMediaItem(uri: Uri): MediaItem? {
        val resolver = BaseApplication.instance.contentResolver
        // 媒体类型：1 为图片，2 为视频
        val mediaType = when {
            isImageUri(uri) -> 1
            isVideoUri(uri) -> 2
            else -> null
        }
        // Only image and video URIs go on, and the code 1 or 2 found here is handed to
        // readMediaItem.
        if (mediaType == null) return null

        val projection = if (isVideoUri(uri)) {
            MediaStoreUtils.videoProjection
        } else {
            MediaStoreUtils.imageProjection
        }

        // Rows are sorted by DATE_MODIFIED descending and only the first one is read.
        resolver.query(
            uri,
            projection,
            MediaStoreUtils.getBucketSelection(),
            null,
            "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
        )?.use { c->
            if (c.moveToFirst()) {
                val mediaItem = MediaStoreUtils.readMediaItem(c, mediaType)

                if (mediaItem == null)
                    return null

                if (!isBucketAllowed(mediaItem.bucketId))
                    return null

                return mediaItem
            }
            return null
        }

        return null
    }

    /**
     * 检查是否为回收站文件
     *
     * @param isTrashed 是否在回收站中（字段值为1）
     * @param path      文件路径
     * @return 如果是回收站文件则返回 true，否则返回 false
     */
    fun isTrashed(isTrashed: Int, path: String?): Boolean {
        // An IS_TRASHED value of 1 decides at once; otherwise a null or empty path counts as not
        // trashed, and a non-empty path is checked against three folder markers.
        if (isTrashed==1) return true
        if (path.isNullOrEmpty()) return false

        return path.contains("/.trashed-") ||
                path.contains("/.Trash/") ||
                path.contains("/RecycleBin/")
    }

    /**
     * 检查文件所在目录是否被允许备份
     *
     * @param bucketId 文件所在目录的 Bucket ID
     * @return 如果目录允许备份则返回 true
     */
    fun isBucketAllowed(bucketId: Long): Boolean {
        val allowedBuckets = BackupPreferences.getBucketIds()
        // Preferences are read on every call. For "123, 456", each entry is trimmed and parsed to
        // [123, 456], and a non-numeric entry throws NumberFormatException to the caller.
        return if (allowedBuckets.isNullOrBlank()) {
            true  // 未配置则允许所有
        } else {
            allowedBuckets
                .split(",")
                .map { it.trim().toLong() }
                .contains(bucketId)
        }
    }

    /**
     * The flags cover the whole batch and NOTIFY_INSERT is tested first, so a batch flagged both
     * insert and delete is skipped; only delete-flagged batches reach handleDeletedFile.
     */
    override fun onChange(
        selfChange: Boolean,
        uris: MutableCollection<Uri>,
        flags: Int
    ) {
        super.onChange(selfChange, uris, flags)

        try {
            for (uri in uris) {
                if (flags and ContentResolver.NOTIFY_INSERT != 0) {
                    // 新增文件：不在此处处理
                } else if (flags and ContentResolver.NOTIFY_DELETE != 0) {
                    // 删除文件
                    LogUtils.eTag("备份", "删除文件：$uri")

                    handleDeletedFile(uri)
                }
            }
        } catch (e: Exception) {
            LogUtils.eTag("备份", "处理 URI 时发生错误: ", e)
        }
    }
}

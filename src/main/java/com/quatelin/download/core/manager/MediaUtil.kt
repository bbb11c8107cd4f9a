/*
 * Fills a download task's pixel size, duration and file type from the file at its local path.
 * updateMediaInfo is the entry point: it confirms the path is a file, turns it into a Uri, asks
 * the ContentResolver for a MIME type, and sends images to a bounds-only bitmap decode and videos
 * to fillVideoMetadata, which reads MediaMetadataRetriever keys. getTsFileResolution reads a
 * segment file's size on an IO coroutine and writes it into the parent task after the call has
 * returned, so callers cannot rely on it being set yet.
 */
package com.quatelin.download.core.manager

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.room.bean.CustomDownLoadTask
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MediaUtil {
    /**
     * 获取图片的宽高
     *
     * @param imagePath 图片路径
     * @return Pair<Int, Int> 第一个值为宽度，第二个值为高度
     */
    fun getImageResolution(imagePath: String): Pair<Int, Int> {
        val options =
            BitmapFactory.Options().apply {
                // With bounds-only decoding, decodeFile returns no bitmap and only sets outWidth
                // and outHeight, which are -1 if the file cannot be decoded.
                inJustDecodeBounds = true // 设置为只解码边界，不加载图片到内存
            }

        BitmapFactory.decodeFile(imagePath, options)

        val width = options.outWidth
        val height = options.outHeight

        return Pair(width, height)
    }

    @Throws(IOException::class)
    fun fillVideoMetadata(task: CustomDownLoadTask) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(task.localPath)
            // Missing keys become 0. The duration key is in milliseconds, so 125400 becomes 125
            // seconds below through integer division.
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
            // Each field is replaced only when it holds no positive value, so values already on
            // the task win.
            if (task.videoDuration <= 0) {
                // 转秒
                task.videoDuration = duration / 1000
            }
            if (task.widthPx <= 0) {
                task.widthPx = width
            }
            if (task.heightPx <= 0) {
                task.heightPx = height
            }
            // Set whenever no exception occurs, even if every metadata key was missing.
            task.fileType = "video"
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Frees the retriever on both the success and the failure path.
            retriever.release()
        }
    }

    fun scanFile(path: String) {
        ScanMediaUtil.scheduleScan(path)
    }

    fun getMimeType(
        context: Context,
        uri: Uri,
    ): String? {
        return context.contentResolver.getType(uri)
    }

    fun updateMediaInfo(task: CustomDownLoadTask) {
        if (!FileUtils.isFile(task.localPath)) {
            return
        }
        // Any exception inside is swallowed and the result is ignored.
        runCatching {
            // This return leaves updateMediaInfo entirely when no Uri can be made.
            val uri = UriUtils.file2Uri(File(task.localPath)) ?: return
            val mimeType = getMimeType(Utils.getApp(), uri)
            // MIME types are matched by substring, so any type containing "image" takes this
            // branch.
            if (isImageType(mimeType)) {
                // 如果已拥有有效宽度和高度，则跳过
                if (task.widthPx == 0 || task.heightPx == 0) {
                    val pair = getImageResolution(task.localPath)
                    task.widthPx = pair.first
                    task.heightPx = pair.second
                    task.fileType = "image"
                } else {
                    // 已拥有宽高，不再处理
                    return@runCatching
                }
            } else if (isVideoType(mimeType)) {
                // 如果已拥有有效宽高和时长，则跳过
                if (task.widthPx == 0 || task.heightPx == 0 || task.videoDuration <= 0) {
                    fillVideoMetadata(task)
                } else {
                    return@runCatching
                }
            } else {
                // Other types keep an existing fileType and otherwise store the raw MIME type, or
                // an empty string when it is null.
                task.fileType = task.fileType.ifEmpty { mimeType ?: "" }
            }
            // Reached only when a branch above actually did work.
            LogUtils.wTag(
                "MediaUtil",
                "视频或图片宽高: ${task.fileType} ${task.widthPx} ${task.heightPx} ${task.videoDuration}",
            )
        }
    }

    fun isVideoType(mimeType: String?): Boolean {
        return mimeType?.contains("video") == true
    }

    fun isImageType(mimeType: String?): Boolean {
        return mimeType?.contains("image") == true
    }

    fun getTsFileResolution(
        parentTask: CustomDownLoadTask,
        tsPath: String,
    ) {
        // 如果已拥有有效宽度和高度，则跳过
        if (parentTask.widthPx != 0 && parentTask.heightPx != 0) {
            return
        }
        BaseApplication.applicationScope().launch(Dispatchers.IO) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(tsPath)
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
                val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
                // Both fields are overwritten, possibly with 0 when the keys are missing.
                parentTask.widthPx = width
                parentTask.heightPx = height
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                retriever.release()
            }
        }
    }
}

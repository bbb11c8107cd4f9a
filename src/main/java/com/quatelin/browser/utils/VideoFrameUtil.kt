/*
 * Extracts one still frame from a network video, scales it down, saves it as a JPEG in an
 * app-private cache and reports its path through a callback, with a helper that formats second
 * counts as clock text. The cache key for each URL names the file and also marks the URL as in
 * progress. That mark is cleared when the extraction job ends. At most three extractions run at
 * once on the IO dispatcher. Results return on the main dispatcher, except cache hits and
 * non-network URLs, which call back at once on the caller's thread.
 */
package com.quatelin.browser.utils

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.webkit.URLUtil
import app.glide.okhttp.CacheKeyGlideUrl
import app.ui.popup.LoadingView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.quatelin.libbase.common.md5Hex
import java.io.File
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

object VideoFrameUtil {

    private const val TAG = "VideoFrameUtil"
    /**
     * Holds the cache keys of extractions that have been launched and not yet finished; a second
     * request for the same key is dropped while the first runs.
     */
    private val inProgressUrls: CopyOnWriteArraySet<String> by lazy { CopyOnWriteArraySet() }

    /** 最多同时运行 3 个抽帧任务，其他自动排队 */
    private val frameSemaphore = Semaphore(3)

    /**
     * Creates the cache directory on demand and names the file with md5Hex of the given key, so
     * the same key always maps to the same file.
     */
    private fun getCacheFile(videoUrl: String): File {
        val dir = File(Utils.getApp().filesDir, "video_frame_cache").apply { mkdirs() }
        return File(dir, videoUrl.md5Hex())
    }

    /**
     * 格式化视频时长
     */
    fun formatDuration(duration: Long): String {
        // Takes seconds, e.g. 3725 gives 01:02:05; hours are not wrapped, so 90000 gives 25:00:00.
        val second = duration % 60
        val minute = (duration / 60) % 60
        val hour = duration / 3600
        val mFormatBuilder = StringBuilder()
        val mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        return mFormatter.format("%02d:%02d:%02d", hour, minute, second).toString()
    }

    fun getVideoFrame(
        loadingView: LoadingView?,
        videoUrl: String,
        headers: Map<String, String>,
        callback: (frame: String, url: String, refresh: Boolean) -> Unit
    ) {
        // The refresh flag is false for immediate answers and true after an extraction attempt,
        // whether it succeeded or failed.
        if (!URLUtil.isNetworkUrl(videoUrl)) {
            callback("", videoUrl, false)
            return
        }
        // The file lookup uses the key built from the URL, not the raw URL.
        val cacheKey = CacheKeyGlideUrl.buildCacheKey(videoUrl)
        val file = getCacheFile(cacheKey)
        if (FileUtils.isFile(file)) {
            LogUtils.wTag(TAG, "getVideoFrame isFileExists: ${file.absoluteFile}")
            callback(file.absolutePath, videoUrl, false)
            return
        }
        // A duplicate request returns without ever invoking its callback.
        if (!inProgressUrls.add(cacheKey)) return      // 已在队列
        suspend fun onSaveFail(message: String) {
            LogUtils.wTag(TAG, "getVideoFrame onSaveFail: $message")
            withContext(Dispatchers.Main) {
                callback("", videoUrl, true)
            }
        }
        // If there is no scope, nothing is launched and the elvis branch releases the key at once;
        // otherwise the key is released when the job completes, including on cancellation.
        loadingView?.scope?.launch(Dispatchers.IO) {
            frameSemaphore.withPermit {
                val media = MediaMetadataRetriever()
                try {
                    // Any Range header is removed case-insensitively from a copy, leaving the
                    // caller's map untouched.
                    val localHeaders = headers.toMutableMap().apply {
                        entries.removeIf {
                            it.key.equals("Range", true)
                        }
                    }
                    media.setDataSource(videoUrl, localHeaders)
                    val hasVideo = media.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO
                    )
                    if (hasVideo.isNullOrEmpty()) {
                        onSaveFail("Video Url has no Video")
                        return@withPermit
                    }
                    // A negative time lets the retriever choose a representative sync frame.
                    val bitmap = media.getFrameAtTime(
                        -1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                    )
                    if (bitmap == null || bitmap.height <= 0 || bitmap.width <= 0) {
                        onSaveFail("bitmap not found")
                        return@withPermit
                    }
                    // 高度超过 320 时按比例缩放到 320
                    val outBitmap = if (bitmap.height > 320) {
                        // Width keeps the aspect ratio, e.g. 640x480 becomes 426x320, and the
                        // source bitmap is recycled.
                        ImageUtils.compressByScale(
                            bitmap,
                            (320f / bitmap.height * bitmap.width).toInt(),
                            320,
                            true
                        )
                    } else bitmap
                    // JPEG at quality 50; the true flag recycles the bitmap after saving.
                    if (!ImageUtils.save(
                            outBitmap, file, Bitmap.CompressFormat.JPEG, 50, true
                        )
                    ) {
                        onSaveFail("Save bitmap error")
                        return@withPermit
                    }
                    LogUtils.eTag(TAG, "getVideoFrame saved: ${file.absoluteFile}")
                    withContext(Dispatchers.Main) {
                        callback(file.absolutePath, videoUrl, true)
                    }
                } catch (e: Exception) {
                    // An exception without a message is reported with an empty message, and the
                    // callback still gets an empty path.
                    onSaveFail(e.message ?: "")
                } finally {
                    runCatching { media.release() }
                }
            }
        }?.invokeOnCompletion { inProgressUrls.remove(cacheKey) }
            ?: inProgressUrls.remove(cacheKey)
    }

    /**
     * After clearing, a key whose job is still running can be launched again.
     */
    fun clearInProgressUrls() {
        inProgressUrls.clear()
    }
}

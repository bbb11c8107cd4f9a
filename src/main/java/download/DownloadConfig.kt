/*
 * Holds download constants and decides where downloads go: a public Downloads subfolder named
 * after the app, and a per-video folder under the app's private files directory. Both folder
 * getters create any missing directories, and getFile falls back to the folder itself when no
 * usable name is given.
 */
package download

import android.os.Environment
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import download.utils.DownloadUtils
import java.io.File

object DownloadConfig {
    /**
     * Equals 524,288,000 bytes; the L suffix makes the value a Long.
     */
    const val MAX_CACHE_SIZE = 500L * 1024 * 1024
    const val CONNECT_TIMEOUT = 3000
    const val READ_TIMEOUT = 1000
    const val WRITE_TIMEOUT = 1000
    const val RECORD_FILE = "ts_record.json"
    const val MAX_RETRY = 100
    const val MIN_RETRY = 3
    const val MAX_RETRY_DELAY = 3
    const val MAX_CONCURRENT = 100
    const val COOKIE_HEADER = "Cookie"
    const val REFERER_HEADER = "Referer"
    const val SUCCESS_M3U8 = "0__change_success.m3u8"
    const val FAIL_M3U8 = "0__change_fail.m3u8"

    // 应用名为空时使用默认名称
    val appName by lazy {
        AppUtils.getAppName()?.takeIf { !TextUtils.isEmpty(it) } ?: "Media Box"
    }

    /** 下载后，文件都要放在该文件句内。*/
    val downloadDir by lazy {
        // The File is built and mkdirs runs only on first access, because the lazy value is cached
        // after that.
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appName).apply {
            mkdirs()
        }
    }

    /** 获取下载后的文件存储位置。*/
    fun getFile(fileName: String? = null): File {
        // A null, empty or whitespace-only name returns the folder itself, e.g. getFile("  ")
        // gives downloadDir.
        if (fileName == null || fileName.isBlank()) {
            return downloadDir
        }
        return File(downloadDir, DownloadUtils.sanitizeFileName(fileName))
    }

    /** 获取下载的m3u8文件夹*/
    fun getVideoDir(fileName: String = ""): File {
        val m3u8VideoDir = File(Utils.getApp().filesDir, "m3u8_video_download")
        // Unlike downloadDir, this path is rebuilt and mkdirs runs on every call; the default
        // empty name goes to DownloadUtils.videoDirName unchanged.
        return File(m3u8VideoDir.absolutePath, DownloadUtils.videoDirName(fileName)).apply {
            mkdirs()
        }
    }

}

/*
 * Static helpers for a downloader of m3u8 playlists and their segments. They sort failures into
 * network or non-retryable ones, build file names from URLs and counters, cut names to a UTF-8
 * byte limit, check that a task's playlist file is present and starts with the m3u8 header, and
 * measure free space in the video directory. The naming helpers build on one another: both
 * sanitizers strip characters and then pass through validateFileName, and videoDirName uses the
 * strict one. The only shared state is the cached free-space result and its timestamp, which only
 * checkSpaceAvailable reads and writes.
 */
package download.utils

import android.net.Uri
import android.os.StatFs
import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.liulishuo.okdownload.core.exception.ServerCanceledException
import com.quatelin.libbase.common.md5Hex
import com.quatelin.libbase.common.md5Prefix
import com.quatelin.room.bean.CustomDownLoadTask
import download.DownloadConfig
import java.io.EOFException
import java.io.File
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.net.ssl.SSLHandshakeException

class DownloadUtils {
    companion object {
        // 最后一次检查空间的时间
        private var lastCheckTime: Long = 0

        // 是否有足够的空间
        private var enoughSpace: Boolean = true

        /**
         * 获取 User Agent
         */
        fun getUserAgent(): String = "OkDownload/2.1.5"

        /**
         * 错误判定
         * @param exception 需要判定的异常
         * @return 是否是网络异常
         */
        fun isNetworkException(exception: Throwable?): Boolean {
            // The is checks also match subclasses, and a null argument matches none of them, so
            // null gives false; an SSL handshake failure counts here and also in
            // isNonRetryableException.
            return exception is SocketTimeoutException
                    || exception is UnknownHostException
                    || exception is ConnectException
                    || exception is SocketException
                    || exception is EOFException
                    || exception is SSLHandshakeException
        }

        /**
         * 判断是不是不可重试的异常
         */
        fun isNonRetryableException(cause: Exception?): Boolean {
            LogUtils.wTag("oldpan", "isUnReTryException: $cause")
            // A ServerCanceledException counts only when its response code passes
            // isClientErrorCode, so for example a 404 stops retries, while a 302 or 503 does not.
            return cause is SSLHandshakeException || cause is MalformedURLException
                    || (cause is ServerCanceledException && isClientErrorCode(cause.responseCode))
        }

        /**
         * 判断是不是未知的文件名
         * @param fileName 文件名
         * @return 是否是未知的文件名
         */
        fun isUnknownFileName(fileName: String?): Boolean {
            // Matches names made by generateUnknownFileName, and the same names with a leading dot
            // as made by getTempFileName; null or empty gives false.
            return !TextUtils.isEmpty(fileName) && (fileName!!.startsWith("unknown_file_") || fileName.startsWith(
                ".unknown_file_"
            ))
        }

        /**
         * 从 url 中获取文件名
         * @param url 文件 url
         * @return 文件名
         */
        fun getFileNameFromUrl(url: String): String {
            return try {
                val fileName =
                    Uri.parse(url).path.orEmpty().substringAfterLast("/").takeIf { it.length > 1 }
                fileName ?: UUID.randomUUID().toString().md5Prefix()
            } catch (e: Exception) {
                // Any parsing failure falls back to a random name instead of throwing.
                UUID.randomUUID().toString().md5Prefix()
            }
        }

        /**
         * 根据 url 获取根地址
         * @param url 文件 url
         * @return scheme://host/
         */
        fun getBaseUrl(url: String?): String {
            if (TextUtils.isEmpty(url)) {
                return ""
            }
            try {
                val uri = Uri.parse(url)
                return "${uri.scheme}://${uri.host}/"
            } catch (e: Exception) {
            }
            return ""
        }


        /**
         * The prefix matches what isUnknownFileName looks for.
         */
        fun generateUnknownFileName() = "unknown_file_${UUID.randomUUID().toString().md5Prefix()}"

        /**
         * 生成隐藏的文件名
         */
        fun generateHiddenFileName(fileName: String) = ".${UUID.randomUUID().toString().md5Hex()}"

        /**
         * 生成隐藏的文件名
         */
        fun getTempFileName(fileName: String?): String {
            if (TextUtils.isEmpty(fileName)) {
                return ""
            }
            val with = ".$fileName"


            // A file that exists but cannot be written gets a timestamped name, so "a.mp4" becomes
            // ".<millis>_a.mp4" instead of ".a.mp4".
            val file = File(DownloadConfig.getVideoDir().path, with)
            if (file.exists() && !file.canWrite()) {
                return ".${System.currentTimeMillis()}_$fileName" // 文件已存在且不可写时, 生成一个临时文件名
            }
            return with
        }

        /**
         * 构建 Ts 文件名称
         * @param url 文件 url
         * @param count ts 文件序号
         * @return Ts 文件名称
         */
        fun buildTsFileName(url: String, count: Int): String {
            // The index appears both as a plain prefix and in the hashed input, so count 3 gives
            // "_3_<prefix>.ts".
            return "_${count}_${(url + count).md5Prefix()}.ts"
        }

        /**
         * 构建 Ts Map 名称
         * @param url 文件 url
         * @param count ts 文件序号
         * @return Map 名称
         */
        fun buildMapFileName(url: String, count: Int): String {
            return "map_${count}_${(url + count).md5Prefix()}.mp4"
        }

        /**
         * 构建 key 文件名称
         * @param url 文件 url
         * @param index key 文件序号
         */
        fun buildKeyFileName(url: String, index: Int): String {
            return "key_${index}_${(url + index).md5Prefix()}.key"
        }

        fun buildM3u8FileName(m3u8Url: String): String {
            // generateUniqueName adds a random UUID before hashing, so each call gives a different
            // name, even for the same URL.
            return "0__${CacheUtils.generateUniqueName(m3u8Url)}.m3u8"
        }

        /**
         * 去除文件名中的非法字符（保留路径字符 /）
         */
        fun sanitizeFileName(fileName: String): String {
            // '/' is kept here so a relative path survives; the strict variant below removes it as
            // well.
            return fileName.replace(Regex("[\\\\:*?\"<>#$!@%^&|“”]"), "").validateFileName()
        }

        /**
         * 不允许带路径
         */
        fun sanitizeFileNameStrict(fileName: String): String {
            return fileName.replace(Regex("[\\\\/:*?\"<>#$!@%^&|“”]"), "").validateFileName()
        }

        fun getFileExtension(fileName: String): String {
            // A name without a dot comes back whole ("video" gives "video"), and only the last
            // part is taken ("a.tar.gz" gives "gz").
            return fileName.substringAfterLast(".")
        }

        /**
         * Names up to 200 UTF-8 bytes pass unchanged. Longer names split at the last dot.
         * Everything from that dot on is kept whole, and only the base is trimmed to at most 200
         * bytes.
         */
        fun String.validateFileName(): String {
            // 快速长度检查
            val byteArray = toByteArray()
            // Logs every call, including short names that return unchanged.
            LogUtils.wTag("validateFileName", "validateFileName: $this")
            if (byteArray.size <= 200) return this

            // 分割文件名和扩展名
            val lastDotIndex = lastIndexOf('.')
            // With no dot the extension is empty and the whole name is the base; with a leading
            // dot the base is empty, so the loop does nothing and the name comes back unchanged.
            val extension = if (lastDotIndex == -1) "" else substring(lastDotIndex)
            val baseName = if (lastDotIndex == -1) this else substring(0, lastDotIndex)

            // 计算可用字节空间
            val maxBaseLength = 200

            var validName: String = baseName + extension
            var totalBytes = 0

            // Adds the UTF-8 size of each char and stops at the first one that would pass 200
            // bytes. Example: a base of 150 three-byte Chinese chars plus ".mp4" keeps 66 chars
            // (198 bytes), because the 67th would reach 201.
            for (i in baseName.indices) {
                val charBytes = baseName[i].toString().toByteArray().size
                totalBytes += charBytes
                if (totalBytes > maxBaseLength) break
                validName = baseName.substring(0, i + 1) + extension
            }
            LogUtils.wTag("validateFileName", "validateFileName: $validName")

            return validName
        }

        /** The folder name of an m3u8 task: its playlist name without the extension. */
        fun videoDirName(fileName: String): String = sanitizeFileNameStrict(fileName.substringBeforeLast("."))

        /** The playlist of an m3u8 task is on disk, so its segments can be fetched. */
        fun isTaskDownloadable(task: CustomDownLoadTask): Boolean = isM3u8FileReadable(task)

        /**
         * Gives the same result as isTaskDownloadable: true exactly when the playlist file is
         * readable.
         */
        fun isFinished(task: CustomDownLoadTask): Boolean = isTaskDownloadable(task)

        /**
         * Builds a new map on each call, so callers can add headers without touching other
         * requests.
         */
        fun defaultHeaders(url: String, index: Int): MutableMap<String, MutableList<String>> =
            mutableMapOf("Accept" to mutableListOf("*/*"))

        fun segmentHeaders(url: String, index: Int) = defaultHeaders(url, index)

        fun keyHeaders(url: String, index: Int) = defaultHeaders(url, index)

        /**
         * 检查 m3u8 文件头是否有效
         */
        fun isValidM3u8(task: CustomDownLoadTask): Boolean {
            return runCatching {
                // runCatching is inline, so this return leaves isValidM3u8 directly; a missing or
                // unreadable playlist gives false before any read.
                if (!isM3u8FileReadable(task)) return false

                // 仅验证第一行内容
                val magicHeader = "#EXTM3U"
                // useLines reads lazily and closes the file, so only the first line is read; an
                // empty file gives false, and any I/O error gives false through getOrDefault.
                File(task.originalM3U8FileLocalPath).useLines { lines ->
                    val firstLine = lines.firstOrNull()
                    firstLine?.startsWith(magicHeader) ?: false
                }
            }.getOrDefault(false)
        }

        fun isM3u8FileReadable(customDownLoadTask: CustomDownLoadTask): Boolean {
            val file = File(customDownLoadTask.originalM3U8FileLocalPath)
            return FileUtils.isFile(file) && file.canRead()
        }

        //判断是否有足够的空间,避免频繁的读取
        fun checkSpaceAvailable(requiredSpace: Long): Boolean {
            val timeMillis = System.currentTimeMillis()
            // Results are cached for 3 seconds: calls at 0 ms and 3500 ms query the disk, and one
            // at 2000 ms returns the cached value.
            val isTimeout = (timeMillis - lastCheckTime) > 3000
            if (isTimeout) {
                // The timestamp is set before the query, so a failed query also waits 3 seconds
                // before the next try.
                lastCheckTime = System.currentTimeMillis()
                try {
                    val path: String = DownloadConfig.getVideoDir().absolutePath
                    val stat = StatFs(path)
                    val blockSize: Long = stat.blockSizeLong
                    val availableBlocks: Long = stat.availableBlocksLong
                    val availableSpace = blockSize * availableBlocks
                    enoughSpace = availableSpace > requiredSpace
                } catch (e: Exception) {
                    // On failure the previous result stays, which starts as true.
                    e.printStackTrace()
                }
            }
            return enoughSpace
        }

        //判断是否有足够的空间
        fun hasEnoughSpace(requiredSpace: Long): Boolean {
            try {
                val path: String = DownloadConfig.getVideoDir().absolutePath
                val stat = StatFs(path)
                val blockSize: Long = stat.blockSizeLong
                val availableBlocks: Long = stat.availableBlocksLong
                val availableSpace = blockSize * availableBlocks
                LogUtils.eTag("baseDir", CacheUtils.formatFileSize(availableSpace.toDouble()))
                // Strictly greater, so free space equal to requiredSpace counts as not enough.
                // Unlike checkSpaceAvailable, this queries the disk on every call.
                return availableSpace > requiredSpace
            } catch (e: Exception) {
                e.printStackTrace()
                // An unreadable file system counts as having enough space.
                return true
            }
        }


        /**
         * 正则匹配第一个捕获组[使用]
         * @param content 待匹配内容
         * @param pattern 编译后的正则表达式
         * @return 第一个组的内容，未匹配返回null
         */
        fun matchFirstGroup(content: String?, pattern: Pattern?): String? {
            pattern ?: return null
            content ?: return null
            val matcher: Matcher = pattern.matcher(content)


            // find takes the first match anywhere in the content; a pattern with zero or several
            // groups always gives null.
            return if (matcher.find() && matcher.groupCount() == 1) {
                matcher.group(1)
            } else {
                null
            }
        }

        // 只保留制表符和可见 ASCII 字符
        fun stripNonAscii(value: String): String {
            // Keeps tab (9) and codes 32 to 126, so "a\nb✓" becomes "ab"; newlines and carriage
            // returns are removed too.
            return value.indices
                .filter { value[it].code == 9 || value[it].code in 32..126 }
                .map { value[it] }
                .joinToString("")
        }

        fun isClientErrorCode(code: Int): Boolean {
            // The bounds are inclusive: 400 and 500 give true, while 399 and 501 give false.
            return code in 400..500
        }
    }
}

/*
 * Rewrites a finished M3U8 download so that its map, key and segment URIs name locally downloaded
 * files, which lets the playlist play offline. changeLocalM3U8File checks that the playlist is
 * readable. It then works on the application scope's IO dispatcher: it loads the child rows,
 * groups their local paths by kind and index, and passes the original playlist line by line
 * through the append and handle helpers into outputLines. Parsing state lives in fields and is
 * never reset. On success the new file is written, the parent task is finished on the main thread
 * and the child rows are deleted; on an exception an empty fail marker file is used instead.
 */
package com.quatelin.download.core.m3u8

import android.net.Uri
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.TsDownLoadTask
import status.DownloadStatusUtil as DownloadStatusHelper
import download.utils.DownloadUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ============================================
 * 描述：下载完成后，将下载好的本地M3U8文件的URL（网络链接）替换为本地文件路径
 * 从而脱离网络，进行播放
 * ============================================
 */

class DownloadM3U8FileDealManager(downLoadTask: CustomDownLoadTask, mTsQueueControl: DownloadTsQueueControl) {

    var downloadTask: CustomDownLoadTask = downLoadTask
    var tsQueueControl: DownloadTsQueueControl = mTsQueueControl

    // 初始化路径缓存
    private val initPaths = mutableMapOf<Int, String>()
    /**
     * All three maps are keyed by tsIndex. A row that did not download successfully stores an
     * empty string, so File("") fails isFile and the original line is kept or dropped.
     */
    private val segmentPaths = mutableMapOf<Int, String>()
    private val keyPaths = mutableMapOf<Int, String>()
    /**
     * Counts map lines that had a URI; the next map line uses this count as its lookup index, so
     * the first map reads index 0.
     */
    private var mapCount = 0
    private var keyCount = 0
    /**
     * Only the first #EXT-X-DISCONTINUITY tag is checked for a host change; later ones are copied
     * through.
     */
    private var firstDiscontinuity = true

    // 状态变量
    private var segmentIndex = 0 // 分片索引
    private var segmentDuration = 0f // 当前分片时长
    private var totalDuration = 0f // 总时长
    private var inSegment = false // 是否正在处理分片
    /**
     * Holds the #EXTINF line and any following tags until the segment URI arrives, so they are
     * written only if the segment file exists.
     */
    private val pendingLines = mutableListOf<String>() // 待处理的行（如#EXTINF）
    private val outputLines = mutableListOf<String>() // 最终输出结果

    /**
     * 修改下载完成的M3U8文件
     * 将远程的url改为本地相对路径 （为了保证视频本地可播放）
     */
    fun changeLocalM3U8File() {
        if (!DownloadUtils.isM3u8FileReadable(downloadTask)) {
            LogUtils.dTag(TAG, "本地 M3U8 文件不存在，无法进行替换")
            // An unreadable playlist marks the parent task as status 0 and finishes it without
            // touching any files.
            downloadTask.downloadStatus = 0
            tsQueueControl.finishParentTask()
            return
        }
        LogUtils.dTag(TAG, "下载完成进行文件替换")

        val applicationScope: CoroutineScope = BaseApplication.applicationScope
        applicationScope.launch(Dispatchers.IO) {
            delay(100)
            val segments: List<TsDownLoadTask> =
                AppDatabase.getTsDownloadTaskDao().getSegmentsByParentId(downloadTask.id)

            // 分类存储分片路径
            cacheTsTasks(segments)

            val originalM3U8FileLocalPath = File(downloadTask.originalM3U8FileLocalPath)
            // The new playlist is placed in the same directory as the original, so the bare file
            // names written into it resolve to the downloaded files.
            val newM3u8File = File(originalM3U8FileLocalPath.parent, "0__change_success.m3u8")
            try {
                processM3U8File(originalM3U8FileLocalPath, newM3u8File, segments)
            } catch (e: Exception) {
                e.printStackTrace()
                handleFileProcessingError(originalM3U8FileLocalPath, e)
            }
        }
    }

    // 将ts分片分类缓存
    private fun cacheTsTasks(segments: List<TsDownLoadTask>) {
        segments.forEach { task ->
            val path = task.localPath.takeIf { DownloadStatusHelper.isSuccess(task.downloadStatus) } ?: ""
            when {
                // If two rows share a kind and tsIndex, the later row in the list overwrites the
                // earlier one.
                task.isSegmentUri -> segmentPaths[task.tsIndex] = path
                task.isKeyUri -> keyPaths[task.tsIndex] = path
                else -> initPaths[task.tsIndex] = path
            }
        }
    }

    /**
     * 处理M3U8文件的核心逻辑
     *
     * 此函数负责解析M3U8文件，处理其中的地图、密钥和分段行，并生成一个新的M3U8文件
     *
     * @param originalM3U8FileLocalPath 原始M3U8文件的路径
     * @param newM3u8File 新生成的M3U8文件的路径
     * @param segments M3U8文件中定义的ts分片列表
     */
    private suspend fun processM3U8File(originalM3U8FileLocalPath: File, newM3u8File: File, segments: List<TsDownLoadTask>) {
        // 逐行读取原始M3U8文件内容
        originalM3U8FileLocalPath.readLines().forEach { line ->
            // 当行以"#EXT-X-MAP"开头时，处理地图行
            if (line.startsWith("#EXT-X-MAP")) {
                val uri = DownloadUtils.matchFirstGroup(line, M3u8Constants.REGEX_URI) // 提取URI值
                appendMapLine(line, uri) // 添加地图行到输出
                // The counter is incremented after the line is appended, so each map line uses the
                // count of URI-bearing maps seen before it.
                if (!uri.isNullOrEmpty()) mapCount++ // 更新地图行计数
                return@forEach

            } else if (line.startsWith("#EXT-X-KEY")) { // 当行以"#EXT-X-KEY"开头时，处理密钥行
                val uri = DownloadUtils.matchFirstGroup(line, M3u8Constants.REGEX_URI) // 提取URI值
                appendKeyLine(line, uri) // 添加密钥行到输出
                if (!uri.isNullOrEmpty()) keyCount++ // 更新密钥行计数
                return@forEach

            } else if (line.startsWith("#EXTINF")) { // 当行以"#EXTINF"开头时，标记开始处理分段
                inSegment = true
                pendingLines.clear() // 清除待处理行
                pendingLines.add(line) // 添加当前分段信息行
                // For example, "#EXTINF:4.004," yields 4.004, and "#EXTINF:10" yields 10 because
                // substringBefore returns the whole text when there is no comma; unparsable text
                // yields 0.
                segmentDuration = line.substringAfter(":")
                    .substringBefore(",")
                    .toFloatOrNull() ?: 0f // 提取分段时长
                return@forEach

            } else if (line == "#EXT-X-DISCONTINUITY") { // 当行等于"#EXT-X-DISCONTINUITY"时，处理不连续性标签
                handleDiscontinuity(line, segments)
                return@forEach
            }

            // 当正在处理分段时，进一步处理分段行
            if (inSegment) {
                // inSegment is true on this path, so only the first branch of handleSegmentLine is
                // reached from here.
                handleSegmentLine(line)
            } else {
                // 将不在分段内的行直接添加到输出
                outputLines.add(line)
            }
        }

        // 在所有行处理完毕后，保存新生成的M3U8文件
        saveNewM3U8File(newM3u8File)
    }


    private fun appendMapLine(line: String, uri: String?) {
        // 处理 单 m3u8 的 map （特殊处理  map  的下载在  index  为  0！！！）
        if (downloadTask.specialTaskStatus == 1) {
            // When specialTaskStatus is 1, the map file is looked up at initPaths index 0 instead
            // of by mapCount.
            val local = File(initPaths[0] ?: "")
            val replaced = if (!uri.isNullOrEmpty() && FileUtils.isFile(local)) {
                // Only the file name is substituted, making the URI relative to the new playlist's
                // directory.
                line.replace(uri, local.name)
            } else line

            outputLines.add(replaced)
        }
        // 处理非 单 m3u8 任务 的 map
        else {
            val local = File(segmentPaths.getOrDefault(mapCount, ""))
            val replaced = if (!uri.isNullOrEmpty() && FileUtils.isFile(local)) {
                line.replace(uri, local.name)
            } else line

            outputLines.add(replaced)
        }
    }

    private fun appendKeyLine(line: String, uri: String?) {

        // Key lines are matched to files by the order in which URI-bearing key lines appear.
        val local = File(keyPaths.getOrDefault(keyCount, ""))
        val replaced = if (!uri.isNullOrEmpty() && FileUtils.isFile(local)) {
            line.replace(uri, local.name)
        } else line

        outputLines.add(replaced)
    }

    /**
     * 处理分片行，将其添加到待处理行列表中。
     * 如果在分段内且行不以"#"开头，则处理该分段。
     * @param line 要处理的分片行。
     */
    private fun handleSegmentLine(line: String) {
        if (inSegment) {
            // Tags such as #EXT-X-BYTERANGE and blank lines inside a segment are buffered until
            // the URI line.
            if (line.startsWith("#") || line.isBlank()) {
                pendingLines.add(line)

            } else { // 处理分片
                val specialTaskStatus = downloadTask.specialTaskStatus
                // Any specialTaskStatus other than -1 points every segment at initPaths[0]; only
                // -1 uses the path at the current segmentIndex.
                val path = if (specialTaskStatus != -1) {
                    initPaths[0]
                } else initPaths[segmentIndex]

                val local = File(path ?: "")
                // If the file is missing, the whole segment is dropped: its buffered lines and URI
                // are not written and its duration is not counted.
                if (FileUtils.isFile(local)) {
                    outputLines.addAll(pendingLines) // 将#EXTINF行添加到输出
                    outputLines.add(local.name) // 添加替换后的路径
                    totalDuration += segmentDuration // 更新总时长

                } else {
                    LogUtils.dTag(TAG, "警告: 找不到索引 $segmentIndex 的路径")
                }

                // The index advances even for dropped segments, so it keeps counting URI lines in
                // the playlist.
                segmentIndex++ // 更新分片索引
                inSegment = false // 结束当前分段处理

            }
        } else {
            outputLines.add(line) // 将非分段行添加到输出
        }
    }


    /**
     * 异常处理，派生0__change_fail.m3u8来记录处理失败
     */
    private suspend fun handleFileProcessingError(originalM3U8FileLocalPath: File, e: Exception) {
        LogUtils.eTag(TAG, "文件处理出现错误: ${e.message}")

        val failFile = File(originalM3U8FileLocalPath.parent, "0__change_fail.m3u8")
        if (!failFile.exists()) {
            // Creates an empty marker file whose path becomes the task's localPath, so the failure
            // can be seen on disk.
            withContext(Dispatchers.IO) { failFile.createNewFile() }

        }
        // Task fields are changed and finishParentTask is called on the main thread, as on the
        // success path.
        withContext(Dispatchers.Main) {
            downloadTask.localPath = failFile.absolutePath
            downloadTask.downloadStatus = 0
            tsQueueControl.finishParentTask()
        }
    }

    /**
     * 处理第一个不连续标签
     * 判断前后分片的域名是否相等（不相等时移除之前的分片，即不要片头）
     */
    private fun handleDiscontinuity(line: String, segments: List<TsDownLoadTask>) {

        if (firstDiscontinuity) {
            firstDiscontinuity = false

            // segmentIndex equals the number of segment URIs already read, so index segmentIndex-1
            // is the segment before the tag and segmentIndex is the one after. This assumes the
            // row list follows playlist order. Out-of-range indexes give an empty host, for
            // example at segmentIndex 0.
            val prevTaskUrl = segments.getOrNull(segmentIndex - 1)?.url ?: ""
            val prevUri = Uri.parse(prevTaskUrl) // 前一个任务的url
            val prevHost = prevUri.host ?: "" // 前一个任务的视频地址域名

            val uri = segments.getOrNull(segmentIndex)?.url ?: ""
            val currentUri = Uri.parse(uri) // 当前任务url
            val currentHost = currentUri.host ?: "" // 当前任务视频地址域名

            // A change counts only when both hosts are known and differ, for example a.com
            // followed by b.com; a missing host never counts.
            val isDiscontinuity = prevHost != currentHost && prevHost.isNotEmpty() && currentHost.isNotEmpty()
            LogUtils.wTag(TAG, "TAG_DISCONTINUITY: $isDiscontinuity $totalDuration $prevHost $currentHost")

            if (isDiscontinuity) {
                // 移除之前添加的分片行,从当前位置往前查找，删除所有匹配的行
                outputLines.removeAll { isUriLine(it) }

                totalDuration = 0f // 重置总时长
                if (!downloadTask.hasEncryption()) {
                    // For unencrypted tasks, the cover becomes the file at the first segment after
                    // the cut.
                    downloadTask.cover = initPaths[segmentIndex] ?: ""
                    downloadTask.coverChange = true // 标记封面已更改
                }

            } else {
                outputLines.add(line)
            }

        } else {
            outputLines.add(line)
        }

    }

    /**
     * 保存新的M3U8文件
     * @param newM3u8File 新M3U8文件
     */
    private suspend fun saveNewM3U8File(newM3u8File: File) {
        // toLong truncates the summed seconds, so 59.9 becomes 59.
        downloadTask.videoDuration = totalDuration.toLong()

        // Lines are joined with "\n" and no trailing newline is added.
        newM3u8File.writeText(outputLines.joinToString("\n"))
        LogUtils.dTag(TAG, "下载完成文件替换成功")

        withContext(Dispatchers.Main) {
            downloadTask.totalLength = downloadTask.currentOffset

            downloadTask.localPath = newM3u8File.absolutePath
            downloadTask.downloadStatus = 1
            downloadTask.m3u8TsUrlsJsonStr = ""
            tsQueueControl.finishParentTask()
        }
        // Child rows are deleted only after the parent task has been finished, and back on the IO
        // dispatcher.
        AppDatabase.getTsDownloadTaskDao().deleteSegmentsByParentId(downloadTask.id)
    }

    companion object {

        private const val TAG = "DownloadM3U8FileDealManager"

        // 判断是否为分片相关行（#EXTINF、#EXT-X-BYTERANGE 或分片地址）
        fun isUriLine(newLine: String): Boolean {
            // Every line that does not start with "#" counts as a segment line, including blank
            // lines.
            return newLine.startsWith("#EXTINF") || newLine.startsWith(
                "#EXT-X-BYTERANGE"
            ) || !newLine.startsWith("#")
        }

    }


}

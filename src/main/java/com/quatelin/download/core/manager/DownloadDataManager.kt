/*
 * Stores CustomDownLoadTask rows and prepares new tasks for the queue. Writes are launched in the
 * application scope on a dispatcher that runs one at a time, and the calls return at once. New
 * batches enter through saveTasks, which settles name clashes, fills ids and paths and writes m3u8
 * URL records, then queues, stores and announces them. OkDownload progress reaches a row through
 * updateDownloadInfoByTask.
 */
package com.quatelin.download.core.manager

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.liulishuo.okdownload.DownloadTask
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CustomDownLoadTask
import download.DownloadConfig
import download.utils.DownloadUtils
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps CustomDownLoadTask rows (download_bean) in step with the tasks in memory, prepares new
 * tasks and keeps an m3u8 task's segment URL list in its record file.
 */
object DownloadDataManager {

    /**
     * Rows are read 100 at a time and a page shorter than that ends the loop: 250 rows take pages
     * of 100, 100 and 50, while exactly 200 rows take a third, empty page.
     */
    private const val PAGE_SIZE = 100

    /** Writes run one after another, in the order they were asked for. */
    private val dbDispatcher = Dispatchers.IO.limitedParallelism(1)

    private fun dbLaunch(block: suspend () -> Unit) {
        BaseApplication.applicationScope.launch(dbDispatcher) { runCatching { block() } }
    }

    suspend fun loadAllDataByPages(): List<CustomDownLoadTask> {
        val all = mutableListOf<CustomDownLoadTask>()
        var offset = 0
        while (true) {
            val page = AppDatabase.downLoadTaskDao().getTasksPage(PAGE_SIZE, offset)
            all.addAll(page)
            if (page.size < PAGE_SIZE) break
            offset += PAGE_SIZE
        }
        return all
    }

    fun updateDownInfoToDb(task: CustomDownLoadTask) {
        dbLaunch { AppDatabase.downLoadTaskDao().updateTask(task) }
    }

    /**
     * A downloaded video's first frame, size and duration (seconds), read by the player: the frame
     * becomes the task's cover file and the task is saved.
     */
    fun updateVideoInfo(taskDbId: String, bitmap: android.graphics.Bitmap?, width: Int, height: Int, durationSec: Long) {
        val task = DownloadQueueManager.getTaskById(taskDbId) ?: return
        task.widthPx = width
        task.heightPx = height
        task.videoDuration = durationSec
        bitmap?.let {
            // The frame is saved in the cache dir as a JPEG at quality 80, one file per task id,
            // so a later call overwrites it; cover changes only if the write succeeds, while size
            // and duration are saved either way.
            val file = java.io.File(BaseApplication.instance.cacheDir, "cover_$taskDbId.jpg")
            runCatching { file.outputStream().use { out -> it.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out) } }
                .onSuccess { task.cover = file.path }
        }
        updateDownInfoToDb(task)
    }

    fun insertTasks(list: List<CustomDownLoadTask>) {
        // Copied at call time, because the write runs later and the caller may still change its
        // list.
        val copy = list.toList()
        dbLaunch { AppDatabase.downLoadTaskDao().insertTasks(copy) }
    }

    suspend fun updateTaskList(list: List<CustomDownLoadTask>) {
        val copy = list.toList()
        dbLaunch { AppDatabase.downLoadTaskDao().updateTasks(copy) }
    }

    suspend fun saveTaskList(list: List<CustomDownLoadTask>) = updateTaskList(list)

    suspend fun deleteAll(list: List<CustomDownLoadTask>) {
        val copy = list.toList()
        dbLaunch { AppDatabase.downLoadTaskDao().deleteTasks(copy) }
    }

    /**
     * Copies what OkDownload knows of [okTask] (id, sizes, file) onto [task], saves it and, with
     * [isNotify], shows it in the lists.
     */
    fun updateDownloadInfoByTask(
        task: CustomDownLoadTask,
        okTask: DownloadTask,
        speed: String? = null,
        taskId: Int? = null,
        isNotify: Boolean = true,
        fileName: String? = null,
        fileType: String? = null,
        isCompleted: Boolean = false,
    ) {
        taskId?.let { task.okDownloadId = it }
        speed?.let { task.coverSpeed = it }
        okTask.info?.let { info ->
            if (info.totalLength > 0) task.totalLength = info.totalLength
            task.currentOffset = info.totalOffset
        }
        okTask.file?.let { file ->
            if (task.isM3U8) {
                task.originalM3U8FileLocalPath = file.absolutePath
                if (task.localPath.isEmpty()) task.localPath = file.absolutePath
            } else {
                task.localPath = file.absolutePath
            }
        }
        // Name and type are filled only when still empty, and m3u8 tasks never take a name here;
        // the type keeps the part before "/", so "video/mp4" gives "video".
        if (!fileName.isNullOrEmpty() && !task.isM3U8 && task.fileName.isEmpty()) task.fileName = fileName
        if (!fileType.isNullOrEmpty() && task.fileType.isEmpty()) {
            task.fileType = fileType.substringBefore("/")
        }
        // Completion forces full progress: with no known total, the received bytes become the
        // total, so offset 5000 and total 0 end as 5000 of 5000.
        if (isCompleted) {
            task.newComplete = true
            task.coverSpeed = ""
            if (task.totalLength <= 0) task.totalLength = task.currentOffset
            task.currentOffset = task.totalLength
        }
        updateDownInfoToDb(task)
        if (isNotify) {
            DownloadListenerManager.notifyTaskAdded(task)
        }
    }

    suspend fun pauseDownloadTaskListBlock(
        list: List<CustomDownLoadTask>,
        isManual: Boolean,
        isEnterBgAutoPause: Boolean,
    ) {
        // A background pause ends at 6 (resumed when the app comes back), any other at 2.
        pauseDownloadTaskList(list.toMutableList(), false, !isEnterBgAutoPause)
    }

    /**
     * Prepares a batch of new tasks: a name already used in the same folder (by a known task or
     * earlier in the batch) gets a "(n)" suffix; the tasks are then queued and stored.
     */
    suspend fun saveTasks(list: List<CustomDownLoadTask>) {
        val names = DownloadQueueManager.getAllTaskList().map { "${it.folderPaths}${File.separator}${it.fileName}" }.toHashSet()
        list.forEach { task ->
            if (task.fileName.isBlank()) task.fileName = DownloadUtils.getFileNameFromUrl(task.url)
            // The name, taken from the URL when blank, is sanitized before the clash check; paths
            // are compared as folder plus separator plus name.
            var fullPath = "${task.folderPaths}${File.separator}${DownloadUtils.sanitizeFileNameStrict(task.fileName)}"
            if (fullPath in names) fullPath = makeUniqueName(fullPath, names)
            // Each final path joins the set, so tasks later in the batch clash with earlier ones:
            // two "a.mp4" in one folder become "a.mp4" and "a(1).mp4".
            names.add(fullPath)
            task.fileName = fullPath.substringAfterLast(File.separator)
            // Status 101 gets only its identity fields and task name; any other status is reset to
            // 3 with paths and, for m3u8, a URL record.
            if (task.downloadStatus == 101) {
                initNewTask(task)
            } else {
                prepareNewTask(task)
                if (task.isM3U8) saveM3u8Urls(task) {}
            }
        }
        // The queue is updated first; the insert is only launched, so listeners can be told before
        // the rows are written.
        DownloadQueueManager.addTasksToAll(list)
        insertTasks(list)
        DownloadListenerManager.notifyTasksAdded(list)
    }

    /** "dir/a.mp4" taken gives "dir/a(1).mp4", then "dir/a(2).mp4". */
    fun makeUniqueName(fullPath: String, names: Set<String>): String {
        // A dot counts only after the last separator, so "d.x/a" gives "d.x/a(1)" rather than
        // being split at the folder name.
        val dot = fullPath.lastIndexOf('.').takeIf { it > fullPath.lastIndexOf(File.separatorChar) } ?: fullPath.length
        val base = fullPath.substring(0, dot)
        val ext = fullPath.substring(dot)
        var i = 1
        while ("$base($i)$ext" in names) i++
        return "$base($i)$ext"
    }

    private fun initIdentity(task: CustomDownLoadTask) {
        // An id, creation time or primary name already set is kept; updateTime is always renewed.
        if (task.id.isEmpty()) task.id = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        if (task.createTime == 0L) task.createTime = now
        task.updateTime = now
        if (task.filePrimaryName.isEmpty()) task.filePrimaryName = task.fileName
    }

    /** A cloud file waiting for its transcode keeps its status (101). */
    fun initNewTask(task: CustomDownLoadTask): CustomDownLoadTask {
        initIdentity(task)
        if (task.fileTaskName.isEmpty()) task.fileTaskName = task.fileName
        return task
    }

    /**
     * A new task waits (3) for a slot. A file goes to Downloads/<app name>/<folders>/<name>; an
     * m3u8 playlist to its own folder under the app's files.
     */
    fun prepareNewTask(task: CustomDownLoadTask): CustomDownLoadTask {
        initIdentity(task)
        task.downloadStatus = 3
        task.currentOffset = 0
        if (task.isM3U8) {
            task.fileTaskName = DownloadUtils.buildM3u8FileName(task.url)
            task.localPath = File(DownloadConfig.getVideoDir(task.fileTaskName), task.fileTaskName).absolutePath
        } else {
            task.fileTaskName = task.fileName
            task.localPath = File(DownloadConfig.getFile(task.folderPaths), task.fileName).absolutePath
        }
        return task
    }

    /** Writes the segment URL list to the task's record file, then calls [callback]. */
    fun saveM3u8Urls(task: CustomDownLoadTask, callback: () -> Unit) {
        runCatching {
            val dir = DownloadConfig.getVideoDir(task.fileTaskName)
            val record = File(dir, DownloadConfig.RECORD_FILE)
            // With no URLs the record holds an empty list and tsTotalSize is 0; a failed write is
            // swallowed and the callback runs either way.
            record.writeText(GsonUtils.toJson(task.m3u8TsUrls ?: emptyList<String>()))
            task.tsFilePath = record.absolutePath
            task.tsTotalSize = task.m3u8TsUrls?.size ?: 0
        }
        callback()
    }

    fun loadTsRecord(task: CustomDownLoadTask): List<String>? {
        return runCatching {
            // Null when the record is missing or does not parse as a JSON list of strings.
            GsonUtils.fromJson<List<String>>(File(task.tsFilePath).readText(), object : TypeToken<List<String>>() {}.type)
        }.getOrNull()
    }
}

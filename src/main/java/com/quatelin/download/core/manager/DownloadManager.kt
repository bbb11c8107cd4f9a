/*
 * Coordinates every file download in the app. It persists tasks through DownloadDataManager,
 * tracks queued and running tasks in DownloadQueueManager, and tells the UI about changes through
 * DownloadListenerManager. Plain files go through OkDownload, m3u8 playlists go through
 * DownloadM3U8Manager, and transcode jobs go through TransCodeUtil. At most three transfers run at
 * once. Whenever a task finishes, fails, is cancelled or is deleted, updateTask or
 * startWaitingTasks releases its slot and starts the next waiting task. OkDownload callbacks feed
 * progress, disk-space checks and the final status back into the same CustomDownLoadTask object,
 * which is then saved and reported to tracking.
 */
package com.quatelin.download.core.manager

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.kotlin.enqueue4WithSpeed
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.exception.PreAllocateException
import com.quatelin.download.core.m3u8.DownloadM3U8Manager
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libhttp.http.globalLaunchAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libresource.R
import com.quatelin.room.bean.CustomDownLoadTask
import download.CloudFileConnectionFactory
import download.DownloadConfig
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import runnable.TestTaskRunnable
import status.DownloadStatusUtil
import download.cloudFileId
import download.contentType
import download.isM3U8
import download.keepContentType
import com.quatelin.libbase.util.ToastHelper
import session.UserSession
import download.utils.DownloadUtils

@Suppress("UNUSED_PARAMETER", "unused")
object DownloadManager {

    const val TAG = "DownloadManager"

    /**
     * Adds new tasks and starts as many as the free slots allow. Work runs on the application
     * scope's IO dispatcher, and onStarted is delivered back on the UI thread.
     */
    fun startDownloadTasks(list: List<CustomDownLoadTask>, onStarted: (() -> Unit)? = null) {
        val notifyStart = { reportStartTasks(list) }
        // The order matters: rows are saved before reporting and before startTasksFor reads the
        // active count, so a started task already has a database record.
        val startDownloadMethod: suspend () -> Unit = {
            DownloadDataManager.saveTasks(list)
            notifyStart()
            startTasksFor(list, DownloadQueueManager.countActiveTasks())
            ThreadUtils.runOnUiThread { onStarted?.invoke() }
        }

        // On API 29 and below, the storage permission request runs on the UI thread, and the
        // download only begins from inside its callback.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            ThreadUtils.runOnUiThread {
                StoragePermissionHelper.requestStoragePermission {
                    BaseApplication.applicationScope.launch(Dispatchers.IO) {
                        startDownloadMethod()
                    }
                }
            }
        } else {
            BaseApplication.applicationScope.launch(Dispatchers.IO) {
                startDownloadMethod()
            }
        }
    }

    /**
     * Rebuilds the queue from the database at startup. Tasks that were running or waiting are
     * normalised to a waiting or offline status, and when online the oldest three of them are
     * restarted.
     */
    suspend fun initTasks() {
        // 所有任务
        val allTask = mutableListOf<CustomDownLoadTask>()
        // Reads the whole table page by page into one list.
        allTask.addAll(DownloadDataManager.loadAllDataByPages())

        val filteredTask = allTask.filter {
            // Drops m3u8 tasks that have no ts file path and have not succeeded. They never reach
            // the queue.
            if (it.isM3U8
                && TextUtils.isEmpty(it.tsFilePath)
                && !DownloadStatusUtil.isSuccess(it.downloadStatus)
            ) {
                // m3u8文件
                // 没有生成子文件
                // 状态不是成功状态
                return@filter false
            }

            return@filter true
        }

        val needTaks = mutableListOf<CustomDownLoadTask>()

        // Ends up holding the last unfinished task outside a folder, because each match overwrites
        // the previous one.
        var needNotify:CustomDownLoadTask ? = null

        // Connectivity is read once, so every task in this pass uses the same online or offline
        // decision.
        val connected = NetworkUtils.isConnected()
        filteredTask.forEach {
            if (!DownloadStatusUtil.isSuccess(it.downloadStatus) && !it.isInFolderTask()) {
                needNotify = it
            }

            if (it.isM3U8) {
                // m3u8 tasks are prepared by DownloadM3U8Manager, while the others only recompute
                // their folder names.
                DownloadM3U8Manager.initM3U8Task(it)
            } else {
                // 更新相关的文件夹名称
                it.createFolderNames()
            }

            // Covers tasks that were downloading, in status 3 or 6, or transcoding. Anything else
            // keeps its stored status.
            if ((DownloadStatusUtil.isDownloading(it.downloadStatus) || it.downloadStatus == 3 || it.downloadStatus == 6)
                || DownloadStatusUtil.isTranscoding(it.downloadStatus)
            ) {
                // Transcode tasks become 101 when online and 105 when offline. Other tasks become
                // 3 and 6 respectively, the same pair that resumeTasks later picks up after a
                // background pause.
                if (DownloadStatusUtil.isTranscoding(it.downloadStatus)) {
                    // 转码中
                    it.downloadStatus =
                        if (connected) 101 else 105
                } else {
                    it.downloadStatus =
                        if (connected) 3 else 6
                }

                // Offline tasks are queued but not collected for starting, so they wait for a
                // later resume.
                if (connected) {
                    needTaks.add(it)
                }
            }
        }

        // Every surviving task is added, including finished ones, so the queue mirrors the
        // database.
        DownloadQueueManager.addTasks(filteredTask)

        AppState.premium = true

        if (needTaks.isNotEmpty()) {
            // 需要下载的任务
            val newList = needTaks.sortedBy { it.createTime }

            // All collected tasks are enqueued oldest first. Example: with five tasks, the oldest
            // three start now and the other two wait for startWaitingTasks.
            DownloadQueueManager.enqueueTasks(newList)

            // 只启动队列中的前 3 个任务
            val runningTasks = newList.take(3)
            runningTasks.forEach {
                startTask(it)
            }
        }

        needNotify?.let {
            // Suspends for one second before posting TaskChangeEvent, giving observers time to
            // subscribe after startup.
            delay(1000)

            EventBus.getDefault().post(TaskChangeEvent(it))
        }
    }

    /**
     * 按空位数启动下载
     */
    internal fun startTasksFor(list: List<CustomDownLoadTask>, currentDownCount: Int) {
        // Starts tasks from the head of the list to fill the free slots. Example: with one active
        // download, the first two tasks start. With three or more active, none start.
        if (list.isEmpty()) return

        if (currentDownCount < 3) {
            list.take(3 - currentDownCount).forEach {
                startTask(it)
            }
        }
    }

    /**
     * 更新任务状态
     */
    fun updateTask(customDownLoadTask: CustomDownLoadTask) {
        // Called after any task stops. It frees the task's running slot and then refills the free
        // slots from the waiting queue.
        DownloadQueueManager.removeRunningTask(customDownLoadTask)
        startWaitingTasks()
    }

    /**
     * 暂停所有任务
     */
    fun pauseAllTasks(isEnterBgAutoPause: Boolean = true) {
        // Passes isManual as true, so every queued task is paused as a manual pause.
        pauseDownloadTaskList(DownloadQueueManager.getQueueTaskList(), isEnterBgAutoPause, true)
    }

    /**
     * 重置任务
     */
    fun resetTask(downLoadTask: CustomDownLoadTask) {
        // Status 0 is the same value that onTaskEnd uses for non-network failures.
        downLoadTask.downloadStatus = 0
        DownloadDataManager.updateDownInfoToDb(downLoadTask)

        DownloadListenerManager.notifyTaskAdded(downLoadTask)
        // Releases the task's slot so a waiting task can take it.
        updateTask(downLoadTask)
    }

    /**
     * 删除下载任务
     */
    fun deleteDownloadTask(
        tasks: List<CustomDownLoadTask>,
        deleteFiles: Boolean = true,
        liveDataDeleteCompleted: (() -> Unit)? = null
    ) {
        // Returns at once on an empty list, so no coroutine, report or listener event is produced.
        if (tasks.isEmpty()) return

        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            // Runs synchronously inside the coroutine, so transfers are stopped before rows and
            // files are removed. The arguments mean manual and not a background pause.
            DownloadDataManager.pauseDownloadTaskListBlock(tasks, true, false)
            // Reports before the rows are deleted, while task fields are still filled.
            reportTaskStatus(tasks)

            // 删除时从队列中移除 (before the listeners rebuild their lists from the queue)
            DownloadQueueManager.removeTasks(tasks)
            // 通知任务已删除
            DownloadListenerManager.notifyTasksChanged(tasks)
            // 从数据库中删除记录
            DownloadDataManager.deleteAll(tasks)

            if (deleteFiles) {
                deleteFiles(tasks)
            }
            // Refills the slots that the deleted tasks held.
            startWaitingTasks()
            // Runs on the IO dispatcher, not the main thread.
            liveDataDeleteCompleted?.invoke()
        }
    }

    fun deleteTaskById(
        taskId: String?,
        deleteFiles: Boolean = true
    ) {
        // A null or empty id matches nothing. Only the first match is deleted.
        val task = DownloadQueueManager.getAllTaskList().find { it.id == taskId && !TextUtils.isEmpty(taskId) }
        task?.let {
            deleteDownloadTask(listOf(it), deleteFiles)
        }
    }

    /**
     * Cancels one queued task. A running OkDownload transfer is cancelled through the dispatcher,
     * a transcode through TransCodeUtil, and an m3u8 task is paused. The task is then left in
     * status 2, or 103 for transcodes.
     */
    fun cancelTaskById(taskId: String) {
        // 队列任务
        val queuedTask = DownloadQueueManager.getQueuedTaskById(taskId)
        queuedTask?.let { downLoadTask ->
            if (downLoadTask.isErrorByDisk) {
                downLoadTask.isErrorByDisk = false
            }

            var isStop = false

            // The OkDownload cancel path needs status 9 and a live okDownloadId. onTaskEnd resets
            // the id to -1, so a task that has already ended takes the other branches.
            if (downLoadTask.downloadStatus == 9
                && downLoadTask.okDownloadId != -1) {
                // 正在下载
                downLoadTask.downloadStatus = 8
                // The cancel completes asynchronously through onTaskEnd with CANCELED. That
                // callback calls updateTask, which is why isStop skips the refill below.
                stopSynchronousTask(downLoadTask.okDownloadId)
                isStop = true
            } else if (DownloadStatusUtil.isTranscoding(downLoadTask.downloadStatus)) {
                // 转码中
                downLoadTask.downloadStatus = 103
                TransCodeUtil.cancelTranscode(downLoadTask.fileId)
            }

            if (downLoadTask.downloadStatus != 103) {
                // The 8 set above is overwritten here, so a cancelled download is saved as 2. Only
                // a cancelled transcode keeps 103.
                downLoadTask.downloadStatus = 2
            }

            if (downLoadTask.isM3U8) {
                DownloadM3U8Manager.pauseM3U8Task(downLoadTask)
            }

            // 清除实时速度
            downLoadTask.coverSpeed = ""

            // Frees the slot right away so the waiting queue does not count this task.
            DownloadQueueManager.removeRunningTask(downLoadTask)
            DownloadDataManager.updateDownInfoToDb(downLoadTask)
            DownloadListenerManager.notifyTaskAdded(downLoadTask)

            // 如果是 m3u8 不是通过单个下载流程，此时队列需要重置
            if (!isStop && downLoadTask.isM3U8) {
                startWaitingTasks()
            }
        }
    }

    /**
     * 删除指定文件
     */
    internal fun deleteFiles(tasks: List<CustomDownLoadTask>) {
        // Any exception during deletion is swallowed by runCatching, so deletion never fails the
        // calling coroutine.
        runCatching {
            val rootDir = DownloadConfig.downloadDir
            val collectedParentDirs = mutableSetOf<String>()
            // 第一步：删除所有指定文件
            tasks.sortedByDescending { it.hierarchy }.forEach { task ->
                val file = File(task.localPath)

                // Only tasks nested below the root level add parent folders to the cleanup set.
                if (task.hierarchy > 1) {
                    // 第二步：收集所有可能受影响的父目录
                    val parentDirs = collectParentDirs(file, rootDir.absolutePath)
                    if (parentDirs.isNotEmpty()) {
                        collectedParentDirs.addAll(parentDirs)
                    }
                }

                LogUtils.wTag("oldpan", "deleteFiles 删除文件: ${FileUtils.delete(file)} ${file.parent} ${file.name}")
            }

            // 第三步：自底向上清理父目录
            collectedParentDirs.sortedByDescending { it.length }.forEach {
                // A folder is removed only when a recursive search finds no regular file in it, so
                // folders still holding other downloads are kept.
                if (FileUtils.listFilesInDirWithFilter(it, { file -> file != null && !file.isDirectory }, true).isEmpty()) {
                    LogUtils.wTag("oldpan", "deleteFiles 删除文件夹: ${FileUtils.delete(it)} $it")
                }
            }
        }
    }

    /**
     * 启动队列中的任务（填空位）
     */
    internal fun startWaitingTasks() {
        // Does nothing offline, so queued tasks stay waiting until something calls this again with
        // a connection.
        if (!NetworkUtils.isConnected()) {
            return
        }

        var nextTask = DownloadQueueManager.getNextWaitingTask()
        // Keeps starting tasks while both a waiting task and a free slot exist. Status 101 marks a
        // waiting transcode.
        while (nextTask != null && DownloadQueueManager.hasFreeSlot()) {
            if (nextTask.downloadStatus == 101) {
                // 转码任务
                startTranscode(nextTask)
            } else {
                // 下载任务
                nextTask.downloadStatus = 4
                startOkDownloadTask(nextTask)
            }
            nextTask = DownloadQueueManager.getNextWaitingTask()
        }
    }

    /**
     * 恢复所有任务
     */
    fun resumeAllTasks(isEnterBgAutoPause: Boolean = false) {
        // Resumes from the full task list, not only the queue. With the default false, only paused
        // tasks qualify.
        resumeTasks(DownloadQueueManager.getAllTaskList(), isEnterBgAutoPause)
    }

    /**
     * 暂停任务
     * @param isEnterBgAutoPause 是否是自动暂停
     */
    fun pauseDownloadTaskList(list: List<CustomDownLoadTask>?, isEnterBgAutoPause: Boolean = true, isManual: Boolean = false) {
        // A null or empty list returns without launching a coroutine.
        if (list.isNullOrEmpty()) return

        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            DownloadDataManager.pauseDownloadTaskListBlock(list, isManual, isEnterBgAutoPause)
        }
    }

    /**
     * 恢复任务
     */
    fun resumeTasks(list: List<CustomDownLoadTask>?, isEnterBgAutoPause: Boolean = false) {
        if (list.isNullOrEmpty()) return

        // 过滤符合条件的任务并进行排序
        val filteredAndSortedTasks = list.filter { task ->
            task.lastDownloadStatus = task.downloadStatus
            // 判断任务是否在后台自动暂停或手动暂停
            if (isEnterBgAutoPause) {
                // 后台自动暂停
                // 如果是完全暂停状态或则是转码暂停，修改成等待状态
                task.downloadStatus == 6
                        || task.downloadStatus == 105
            } else {
                // 获取暂停状态的任务
                DownloadStatusUtil.isPaused(task.downloadStatus)
            }
        }.sortedBy { it.createTime }

        if (filteredAndSortedTasks.isEmpty()) return

        filteredAndSortedTasks.forEach { task ->
            // 记录上次的任务状态
            task.lastDownloadStatus = task.downloadStatus

            // Passes isCollection as true so each task does not notify on its own. The single
            // notifyTasksAdded below covers the batch.
            refreshTaskStatus(task, true)
        }

        // 增加任务显示
        DownloadListenerManager.notifyTasksAdded(filteredAndSortedTasks)
    }

    /**
     * 重新启动指定任务
     */
    fun restartTasks(list: List<CustomDownLoadTask>?) {
        if (list.isNullOrEmpty()) return

        // Unlike resumeTasks there is no filter, so refreshTaskStatus alone decides which tasks
        // restart.
        list.forEach { task ->
            task.lastDownloadStatus = task.downloadStatus
            refreshTaskStatus(task, true)
        }

        DownloadListenerManager.notifyTasksAdded(list)
    }

    /**
     * 刷新任务状态
     */
    fun refreshTaskStatus(customDownLoadTask: CustomDownLoadTask, isCollection: Boolean = false) {
        // Restarts one task or marks it waiting, but only for statuses that DownloadStatusUtil
        // counts as finished. Any other status leaves the task unchanged.
        if (customDownLoadTask.isErrorByDisk) {
            customDownLoadTask.isErrorByDisk = false
        }

        if (DownloadStatusUtil.isFinished(customDownLoadTask.downloadStatus)) {
            if (DownloadStatusUtil.isFailed(customDownLoadTask.downloadStatus)) {
                // The original source is kept in lastFromType before fromType becomes retry, so
                // judgeLocalSuccess can still recognise a sniffer task after a retry.
                customDownLoadTask.putLastFromType(customDownLoadTask.fromType)
                customDownLoadTask.putFromType("retry")
            }

            // With a free slot the task starts now. Without one it gets a waiting status and is
            // later started by startWaitingTasks.
            if (DownloadQueueManager.hasFreeSlot()) {
                // 还有空位，启动任务
                if (DownloadStatusUtil.isTranscoding(customDownLoadTask.downloadStatus)) {
                    startTranscode(customDownLoadTask)
                } else {
                    customDownLoadTask.downloadStatus = 4

                    if (customDownLoadTask.isM3U8) {
                        DownloadM3U8Manager.resumeM3U8Task(customDownLoadTask)
                    } else if (customDownLoadTask.isTest) {
                        // Test tasks never reach OkDownload. A TestTaskRunnable is posted to the
                        // main thread after one second.
                        ThreadUtils.getMainHandler().postDelayed(TestTaskRunnable(), 1000)
                    } else {
                        startOkDownloadTask(customDownLoadTask)
                    }
                }
            } else {
                // 没有空位，标记为等待
                if (DownloadStatusUtil.isTranscoding(customDownLoadTask.downloadStatus)) {
                    // A transcode waits as 101 and a download waits as 3, the statuses
                    // startWaitingTasks and initTasks understand.
                    customDownLoadTask.downloadStatus = 101
                } else {
                    customDownLoadTask.downloadStatus = 3
                }
            }

            customDownLoadTask.updateTime = System.currentTimeMillis()

            // The task is enqueued on both paths, so a started task is also tracked by the queue.
            DownloadQueueManager.enqueueTask(customDownLoadTask)
            DownloadDataManager.updateDownInfoToDb(customDownLoadTask)
            if (!isCollection) {
                DownloadListenerManager.notifyTaskAdded(customDownLoadTask)
            }
        }
    }

    /**
     * 添加测试任务
     */
    fun copyRawVideoToCache(task: CustomDownLoadTask) {
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            task.copyRawVideoToCache()
        }
    }

    /**
     * 启动任务（更新数据库并开始下载）
     */
    fun startTask(customDownLoadTask: CustomDownLoadTask) {
        // Transcoding tasks skip OkDownload and go straight to TransCodeUtil.
        if (DownloadStatusUtil.isTranscoding(customDownLoadTask.downloadStatus)) {
            // 转码任务
            startTranscode(customDownLoadTask)
        } else {
            // 文件下载
            customDownLoadTask.downloadStatus = 4

            // A test task copies its raw video to cache on the IO dispatcher, alongside the
            // delayed TestTaskRunnable.
            if (customDownLoadTask.isTest) {
                // 测试任务
                ThreadUtils.getMainHandler().postDelayed(TestTaskRunnable(), 1000)
                copyRawVideoToCache(customDownLoadTask)
            } else {
                startOkDownloadTask(customDownLoadTask, false)
            }
        }
    }

    /**
     * 启动单个下载
     */
    fun startOkDownloadTask(customDownLoadTask: CustomDownLoadTask, isStopLocal: Boolean = false) {
        // Starts one OkDownload transfer and wires its callbacks. Status 8 returns at once, so
        // nothing is started for it.
        if (customDownLoadTask.downloadStatus == 8) {
            return
        }

        val cloudFileId = customDownLoadTask.cloudFileId
        // Without a url, the cloud file id is the only way to get the data. That requires a
        // logged-in user, so a logged-out user gets status 2 and the slot is released.
        if (customDownLoadTask.url.isEmpty() && cloudFileId > 0 && !UserSession.isLoggedIn()) {
            // 账号退出，获取不到url
            customDownLoadTask.downloadStatus = 2
            DownloadListenerManager.notifyTaskAdded(customDownLoadTask)
            updateTask(customDownLoadTask)
            return
        }

        // A local m3u8 that is already ready gets status 10 without a network download.
        // isStopLocal decides whether the m3u8 task is stopped or resumed.
        if (customDownLoadTask.fileType == "m3u8" && DownloadM3U8Manager.isLocalFileReady(customDownLoadTask)) {
            customDownLoadTask.downloadStatus = 10
            // 本地已有m3u8文件直接显示成功
            if (isStopLocal) {
                DownloadM3U8Manager.stopM3U8Task(customDownLoadTask)
            } else {
                DownloadM3U8Manager.resumeM3U8Task(customDownLoadTask)
                DownloadDataManager.updateDownInfoToDb(customDownLoadTask)
                DownloadListenerManager.notifyTaskAdded(customDownLoadTask)
            }

            return
        }

        // Status 9 is the value that cancelTaskById checks before cancelling through OkDownload.
        customDownLoadTask.downloadStatus = 9

        // m3u8 playlists are saved in the video directory chosen by the task name. Other files go
        // to the task's folder path, and progress callbacks come at most once per second.
        val builder = if (customDownLoadTask.fileType == "m3u8") {
            DownloadTask.Builder(
                customDownLoadTask.url,
                DownloadConfig.getVideoDir(customDownLoadTask.fileTaskName)
            ).setMinIntervalMillisCallbackProcess(1000)
        } else {
            // The folder is made here: two tasks started at once into a new folder raced to make it
            // on OkDownload's threads, and the loser ended in ERROR ("Create parent folder failed!").
            DownloadTask.Builder(customDownLoadTask.url.ifEmpty { CloudFileConnectionFactory.urlOf(cloudFileId) }, DownloadConfig.getFile(customDownLoadTask.folderPaths).apply { mkdirs() }).setMinIntervalMillisCallbackProcess(1000)
        }

        // Turned off so OkDownload does not skip a task whose file it already considers complete.
        builder.setPassIfAlreadyCompleted(false)
        builder.setFilename(customDownLoadTask.fileTaskName)

        applyHeaders(customDownLoadTask, builder)

        // If building the OkDownload task throws, the task gets status 0, the failure is reported
        // and saved, and its slot is released.
        runCatching {
            builder.build()
        }.onFailure { e ->
            customDownLoadTask.downloadStatus = 0
            reportTaskError(listOf(customDownLoadTask), "下载文件创建失败: $e")
            DownloadDataManager.updateDownInfoToDb(customDownLoadTask)
            updateTask(customDownLoadTask)
            LogUtils.eTag("DownloadManager", "startOkDownloadTask: 下载文件创建失败 ${customDownLoadTask.localPath}")
        }.onSuccess {
            // isM3U8 and cloudFileId are carried on the OkDownload task as extension properties,
            // so lower layers can read them.
            it.isM3U8 = customDownLoadTask.isM3U8

            if (customDownLoadTask.url.isEmpty()) {
                // url 为空时传入云盘文件 id
                it.cloudFileId = cloudFileId
            }

            it.enqueue4WithSpeed(
                onTaskStart = { task ->
                    onTaskStart(customDownLoadTask, task)
                },
                onConnectStart = { _, _, _ ->
                    onConnectStart()
                },
                onConnectEnd = { task, _, responseCode, headers ->
                    task.keepContentType(headers)
                    onConnectEnd(customDownLoadTask, task, responseCode)
                },
                onInfoReadyWithSpeed = { task, _, _, _ ->
                    onInfoReady(customDownLoadTask, task)
                },
                onProgressWithSpeed = { task, _, speed ->
                    onDownloadProgress(customDownLoadTask, task, speed.speed())
                },
                onTaskEndWithSpeed = { task, cause, realCause, _ ->
                    onTaskEnd(customDownLoadTask, task, cause, realCause)
                }
            )
        }
    }

    /**
     * 启动转码
     */
    fun startTranscode(task: CustomDownLoadTask) {
        // Delegates entirely to TransCodeUtil.
        TransCodeUtil.startTranscode(task)
    }

    /** 构建请求头（Cookie、Referer） */
    fun requestHeaders(task: CustomDownLoadTask?): HashMap<String, String>? {
        // Returns null only for a null task. Otherwise the map holds just the non-empty Cookie and
        // Referer values, and may be empty.
        if (task == null) return null

        val headers = HashMap<String, String>()
        if (!TextUtils.isEmpty(task.cookie)) {
            headers["Cookie"] = task.cookie
        }

        val referer = task.referer
        if (!TextUtils.isEmpty(referer)) {
            // The referer is passed through DownloadUtils.stripNonAscii before it goes into the
            // header.
            headers["Referer"] = DownloadUtils.stripNonAscii(referer)
        }

        return headers
    }

    /** 统一注入下载请求头（Cookie、Referer、UA） */
    fun applyHeaders(customDownLoadTask: CustomDownLoadTask, builder: DownloadTask.Builder) {
        // 1. 通用请求头（Cookie、Referer 等）
        requestHeaders(customDownLoadTask)?.takeIf { it.isNotEmpty() }?.forEach { (key, value) ->
            builder.addHeader(key, value)
        }

        // 2. User-Agent
        builder.addHeader("User-Agent", DownloadUtils.getUserAgent())
    }

    /**
     * 标记任务状态为失败
     */
    private fun ignoreZz(downloadTask: DownloadTask, task: CustomDownLoadTask) {
        // Runs one second after a CANCELED end caused by checkDiskSpace. It records the failure as
        // status 7 and clears isErrorByDisk, so a later cancel takes the normal path.
        if (task.isErrorByDisk) {
            reportTaskError(listOf(task), "磁盘空间不足")
            task.downloadStatus = 7
            DownloadDataManager.updateDownloadInfoByTask(task, downloadTask)
            task.isErrorByDisk = false
            updateTask(task)
        }
    }

    /**
     * 任务开始调用
     */
    private fun onTaskStart(task: CustomDownLoadTask, info: DownloadTask) {
        // Records the OkDownload id on the task without notifying listeners, before the disk check
        // can cancel it.
        DownloadDataManager.updateDownloadInfoByTask(task, info, taskId = info.id, isNotify = false)

        // If space is short, this cancels the transfer. The task then ends as CANCELED with
        // isErrorByDisk set.
        val checkDiskSpace = checkDiskSpace(info, task)

        LogUtils.dTag(
            "DownloadManager",
            """
                    onTaskStart:
                    url: ${info.url}
                    taskId: ${info.id}
                    task文件大小: ${info.info?.totalLength}
                    磁盘空间是否充足: $checkDiskSpace
                    文件已下载: ${info.info?.totalOffset}
                    文件名: ${info.info?.filename}
                    文件地址: ${info.info?.file?.absolutePath}
                    """.trimIndent()
        )
    }

    /**
     * Requires room for the whole file plus a fixed 524288000-byte reserve. Example: totalLength
     * 1,000,000,000 needs 1,524,288,000 bytes free. If that room is missing, the task is flagged
     * and cancelled, and onTaskEnd turns the flag into status 7.
     */
    fun checkDiskSpace(task: DownloadTask, customDownLoadTask: CustomDownLoadTask): Boolean {
        // 当前文件总大小+剩余缓存空间
        val needSize = customDownLoadTask.totalLength +
                524288000L

        val hasEnoughSpace = DownloadUtils.hasEnoughSpace(needSize)
        if (!hasEnoughSpace) {
            customDownLoadTask.isErrorByDisk = true
            stopSynchronousTask(task.id)
        }

        return hasEnoughSpace
    }

    /**
     * 下载任务进度通知
     */
    private fun onDownloadProgress(
        task: CustomDownLoadTask,
        info: DownloadTask,
        coverSpeed: String
    ) {
        val taskId = info.id

        // Stores the offset and speed text on the task and the database before listeners read it.
        DownloadDataManager.updateDownloadInfoByTask(task,info,coverSpeed,taskId,false)

        DownloadListenerManager.notifyTaskProgress(task)

        // Runs after each progress update, so a disk that fills during the transfer stops it
        // mid-way.
        markInsufficientSpace(info, task)
    }

    /** 剩余空间不足时标记任务并停止下载
     */
    fun markInsufficientSpace(task: DownloadTask, customDownLoadTask: CustomDownLoadTask) {
        // Checks only the bytes still to come plus the same reserve. Example: total 2,000,000,000
        // with 1,500,000,000 done needs 1,024,288,000 bytes.
        val hasEnoughSpace =
            DownloadUtils.checkSpaceAvailable(
                customDownLoadTask.totalLength - customDownLoadTask.currentOffset + 524288000L
            )

        if (!hasEnoughSpace) {
            // Sets 7 but not isErrorByDisk, so the resulting CANCELED end saves the status
            // directly instead of going through ignoreZz.
            customDownLoadTask.downloadStatus = 7
            stopSynchronousTask(task.id)
        }
    }

    /**
     * 开始连接。
     */
    private fun onConnectStart() {
        LogUtils.dTag("DownloadManager", "onConnectStart")
    }

    /**
     * 已接收到链接的回应。
     */
    private fun onConnectEnd(
        customDownLoadTask: CustomDownLoadTask,
        task: DownloadTask,
        responseCode: Int
    ) {
        // Repeats the disk check once the server has answered, before data is written.
        checkDiskSpace(task, customDownLoadTask)
        LogUtils.wTag("oldpan", "onConnectEnd responseCode: $responseCode")
    }

    /**
     * 下载信息已就绪。
     */
    private fun onInfoReady(customDownLoadTask: CustomDownLoadTask, task: DownloadTask) {
        // Saves the final filename and the content type taken from the response headers in
        // onConnectEnd.
        DownloadDataManager.updateDownloadInfoByTask(
            customDownLoadTask,
            task,
            taskId = task.id,
            fileName = task.filename,
            fileType = task.contentType
        )

        LogUtils.dTag(
            "DownloadManager",
            """
                    onInfoReadyWithSpeed:
                    taskId: ${task.id}
                    task文件大小: ${task.info?.totalLength}
                    文件已下载: ${task.info?.totalOffset}
                    文件名: ${task.info?.filename}
                    文件地址: ${task.info?.file?.absolutePath}
                    文件类型:${task.contentType}
                    download获取的文件名: ${task.filename}
                    """.trimIndent()
        )
    }

    /**
     * 任务结束。
     */
    private fun onTaskEnd(
        customDownLoadTask: CustomDownLoadTask,
        task: DownloadTask,
        cause: EndCause,
        realCause: Exception?
    ) {
        // Clears the OkDownload id first, so cancelTaskById will not try to cancel a transfer that
        // has already ended.
        customDownLoadTask.okDownloadId = -1

        when (cause) {
            EndCause.COMPLETED -> {
                if (customDownLoadTask.isM3U8) {
                    // m3u8
                    if (DownloadUtils.isValidM3u8(customDownLoadTask)) {
                        customDownLoadTask.downloadStatus = 10
                        DownloadM3U8Manager.startM3U8Task(customDownLoadTask)
                    } else {
                        customDownLoadTask.downloadStatus = 0

                        customDownLoadTask.putIsBadLink(true)
                        reportTaskError(listOf(customDownLoadTask), "M3U8文件不是以#EXTM3U开头的正常格式")
                        DownloadDataManager.updateDownloadInfoByTask(customDownLoadTask, task)
                        updateTask(customDownLoadTask)
                    }
                } else {
                    // Non-m3u8 completion sets status 1, the only status judgeLocalSuccess acts
                    // on, so this must come before that call.
                    customDownLoadTask.downloadStatus = 1
                    customDownLoadTask.updateTime = System.currentTimeMillis()

                    DownloadDataManager.updateDownloadInfoByTask(customDownLoadTask, task, isCompleted = true)
                    reportTaskInfo(customDownLoadTask)
                    updateTask(customDownLoadTask)
                    // Asks MediaUtil to scan the finished file by its local path.
                    MediaUtil.scanFile(customDownLoadTask.localPath)
                    judgeLocalSuccess(customDownLoadTask)

                    // The success toast is shown only in the foreground, never for test tasks, and
                    // for a folder task only when FolderTaskManager reports the whole folder as
                    // completed.
                    if (BaseApplication.instance.foreground && !customDownLoadTask.isTest
                        && (!customDownLoadTask.isInFolderTask() || FolderTaskManager.isFolderCompleted(customDownLoadTask))
                    ) {
                        ToastHelper.postToast(getString2(R.string.str_toast_download_success), 0, 0)
                    }
                }
            }

            EndCause.CANCELED -> {
                if (customDownLoadTask.isErrorByDisk) {
                    // Disk-space cancels are finished one second later by ignoreZz. This branch
                    // neither saves nor frees the slot directly.
                    ThreadUtils.getMainHandler().postDelayed({
                        ignoreZz(task, customDownLoadTask)
                    }, 1000)
                } else {
                    // markInsufficientSpace sets 7 without setting isErrorByDisk, so its cancel
                    // lands here and keeps 7 instead of becoming 2; a pause for lost network keeps
                    // its automatic 6, which the reconnect resumes.
                    if (customDownLoadTask.downloadStatus != 7 && customDownLoadTask.downloadStatus != 6) {
                        customDownLoadTask.downloadStatus = 2
                    }
                    DownloadDataManager.updateDownloadInfoByTask(customDownLoadTask, task)
                    updateTask(customDownLoadTask)
                }
            }
            else -> {
                // Failures are sorted into three groups: network failures get 13, pre-allocation
                // failures get 7, and anything else gets 0, with isBadLink set when the exception
                // is not retryable.
                if (DownloadUtils.isNetworkException(realCause)) {
                    // 网络异常失败
                    customDownLoadTask.downloadStatus = 13
                    reportTaskError(listOf(customDownLoadTask), "网络异常失败：$realCause")
                } else if (realCause is PreAllocateException) {
                    // 磁盘空间不足
                    customDownLoadTask.downloadStatus = 7
                    reportTaskError(listOf(customDownLoadTask), "磁盘空间不足: $realCause")
                } else {
                    // 非网络异常失败
                    customDownLoadTask.downloadStatus = 0
                    customDownLoadTask.putIsBadLink(DownloadUtils.isNonRetryableException(realCause))

                    // An empty url with a cloud fileId means the url could not be obtained. The
                    // report then includes both user ids.
                    if (customDownLoadTask.url.isEmpty() && customDownLoadTask.fileId > 0) {
                        reportTaskError(
                            listOf(customDownLoadTask),
                            "用户切换账号，导致获取不到url，fileId:${customDownLoadTask.fileId}，原userId:${customDownLoadTask.userId},当前userId:${UserSession.getUserId()}"
                        )
                    } else {
                        reportTaskError(listOf(customDownLoadTask), realCause?.message ?: "")
                    }
                }

                // Every failure is saved and frees its slot, whichever status was chosen.
                DownloadDataManager.updateDownloadInfoByTask(customDownLoadTask, task)
                updateTask(customDownLoadTask)
            }
        }

        LogUtils.dTag(
            "DownloadManager",
            "onTaskEnd,cause:$cause,realCause:$realCause"
        )
    }

    /**
     * 下载成功后上报嗅探来源的本地成功
     */
    fun judgeLocalSuccess(task: CustomDownLoadTask) {
        // Acts only on status 1 tasks from the sniffer source. lastFromType covers tasks whose
        // fromType became retry in refreshTaskStatus.
        if (task.downloadStatus != 1) {
            return
        }

        val fromType = task.fromType
        val lastFromType = task.lastFromType
        if ((fromType == "sniffer" || lastFromType == "sniffer") && UserSession.isLoggedIn()) {
            // Calls the no-argument judgeLocalSuccess request. Failures and errors are ignored.
            globalLaunchAndCollect({
                judgeLocalSuccess()
            }) {
                onFailed { _, _ -> }
                onError { }
            }
        }
    }

    /**
     * 从指定路径开始收集所有父目录（直到 rootPath）
     */
    fun collectParentDirs(
        file: File,
        rootPath: String
    ): List<String> {
        // Walks upward from the file and stops before rootPath, so the root itself is never
        // included. Example: /d/a/b/x with root /d gives /d/a/b, then /d/a.
        val dirs = mutableListOf<String>()
        var current = file
        while (current.parentFile != null) {
            current = current.parentFile
            if (current.absolutePath == rootPath) break
            dirs.add(current.absolutePath)
        }
        return dirs
    }

    /**
     * 停止下载
     */
    fun stopSynchronousTask(taskId: Int) {
        // Cancels by OkDownload id. A running task then reaches onTaskEnd with CANCELED.
        OkDownload.with().downloadDispatcher().cancel(taskId)
    }

    /**
     * 上传任务信息
     */
    fun reportTaskInfo(task: CustomDownLoadTask) {
        // Builds the success report. The url and source link are cut to 500 characters, and
        // domain_name is the host of the source link, or empty.
        val jsonObj = JSONObject()
        jsonObj.put("type", task.fromType) // 来源
        jsonObj.put("resource_url", task.url.take(500))
        jsonObj.put("file_type", task.postFileType)
        jsonObj.put("file_size", task.totalLength.formatFileSize)
        jsonObj.put("url", task.sourceLink.take(500))

        // 提取 domain_name（link 的 host）
        val domainName = Uri.parse(task.sourceLink)?.host ?: ""
        jsonObj.put("domain_name", domainName)
        PostTrackUtil.downloadSuccess(listOf(jsonObj))
    }

    /**
     * 上传批量删除任务信息
     */
    internal fun reportTaskStatus(tasks: List<CustomDownLoadTask>) {
        // Builds one delete report per task from lastDownloadStatus, so the reports show the state
        // the task had before the deletion pause.
        val taskInfoList = tasks.map { task ->
            JSONObject().apply {
                put("type", task.fromType) // 来源
                // Transcoding tasks are reported with an empty resource_url.
                put("resource_url", if (DownloadStatusUtil.isTranscoding(task.lastDownloadStatus)) "" else task.url.take(500))
                put("file_type", task.postFileType)
                put("file_size", task.totalLength.formatFileSize)
                put("url", task.sourceLink.take(500))

                // 提取 domain_name（link 的 host）
                val domainName = Uri.parse(task.sourceLink)?.host ?: ""
                put("domain_name", domainName)

                // 其他可选字段
                put("progress", "${calculateProgress(task)}%")
                // The checks run in order and the first match wins. A status matching none of them
                // is reported as unknown.
                val status = when {
                    DownloadStatusUtil.isPending(task.lastDownloadStatus) -> "pending"
                    DownloadStatusUtil.isDownloading(task.lastDownloadStatus) -> "downloading"
                    DownloadStatusUtil.isPaused(task.lastDownloadStatus) -> "pause"
                    DownloadStatusUtil.isFailed(task.lastDownloadStatus) -> "fail"
                    DownloadStatusUtil.isSuccess(task.lastDownloadStatus) -> "success"
                    else -> "unknown"
                }
                put("status", status)
            }
        }
        // An empty task list sends no request.
        if (taskInfoList.isNotEmpty()) {
            PostTrackUtil.postDownloadDelete(taskInfoList)
        }
    }

    /**
     * 上传开始任务的信息
     */
    private fun reportStartTasks(tasks: List<CustomDownLoadTask>) {
        LogUtils.dTag("test_log", "通知开始任务")
        val taskInfoList = mutableListOf<JSONObject>()
        // The start report has no size or progress fields. A transcoding task's resource_url is
        // sent empty.
        tasks.forEach { task ->
            val jsonObj = JSONObject().apply {
                put("type", task.fromType) // 来源
                val url = if (DownloadStatusUtil.isTranscoding(task.downloadStatus)) "" else task.url.take(500)
                put("resource_url", url)
                put("file_type", task.postFileType)
                put("url", task.sourceLink.take(500))
                // 提取 domain_name（link 的 host）
                val domainName = Uri.parse(task.sourceLink)?.host ?: ""
                put("domain_name", domainName)
            }
            taskInfoList.add(jsonObj)
        }
        PostTrackUtil.postDownloadAdd(taskInfoList)
    }

    /**
     * 上传任务失败信息
     */
    fun reportTaskError(tasks: List<CustomDownLoadTask>, message: String) {
        // The same message is attached to every task in the list. An empty list sends nothing.
        val taskInfoList = tasks.map { task ->
            JSONObject().apply {
                put("type", task.fromType) // 来源
                put("resource_url", if (DownloadStatusUtil.isTranscoding(task.downloadStatus)) "" else task.url.take(500))
                put("file_type", task.postFileType)
                put("file_size", task.totalLength.formatFileSize)
                put("url", task.sourceLink.take(500))

                // 提取 domain_name（link 的 host）
                val domainName = Uri.parse(task.sourceLink)?.host ?: ""
                put("domain_name", domainName)

                put("progress", "${calculateProgress(task)}%")
                put("error_message", message)
            }
        }
        if (taskInfoList.isNotEmpty()) {
            PostTrackUtil.downloadFail(taskInfoList)
        }
    }

    /**
     * 计算任务进度
     */
    fun calculateProgress(task: CustomDownLoadTask): Int {
        val currentOffset = task.currentOffset
        val totalOffset = task.totalLength

        // Returns 0 when the size is unknown or zero. Example: 250 of 1000 bytes gives 25, and the
        // percentage is truncated, not rounded.
        if (totalOffset <= 0) return 0
        return ((currentOffset.toFloat() / totalOffset.coerceAtLeast(1)) * 100).toInt()
    }
}

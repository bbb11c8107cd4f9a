/*
 * Downloads the segment and key files of one M3U8 parent task through OkDownload, with at most
 * three segments counted as running at a time. Two lists drive the flow. downloadList holds every
 * segment that has not completed and is used for the running and failure counts. activeTasks holds
 * the segments that are queued or started, and completion is decided when it empties. Each
 * OkDownload end callback updates both lists, saves the segment, adds its bytes to the parent's
 * progress and, when the parent may continue, starts waiting segments through resumeDownloads.
 * Segment URLs are queued in batches of 100 from a stored record on an IO coroutine, which is why
 * both lists are CopyOnWriteArrayList.
 */
package com.quatelin.download.core.m3u8

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.cause.EndCause
import com.quatelin.download.core.manager.DownloadDataManager
import com.quatelin.download.core.manager.DownloadListenerManager
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.download.core.manager.MediaUtil
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libbase.common.getString2
import com.quatelin.libresource.R
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.TsDownLoadTask
import status.DownloadStatusUtil as DownloadStatusUtils
import download.utils.DownloadUtils
import com.blankj.utilcode.util.ConvertUtils
import com.liulishuo.okdownload.kotlin.enqueue4WithSpeed
import download.contentType
import download.isM3U8
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.quatelin.libbase.util.ToastHelper

/**
 * @description 下载队列管理 普通限制为最多同时下载3个切片
 */
class DownloadTsQueueControl(parentTask: CustomDownLoadTask) {
    /**
     * TAG labels the OkDownload lifecycle logs; DOWNLOAD_TEST_TAG labels the failure-count and
     * network-state logs.
     */
    companion object {
        const val TAG = "DownloadTsQueueControl"
        const val DOWNLOAD_TEST_TAG = "download_test"
    }

    /**
     * Shared by every segment callback: its status, currentOffset, coverSpeed,
     * currentTsMaxPosition and localPath are read and written here, so it is the single progress
     * and state record for the whole download.
     */
    private val taskM3U8: CustomDownLoadTask = parentTask

    // 上一次计算下载速度的时间
    private var lastSpeedTime = 0L

    // 是否正在加载下一批ts
    private var isTaskNext = false

    //任务下载队列
    private var downloadList: MutableList<TsDownLoadTask> = CopyOnWriteArrayList()

    //当前下载的任务队列
    private var activeTasks: MutableList<TsDownLoadTask> = CopyOnWriteArrayList()

    //当前已开始下载的最大ts序号
    private var currentIndex = 0

    //当前已读取ts文件，用于从数据库重新加入队列
    private var pendingUrls: List<String>? = ArrayList()

    //记录当前下载进度
    private var lastOffset = 0L
    /**
     * -1 means not yet seeded; updateProgress copies the parent's saved offset on first use so
     * totals continue from earlier progress.
     */
    private var currentOffset = -1L

    /**
     * With isAdd true the task goes only into activeTasks, because it is already in downloadList.
     * The running count is taken after adding, so the new task counts if its status is one
     * isNeedResume accepts. The segment is saved whether or not it starts.
     */
    fun addTsTask(tsDownLoadTask: TsDownLoadTask, isAdd: Boolean = false) {
        addToQueue(tsDownLoadTask, isAdd)
        val count = getRunningCount()
        // 最多同时下载3个切片
        if (count < 3) {
            tsDownLoadTask.downloadStatus = 4
            startTask(tsDownLoadTask)
        }
        DownloadTsDataManager.save(tsDownLoadTask)
    }

    /**
     * Contents are replaced in place, so the CopyOnWriteArrayList instances stay the same objects.
     */
    fun resetDownloadList(list: List<TsDownLoadTask>) {
        downloadList.clear()
        downloadList.addAll(list)
    }

    fun resetActiveTasks(list: List<TsDownLoadTask>) {
        activeTasks.clear()
        activeTasks.addAll(list)
    }

    /**
     * Runs from onTaskStart. Setting isErrorByDisk before stopping lets the CANCELED branch tell
     * this stop apart from a user cancel.
     */
    private fun verifyDiskSpace(okTask: DownloadTask, task: TsDownLoadTask) {
        // 剩余空间不足500MB时停止下载
        if (!DownloadUtils.hasEnoughSpace(524288000L)) {
            taskM3U8.apply {
                isErrorByDisk = true
                DownloadManager.stopSynchronousTask(okTask.id)
            }
        }
    }

    /**
     * Unlike verifyDiskSpace, this marks the segment itself with status 7, so the CANCELED branch
     * calls setParentErrorStatus at once rather than through the delayed flag path.
     */
    fun checkDiskSpace(okTask: DownloadTask, task: TsDownLoadTask) {
        // 剩余空间不足500MB时停止下载
        if (!DownloadUtils.hasEnoughSpace(524288000L)) {
            task.downloadStatus = 7
            DownloadManager.stopSynchronousTask(okTask.id)
        }
    }

    /**
     * ts的的key或Segment下载失败，停止下载
     */
    private fun onSegmentError(task: TsDownLoadTask, okTask: DownloadTask, realCause: Exception?) {
        // A failed segment URI fails the parent at once, whatever the failure ratio.
        // isUpdateParent is false, so no other segments are resumed. The state is saved through
        // finishParentTask before the error is reported.
        task.downloadStatus = 0
        taskM3U8.downloadStatus = 0
        taskM3U8.putIsBadLink(DownloadUtils.isNonRetryableException(realCause))
        onTsTaskFinished(task, okTask, false)
        finishParentTask()
        DownloadManager.reportTaskError(listOf(taskM3U8), "segment下载失败,msg:$realCause")
    }
    /**
     * Same path as onSegmentError; only the reported message differs.
     */
    private fun onKeyError(task: TsDownLoadTask, okTask: DownloadTask, realCause: Exception?) {
        task.downloadStatus = 0
        taskM3U8.downloadStatus = 0
        taskM3U8.putIsBadLink(DownloadUtils.isNonRetryableException(realCause))
        onTsTaskFinished(task, okTask, false)
        finishParentTask()
        DownloadManager.reportTaskError(listOf(taskM3U8), "key下载失败,msg:$realCause")

    }

    /**
     * 普通ts和parentTask更新逻辑
     */
    private fun onTsTaskFailed(task: TsDownLoadTask, okTask: DownloadTask, realCause: Exception?) {
        // Status 0 is set before counting, so this failure is included in isFailCountAcceptable.
        task.downloadStatus = 0
        // Failed tasks stay in downloadList with status 0, so the failed task itself and earlier
        // failures are counted.
        val shouldContinue = isFailCountAcceptable()
        LogUtils.dTag(DOWNLOAD_TEST_TAG, "ts任务失败,是否继续下一条:$shouldContinue")
        // shouldContinue doubles as isUpdateParent: within tolerance, onTsTaskFinished may resume
        // the queue; beyond it, the parent is failed just below.
        onTsTaskFinished(task, okTask, shouldContinue)
        // The status check keeps the error from being reported twice when an earlier segment
        // already set the parent to 0.
        if (!shouldContinue && taskM3U8.downloadStatus != 0) {
            taskM3U8.downloadStatus = 0
            taskM3U8.putIsBadLink(DownloadUtils.isNonRetryableException(realCause))
            DownloadManager.reportTaskError(listOf(taskM3U8), "超过了最大失败数导致任务失败:$realCause")
            finishParentTask()
        }
    }

    /**
     * 设置父类错误状态
     */
    private fun setParentErrorStatus(
        task: TsDownLoadTask, okTask: DownloadTask,
        errorStatus: Int, errorMsg: String
    ) {
        // The old status is captured so finishParentTask runs only when the parent first enters
        // this error status. A second segment with the same error still reports, but does not save
        // or notify again.
        val oldParentStatus = taskM3U8.downloadStatus
        task.downloadStatus = errorStatus
        taskM3U8.downloadStatus = errorStatus
        DownloadManager.reportTaskError(listOf(taskM3U8), errorMsg)
        LogUtils.dTag(DOWNLOAD_TEST_TAG, "设置父任务失败")
        onTsTaskFinished(task, okTask, false)
        if (oldParentStatus != errorStatus) {
            finishParentTask()
        }

    }

    private fun isFailCountAcceptable(): Boolean {
        // Tolerance is 5% of the total, truncated. For example, 250 segments gives 12.5, so 12
        // failures are accepted and the 13th fails the parent. With fewer than 20 segments the
        // limit is 0, so any single failure fails the parent.
        val maxFail = (taskM3U8.tsTotalSize * 0.05).toInt()
        val currentFail = downloadList.filter { it.downloadStatus == 0 }.size

        LogUtils.dTag(
            DOWNLOAD_TEST_TAG,
            "当前下载完成情况,ts总片段:${downloadList.size},ts下载失败数量:$currentFail,ts可失败数量:$maxFail"
        )
        return currentFail <= maxFail
    }

    /**
     * 保存并通知父任务状态，下载成功时上报并提示
     */
    fun finishParentTask() {
        // The parent is saved, listeners are notified and the manager is updated before the
        // success-only steps, which run only for status 1.
        DownloadDataManager.updateDownInfoToDb(taskM3U8)
        DownloadListenerManager.notifyTaskAdded(taskM3U8)
        DownloadManager.updateTask(taskM3U8)
        if (taskM3U8.downloadStatus == 1) {
            DownloadManager.judgeLocalSuccess(taskM3U8)
            DownloadManager.reportTaskInfo(taskM3U8)
            if (!AppConstants.debugMode) {
                ToastHelper.postToast(getString2(R.string.str_toast_download_success), 0, 0)
            }
        }
    }

    /**
     * Only completed segments (status 1) leave downloadList, so failed ones stay there to be
     * counted. task.currentOffset is added to the parent total as this segment's bytes.
     */
    private fun onTsTaskFinished(task: TsDownLoadTask, okTask: DownloadTask, isUpdateParent: Boolean = false) {
        removeFromActive(task)
        if (task.downloadStatus == 1) {
            removeFromDownloadList(task)
        }
        DownloadTsDataManager.updateTsInfo(task, okTask)
        updateProgress(task.currentOffset)
        if (isUpdateParent) {
            // If DownloadUtils.isFinished accepts the parent and its status allows resuming, the
            // free slots are refilled. Otherwise the parent is set to 0 and saved.
            if (DownloadUtils.isFinished(taskM3U8)) {
                if (DownloadStatusUtils.isNeedResume(taskM3U8.downloadStatus)) {
                    resumeDownloads()
                }
            } else {
                LogUtils.dTag("net_log", "设置父类失败")
                taskM3U8.downloadStatus = 0
                finishParentTask()
            }
        }
    }

    private fun removeFromActive(task: TsDownLoadTask) {
        // runCatching keeps a failed removal from escaping into the OkDownload callback.
        runCatching { activeTasks.remove(task) }
    }

    private fun removeFromDownloadList(task: TsDownLoadTask) {
        runCatching { downloadList.remove(task) }
    }

    private fun updateProgress(increaseBytes: Long) {
        // Bytes arriving while the parent is in a state isNeedResume rejects are dropped rather
        // than added.
        if (!DownloadStatusUtils.isNeedResume(taskM3U8.downloadStatus)) return
        if (currentOffset == -1L) {
            currentOffset = taskM3U8.currentOffset
            lastOffset = currentOffset
        }
        currentOffset += increaseBytes
        val newBytes = currentOffset - lastOffset
        val currentTime = System.currentTimeMillis()
        val timePassed = currentTime - lastSpeedTime
        // Speed is published at most once per window longer than one second. For example,
        // 3,000,000 new bytes over 1500 ms gives 3,000,000 / 1500 × 1000 = 2,000,000 bytes/s.
        // Between windows currentOffset keeps growing but is not written. While lastSpeedTime is
        // still 0, timePassed is the whole clock value, so the speed comes out near zero.
        if (timePassed > 1000) {
            val speedPerSecond = if (newBytes > 0) {
                (newBytes / timePassed.toFloat() * 1000f).toLong()
            } else 0L
            taskM3U8.coverSpeed = "${ConvertUtils.byte2FitMemorySize(speedPerSecond)}/s"
            taskM3U8.currentOffset = currentOffset
            DownloadDataManager.updateDownInfoToDb(taskM3U8)
            DownloadListenerManager.notifyTaskAdded(taskM3U8)
            lastOffset = currentOffset
            lastSpeedTime = System.currentTimeMillis()
        }

    }

    fun resumeDownloads() {
        // Status-3 entries of activeTasks are started until three are counted running. Each is set
        // to 4 before startTask. completeIfIdle then checks whether anything is left.
        if (DownloadStatusUtils.isRunning(taskM3U8.downloadStatus)) return
        var nextTask = findPendingTask()
        while (getRunningCount() < 3 && nextTask != null) {
            nextTask.downloadStatus = 4
            startTask(nextTask)
            nextTask = findPendingTask()
        }
        completeIfIdle()
    }

    private fun completeIfIdle() {
        // Completion waits for activeTasks to empty. Failures within tolerance do not block it:
        // those segments are skipped and the parent moves to status 11 and M3U8 file processing.
        if (activeTasks.isEmpty()) {
            taskM3U8.currentOffset = currentOffset
            if (isFailCountAcceptable()) {
                taskM3U8.downloadStatus = 11
                DownloadDataManager.updateDownInfoToDb(taskM3U8)
                DownloadListenerManager.notifyTaskAdded(taskM3U8)
                dealM3u8File()
            } else {
                taskM3U8.downloadStatus = 0
                finishParentTask()
            }
        }
    }

    private fun dealM3u8File() {
        val task = taskM3U8
        // A fresh manager is made on each call and given this control so it can call back.
        val dealManager = DownloadM3U8FileDealManager(task, this)
        dealManager.changeLocalM3U8File()
    }

    //查找ts子task队列中下一个等待执行的task
    private fun findPendingTask(): TsDownLoadTask? {
        // Only status 3 counts as waiting; retryTask sets it when no slot is free.
        return activeTasks.firstOrNull {
            it.downloadStatus == 3
        }

    }


    //添加到ts队列和下载队列
    private fun addToQueue(task: TsDownLoadTask, addDownloadList: Boolean = false) {
        // activeTasks always receives the task; downloadList is skipped when the caller says the
        // task is already there.
        if (!addDownloadList) {
            downloadList.add(task)
        }
        activeTasks.add(task)
    }

    // 每批加载100个切片，当前批次过半时加载下一批
    private fun isNeedLoadNewTs(): Boolean {
        // Example: currentIndex 160 gives currentMaxPosition 200 and recordMax 300. With 450
        // segments, maxPosition is 500. Since 160 % 100 = 60 ≥ 50, a batch loads if fewer than 300
        // are queued. At currentIndex 420, recordMax is 600 > 500, so no load is requested.
        val currentMaxPosition = ((currentIndex / 100) + 1) * 100
        val recordMax = currentMaxPosition + 100
        val maxPosition = ((taskM3U8.tsTotalSize / 100) + 1) * 100
        LogUtils.dTag(
            "my_ts_log",
            "currentIndex: $currentIndex, position: ${currentIndex % 100}, currentMaxPosition: $currentMaxPosition, recordMax: ${taskM3U8.currentTsMaxPosition},maxPosition:$maxPosition,downloadListSize: ${downloadList.size}, tsTotal: ${taskM3U8.tsTotalSize}, isTaskNext: $isTaskNext"
        )
        return currentIndex % 100 >= 50 &&
                taskM3U8.currentTsMaxPosition < recordMax && recordMax <= maxPosition && !isTaskNext
    }

    private fun loadNextTsBatch() {
        // The flag is set before launching so repeated startTask calls do not launch overlapping
        // loaders. It is reset only after a batch is added; the early returns leave it set.
        isTaskNext = true
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            // The URL list is read from the database once and kept for later batches.
            if (pendingUrls.isNullOrEmpty()) {
                pendingUrls = DownloadDataManager.loadTsRecord(taskM3U8)
            }
            if (pendingUrls.isNullOrEmpty()) return@launch
            //判断所有切片是否已经下载
            if (taskM3U8.currentTsMaxPosition >= pendingUrls!!.size) {
                return@launch
            }
            LogUtils.dTag("my_ts_log", "maxPosition:${taskM3U8.currentTsMaxPosition}")
            val startPosition = taskM3U8.currentTsMaxPosition
            // Example: 250 URLs starting at 100 gives 200 < 250, so 100 URLs are taken and the
            // maximum becomes 200. Starting at 200, the remaining 50 are taken and the maximum
            // becomes 250.
            val batch = if (startPosition + 100 < pendingUrls!!.size) {
                taskM3U8.currentTsMaxPosition = startPosition + 100
                pendingUrls!!.drop(startPosition).take(100)
            } else {
                taskM3U8.currentTsMaxPosition = pendingUrls!!.size
                pendingUrls!!.drop(startPosition).take(pendingUrls!!.size - startPosition)
            }
            // Segment files go in the directory that holds the parent's local M3U8 file.
            val mUrlFile = File(taskM3U8.localPath)
            batch.forEachIndexed { index, url ->
                val task = DownloadTsDataManager.createTask(
                    taskM3U8,
                    url,
                    index + startPosition,
                    mUrlFile.parent ?: ""
                )
                // index + startPosition passed to createTask gives each segment its absolute
                // position. Each new segment is also inserted in the database so it survives a
                // restart.
                addToQueue(task, false)
                AppDatabase.getTsDownloadTaskDao().insertSegment(task)
            }
            LogUtils.dTag("my_ts_log", "逐步增加下载队列,当前队列大小:${downloadList.size}")
            isTaskNext = false
        }
    }

    //开始下载以及错误回调接收
    private fun startTask(task: TsDownLoadTask) {
        // currentIndex tracks the highest tsIndex started, ignoring negative indexes. It drives
        // isNeedLoadNewTs.
        if (DownloadStatusUtils.isRunning(task.downloadStatus)) return
        LogUtils.dTag("test_Log", "running:${task.tsIndex}")
        if (task.tsIndex >= 0 && currentIndex < task.tsIndex) {
            currentIndex = task.tsIndex
        }
        // The next batch is queued once the current batch is half started, so the queue does not
        // run dry.
        if (isNeedLoadNewTs()) {
            loadNextTsBatch()
        }
        // Status 9 is the marker that cancelAllTasks and deleteAllTsTask look for before stopping
        // an OkDownload task.
        task.downloadStatus = 9
        val mUrlFile = File(task.saveDir)
        // Progress callbacks are throttled to 3000 ms. With setPassIfAlreadyCompleted(false),
        // OkDownload downloads again rather than reporting an already-complete file as done.
        val builder = DownloadTask.Builder(task.url, mUrlFile)
            .setMinIntervalMillisCallbackProcess(3000)
            .setPassIfAlreadyCompleted(false)

        // 设置请求头
        when {
            // Header sets differ for segment, key and plain TS URIs; applyHeaders then adds the
            // parent's headers.
            task.isSegmentUri -> builder.setHeaderMapFields(DownloadUtils.segmentHeaders(task.url, task.tsIndex))
            task.isKeyUri -> builder.setHeaderMapFields(DownloadUtils.keyHeaders(task.url, task.tsIndex))
            else -> builder.setHeaderMapFields(DownloadUtils.defaultHeaders(task.url, task.tsIndex))
        }
        DownloadManager.applyHeaders(taskM3U8, builder)
        // 创建下载任务
        val okTask = builder.build()
        // The isM3U8 extension flag is set on the built task before it is enqueued.
        okTask?.isM3U8 = true
        // 绑定所有监听器
        okTask?.enqueue4WithSpeed(
            onTaskStart = { downloadTask ->
                LogUtils.dTag(
                    TAG,
                    """
                    onTaskStart:
                    url: ${downloadTask.url}
                    taskId: ${downloadTask.id}
                    task文件大小: ${downloadTask.info?.totalLength}
                    文件已下载: ${downloadTask.info?.totalOffset}
                    文件名: ${downloadTask.info?.filename}
                    文件地址: ${downloadTask.info?.file?.absolutePath}
                    """.trimIndent()
                )
                verifyDiskSpace(downloadTask, task)
            },
            onConnectStart = { _, _, _ -> },
            onProgressWithSpeed = { downloadTask, increaseBytes, speed ->
                LogUtils.dTag(
                    "progress_test",
                    """
                    onInfoReadyWithSpeed:
                    taskId: ${downloadTask.id}
                    task文件大小: ${downloadTask.info?.totalLength}
                    文件已下载: ${downloadTask.info?.totalOffset}
                    文件名: ${downloadTask.info?.filename}
                    文件地址: ${downloadTask.info?.file?.absolutePath}
                    文件类型:${downloadTask.contentType}
                    下载速度:${speed.speed()}
                    download获取的文件名: ${downloadTask.filename}
                    """.trimIndent()
                )
            },
            onInfoReadyWithSpeed = { downloadTask, info, fromBreakpoint, _ ->
                DownloadTsDataManager.updateTsInfo(task, downloadTask, downloadTask.id)
                LogUtils.dTag(
                    TAG,
                    """
                    onInfoReadyWithSpeed:
                    taskId: ${downloadTask.id}
                    task文件大小: ${downloadTask.info?.totalLength}
                    文件已下载: ${downloadTask.info?.totalOffset}
                    文件名: ${downloadTask.info?.filename}
                    文件地址: ${downloadTask.info?.file?.absolutePath}
                    文件类型:${downloadTask.contentType}
                    download获取的文件名: ${downloadTask.filename}
                    """.trimIndent()
                )
                if (lastSpeedTime == 0L) {
                    // The speed window starts at the first info-ready callback, not at object
                    // creation.
                    lastSpeedTime = System.currentTimeMillis()
                }
            },
            onTaskEndWithSpeed = { downloadTask, cause, realCause, taskSpeed ->
                task.okDownloadId = -1
                when (cause) {
                    EndCause.COMPLETED -> {
                        // Status 1 is set first so onTsTaskFinished removes the segment from
                        // downloadList.
                        task.downloadStatus = 1
                        // The first plain, unencrypted TS segment supplies the cover when none is
                        // set, and supplies the resolution.
                        if (task.tsIndex == 0 && task.isTsTask && !taskM3U8.hasEncryption()) {
                            if (taskM3U8.cover.isEmpty()) {
                                taskM3U8.cover = task.localPath
                            }
                            MediaUtil.getTsFileResolution(taskM3U8, task.localPath)
                        }
                        onTsTaskFinished(task, downloadTask, true)
                    }

                    EndCause.CANCELED -> {
                        // Several segments may be cancelled by the same disk check. Each posts a
                        // check delayed by 1000 ms; the first to run clears the flag, so
                        // setParentErrorStatus runs only once.
                        if (taskM3U8.isErrorByDisk) {
                            ThreadUtils.getMainHandler().postDelayed({
                                if (taskM3U8.isErrorByDisk) {
                                    setParentErrorStatus(task, downloadTask, 7, "磁盘空间不足")
                                    taskM3U8.isErrorByDisk = false
                                }
                            }, 1000)

                        } else {
                            // Status 7 comes only from checkDiskSpace. Any other cancel marks the
                            // segment 2 without touching the parent.
                            if (task.downloadStatus != 7) {
                                task.downloadStatus = 2
                                onTsTaskFinished(task, downloadTask, false)
                            } else {
                                setParentErrorStatus(task, downloadTask, 7, "磁盘空间不足")
                            }
                        }
                    }

                    else -> {
                        // The failure handling is wrapped in a lambda so both network branches
                        // below can share it.
                        val action = {
                            when {
                                task.isSegmentUri -> onSegmentError(task, downloadTask, realCause)
                                task.isKeyUri -> onKeyError(task, downloadTask, realCause)
                                else -> onTsTaskFailed(task, downloadTask, realCause)
                            }
                        }
                        // A network error while offline sets parent status 6 instead of counting
                        // toward the failure tolerance. If the device is still connected, normal
                        // failure handling applies.
                        if (DownloadUtils.isNetworkException(realCause)) {
                            if (!NetworkUtils.isConnected()) {
                                LogUtils.dTag(DOWNLOAD_TEST_TAG, "当前无网")
                                setParentErrorStatus(task, downloadTask, 6, realCause?.message ?: "")
                            } else {
                                LogUtils.dTag(DOWNLOAD_TEST_TAG, "当前有网")
                                action()
                            }
                        } else {
                            action()
                        }
                    }
                }
                LogUtils.dTag(TAG, "onTaskEnd,cause:$cause,realCause:$realCause")
            }
        )
    }

    private fun getRunningCount(): Int {
        // Running slots are counted over downloadList using isNeedResume, not over activeTasks.
        val runningSize = downloadList.count {
            DownloadStatusUtils.isNeedResume(it.downloadStatus)
        }
        LogUtils.dTag("test_log", "runningSize:$runningSize")
        return runningSize
    }

    private fun retryTask(task: TsDownLoadTask) {
        // A task is retried only if its status passes canRetry. It starts if a slot is free;
        // otherwise it is marked 3 so resumeDownloads picks it up. It is then re-added only to
        // activeTasks and saved.
        if (!DownloadStatusUtils.canRetry(task.downloadStatus)) return
        if (getRunningCount() < 3) {
            task.downloadStatus = 4
            startTask(task)
        } else {
            task.downloadStatus = 3
        }
        addToQueue(task, true)
        DownloadTsDataManager.update(task)
    }

    fun refreshTaskQueue() {
        // Retry candidates are sorted by tsIndex so lower segments take the three slots first.
        val retryTasks = downloadList
            .filter { status ->
                DownloadStatusUtils.isRunning(status.downloadStatus) ||
                        DownloadStatusUtils.isPaused(status.downloadStatus) ||
                        DownloadStatusUtils.isDiskSpaceError(status.downloadStatus)
            }
            .sortedBy { it.tsIndex }
        retryTasks.forEach { retryTask(it) }
        //当队列中没有可重传的task，判断是否需要进行m3u8重传
        if (retryTasks.isEmpty()) {
            if (taskM3U8.localPath.endsWith("0__change_fail.m3u8")) {
                dealM3u8File()
            } else {
                startActiveTasks()
            }
        }
    }

    private fun startActiveTasks() {
        // Each entry starts if a slot is free, and is saved either way. The running count is
        // re-read on every iteration.
        if (activeTasks.isNotEmpty()) {
            activeTasks.forEach {
                if (getRunningCount() < 3) {
                    it.downloadStatus = 4
                    startTask(it)
                }
                DownloadTsDataManager.save(it)
            }
        }
    }

    /**
     * 清除taskTs已启动的task
     */
    fun cancelAllTasks() {
        // Only started tasks with a live OkDownload id are stopped. Every entry is marked 2 and
        // saved, and activeTasks is emptied. downloadList is kept, so refreshTaskQueue can find
        // these tasks later.
        activeTasks.forEach {
            val okDownloadId = it.okDownloadId
            if (it.downloadStatus == 9 &&
                okDownloadId != -1
            ) {
                DownloadManager.stopSynchronousTask(okDownloadId)
            }
            it.downloadStatus = 2
            DownloadTsDataManager.update(it)
        }
        activeTasks.clear()
    }

    fun deleteAllTsTask(isDeleteFile: Boolean) {
        downloadList.forEach {
            val okDownloadId = it.okDownloadId
            if (it.downloadStatus == 9 &&
                okDownloadId != -1
            ) {
                DownloadManager.stopSynchronousTask(okDownloadId)
                // The breakpoint record is removed too, so a later task with this id does not
                // resume from partial data.
                OkDownload.with().breakpointStore().remove(okDownloadId)
            }
            it.downloadStatus = 12
        }
        // Database rows and files are removed on an IO coroutine. Deleting the parent directory of
        // localPath removes the M3U8 file and all segments stored beside it.
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            DownloadTsDataManager.deleteByTasks(downloadList)
            //是否需要删除文件
            if (isDeleteFile) {
                FileUtils.delete(File(taskM3U8.localPath).parent)
            }
        }
    }
}

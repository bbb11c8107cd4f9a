/*
 * Keeps one DownloadTsQueueControl per M3U8 download task, keyed by task id, and sends start,
 * resume, pause, stop and delete requests to it. initM3U8Task rebuilds a controller from stored
 * segment rows. enqueueTsTasks builds a new controller from the task's URL lists, queuing init
 * segments, then keys, then media segments. When DownloadUtils.isTaskDownloadable fails, or resume
 * or stop finds no controller, restartM3U8Task reloads the URL list from the tsFilePath record,
 * saves it, and drops the controller and segment rows.
 */
package com.quatelin.download.core.m3u8

import status.DownloadStatusUtil as DownloadStatusHelper
import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.reflect.TypeToken
import com.quatelin.download.core.manager.DownloadDataManager
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.TsDownLoadTask
import download.utils.DownloadUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DownloadM3U8Manager {
    private const val TAG = "DownloadM3U8Manager"
    /**
     * Maps CustomDownLoadTask.id to its controller. Entries are added by initM3U8Task and
     * enqueueTsTasks and removed only in restartM3U8Task's save callback.
     */
    private val tsQueueControls: MutableMap<String, DownloadTsQueueControl> = HashMap()
    private fun isSingleUniqueUrl(urls: List<String>?): Boolean {
        // True only for a non-empty list whose entries are all equal: ["a","a"] gives true, while
        // ["a","b"], an empty list and null give false.
        return !urls.isNullOrEmpty() && urls.toHashSet().size == 1
    }

    suspend fun initM3U8Task(task: CustomDownLoadTask) {
        // Status 1 registers no controller, so later calls for this id fall to the no-controller
        // branches.
        if (task.downloadStatus == 1) return
        val tsDao = AppDatabase.getTsDownloadTaskDao()
        val allSegments = tsDao.getSegmentsByParentId(task.id)

        if (allSegments.isEmpty() || TextUtils.isEmpty(task.originalM3U8FileLocalPath)) {
            return
        }

        val m3u8File = File(task.originalM3U8FileLocalPath)
        // A missing playlist file clears the segment rows and registers nothing.
        if (!m3u8File.exists()) {
            // 不存在，清空子任务数据
            AppDatabase.getTsDownloadTaskDao().deleteSegmentsByParentId(task.id)
            return
        }

        if (!m3u8File.canRead()) {
            // Passing false reloads the URL list without deleting the download task itself.
            restartM3U8Task(task, false)
            return
        }

        // 1. 创建队列控制器并设置下载列表
        val queueControl = DownloadTsQueueControl(task)

        val activeTaskList = mutableListOf<TsDownLoadTask>()
        var currentMaxTsIndex = 0
        // One pass finds the highest tsIndex and collects segments in recoverable states, 3 or 6.
        // Each collected segment is set to 3 in memory only, because nothing here writes it back.
        for (item in allSegments) {
            if (currentMaxTsIndex < item.tsIndex) {
                currentMaxTsIndex = item.tsIndex
            }
            val isActive = DownloadStatusHelper.isRecoverable(item.downloadStatus) ||
                    item.downloadStatus == 3 ||
                    item.downloadStatus == 6
            if (isActive) {
                item.downloadStatus = 3
                activeTaskList.add(item)
            }
        }
        // Integer division rounds up to the next multiple of 100 above the highest index: 0 gives
        // 100, 99 gives 100, 100 gives 200 and 250 gives 300.
        task.currentTsMaxPosition = currentMaxTsIndex / 100 * 100 + 100
        LogUtils.dTag("my_ts_log", "重新赋值当前最大位置:${task.currentTsMaxPosition}")
        // 活跃任务按 tsIndex 排序
        val sortedActiveList = activeTaskList.sortedBy { it.tsIndex }
        val downloadAllTasks: MutableList<TsDownLoadTask> = mutableListOf()

        // Every segment not in status 1 is kept, including the active ones, in DAO order.
        for (item in allSegments) {
            if (item.downloadStatus != 1) {
                downloadAllTasks.add(item)
            }
        }
        // 2. 设置未完成的任务和活跃任务
        queueControl.resetDownloadList(downloadAllTasks)
        // The full pending list is set before the active subset, and only then is the controller
        // registered.
        queueControl.resetActiveTasks(sortedActiveList)
        // 3. 设置到管理器中
        tsQueueControls[task.id] = queueControl
    }

    /**
     * 开始下载m3u8任务
     */
    fun startM3U8Task(downLoadTask: CustomDownLoadTask) {
        if (!DownloadUtils.isTaskDownloadable(downLoadTask)) {
            // An undownloadable task is restarted with the default flag, which also deletes the
            // download task.
            restartM3U8Task(downLoadTask)
            return
        }
        val m3u8Data = downLoadTask.m3u8TsUrls
        if (!m3u8Data.isNullOrEmpty()) {
            //下载视频文件
            enqueueTsTasks(downLoadTask)
        } else {
            if (FileUtils.isFileExists(downLoadTask.tsFilePath)) {
                // The record is read on IO, then the code switches to Main. enqueueTsTasks runs
                // only inside the save callback, after the reloaded URLs have been stored.
                BaseApplication.applicationScope.launch(Dispatchers.IO) {
                    val data = DownloadDataManager.loadTsRecord(downLoadTask)
                    withContext(Dispatchers.Main) {
                        if (data.isNullOrEmpty()) {
                            //本地文件有问题
                            DownloadManager.resetTask(downLoadTask)
                        } else {
                            //说明这个流程已经完成，我需要开始下载ts文件了
                            downLoadTask.m3u8TsUrls = data
                            DownloadDataManager.saveM3u8Urls(downLoadTask) {
                                enqueueTsTasks(downLoadTask)
                            }
                        }
                    }
                }
            } else {
                //缺少文件，需要重新打开这个任务
                DownloadManager.resetTask(downLoadTask)
            }
        }
    }

    private fun restartM3U8Task(
        task: CustomDownLoadTask,
        isNeedRestartTask: Boolean = true,
    ) {
        task.fileName = task.fileName
        task.filePrimaryName = task.filePrimaryName
        // The task name is rebuilt from the URL and the byte offset is reset to 0 before the URL
        // list is reloaded.
        task.fileTaskName = DownloadUtils.buildM3u8FileName(task.url)
        task.currentOffset = 0L
        if (FileUtils.isFileExists(task.tsFilePath)) {
            BaseApplication.applicationScope.launch(Dispatchers.IO) {
                val data = DownloadDataManager.loadTsRecord(task)
                withContext(Dispatchers.Main) {
                    if (data.isNullOrEmpty()) {
                        //本地文件有问题
                        DownloadManager.resetTask(task)
                    } else {
                        //说明这个流程已经完成，我需要开始下载ts文件了
                        task.m3u8TsUrls = data
                        DownloadDataManager.saveM3u8Urls(task) {
                            // Dropping the controller means the next enqueueTsTasks builds a new
                            // one from the reloaded URL list.
                            tsQueueControls.remove(task.id)
                            if (isNeedRestartTask) {
                                DownloadManager.deleteDownloadTask(listOf(task))
                            }
                            // Segment rows are deleted in a separate IO coroutine, so they may
                            // still exist briefly after the callback returns.
                            BaseApplication.applicationScope.launch(Dispatchers.IO) {
                                AppDatabase.getTsDownloadTaskDao().deleteSegmentsByParentId(task.id)
                            }
                        }
                    }
                }
            }
        } else {
            //缺少文件，需要重新打开这个任务
            DownloadManager.resetTask(task)
        }
    }

    /***
     * 暂停m3u8任务
     */
    fun pauseM3U8Task(downLoadTask: CustomDownLoadTask) {
        // 先取消所有视频的ts列表
        tsQueueControls[downLoadTask.id]?.cancelAllTasks()
    }

    /**
     * 添加ts任务
     */
    private fun enqueueTsTasks(task: CustomDownLoadTask) {
        val queueControl = tsQueueControls[task.id]
        if (queueControl != null) {
            // An existing controller is only refreshed, and the task's URL lists are not read
            // again.
            queueControl.refreshTaskQueue()
        } else {
            val finalM3u8File = File(task.localPath)
            val newQueueControl = DownloadTsQueueControl(task)
            tsQueueControls[task.id] = newQueueControl
            val segmentUrl = task.initSegmentUri
            // The init segment and key URIs are JSON string arrays. Malformed or null input
            // throws, becomes null here, and skips that whole stage.
            val initSegmentUrl = try {
                GsonUtils.fromJson<List<String>>(segmentUrl, object : TypeToken<List<String>>() {}.type)
            } catch (e: Exception) {
                null
            }
            val keyUrl = task.initKeyUri
            val initKeyUrl = try {
                GsonUtils.fromJson<List<String>>(keyUrl, object : TypeToken<List<String>>() {}.type)
            } catch (e: Exception) {
                null
            }
            val isSingleUrl = isSingleUniqueUrl(task.m3u8TsUrls)
            var isEnablePlay = false
            // With one distinct media URL, the task gets tsTotalSize 1 and specialTaskStatus 0.
            // specialTaskStatus becomes 1 only when the init segment list is also a single
            // distinct URL equal to the first media URL. These fields are written to the database
            // only in this branch.
            if (isSingleUrl) {
                //说明不能边下边播,不能多线程下载
                task.tsTotalSize = 1
                task.specialTaskStatus = 0
                if (isSingleUniqueUrl(initSegmentUrl)) {
                    // Both `!!` are backed by isSingleUniqueUrl returning true, which rules out
                    // null and empty lists.
                    if (task.m3u8TsUrls!![0] == initSegmentUrl!![0]) {
                        //可以边下边播
                        isEnablePlay = true
                        task.specialTaskStatus = 1
                    }
                }
                DownloadDataManager.updateDownInfoToDb(task)
            }
            //开始下载initUrl
            if (!isEnablePlay && initSegmentUrl != null) {
                initSegmentUrl.forEachIndexed { index, url ->
                    val tsFolderPath = finalM3u8File.parent ?: ""
                    val tsTask = DownloadTsDataManager.createTsTask(
                        task,
                        url,
                        index,
                        tsFolderPath,
                        isInitSegment = true
                    )
                    newQueueControl.addTsTask(tsTask, false)
                }
            }
            //开始下载密钥
            if (initKeyUrl != null) {
                // Key tasks are numbered from 0 on their own and flagged with isInitKey, so their
                // indexes can overlap those of segment tasks.
                initKeyUrl.forEachIndexed { index, url ->
                    val tsFolderPath = finalM3u8File.parent ?: ""
                    val tsTask = DownloadTsDataManager.createTsTask(
                        task,
                        url,
                        index,
                        tsFolderPath,
                        isInitKey = true
                    )
                    newQueueControl.addTsTask(tsTask, false)
                }
            }
            //准备下载数据
            if (isSingleUrl) {
                //不能分段下载,只能下载第一个文件
                val tsFolderPath = finalM3u8File.parent ?: ""
                // Only one task is queued at index 0, so ["u","u","u"] yields a single download.
                val tsTask = DownloadTsDataManager.createTsTask(
                    task,
                    task.m3u8TsUrls!![0],
                    0,
                    tsFolderPath
                )
                newQueueControl.addTsTask(tsTask, false)
            } else {
                // Each URL gets its list position as its index. A null list queues no media tasks.
                task.m3u8TsUrls?.forEachIndexed { index, url ->
                    val tsFolderPath = finalM3u8File.parent ?: ""
                    val tsTask = DownloadTsDataManager.createTsTask(
                        task,
                        url,
                        index,
                        tsFolderPath
                    )
                    newQueueControl.addTsTask(tsTask, false)
                }
            }
        }
    }

    /***
     * 删除
     */
    fun deleteM3U8Task(downLoadTask: CustomDownLoadTask, isNeedDelete: Boolean) {
        // For status 1 the segment rows are removed, and the whole folder holding localPath too
        // when isNeedDelete is true.
        // Otherwise the controller deletes its segments, and nothing happens if no controller is
        // registered.
        if (downLoadTask.downloadStatus == 1) {
            // Row deletion and folder removal run on IO, and this method returns before they
            // finish.
            BaseApplication.applicationScope.launch(Dispatchers.IO) {
                AppDatabase.getTsDownloadTaskDao()
                    .deleteSegmentsByParentId(downLoadTask.id)
                if (isNeedDelete) {
                    FileUtils.delete(File(downLoadTask.localPath).parent)
                }
            }
        } else {
            // 先取消所有视频的ts列表
            tsQueueControls[downLoadTask.id]?.deleteAllTsTask(isNeedDelete)
        }
    }

    /**
     * 本地文件已经就绪了
     */
    fun isLocalFileReady(customDownLoadTask: CustomDownLoadTask): Boolean {
        // The result is true only when localPath is non-empty, the file exists and is readable,
        // and a controller is registered for the id.
        val isLocalReady = if (TextUtils.isEmpty(customDownLoadTask.localPath)) {
            false
        } else {
            val tsQueue = tsQueueControls[customDownLoadTask.id]
            val finalM3u8File = File(customDownLoadTask.localPath)
            val canRead = finalM3u8File.exists() && finalM3u8File.canRead()
            canRead && tsQueue != null
        }
        return isLocalReady
    }

    fun resumeM3U8Task(downLoadTask: CustomDownLoadTask) {
        if (!DownloadUtils.isTaskDownloadable(downLoadTask)) {
            restartM3U8Task(downLoadTask)
        } else {
            val tsQueueControl = tsQueueControls[downLoadTask.id]
            if (tsQueueControl != null) {
                // Resume reuses the registered queue by refreshing it.
                tsQueueControl.refreshTaskQueue()
            } else {
                // 创建队列
                restartM3U8Task(downLoadTask, true)
            }
        }
    }

    fun stopM3U8Task(downLoadTask: CustomDownLoadTask) {
        if (!DownloadUtils.isTaskDownloadable(downLoadTask)) {
            restartM3U8Task(downLoadTask)
        } else {
            val tsQueueControl = tsQueueControls[downLoadTask.id]
            if (tsQueueControl != null) {
                // Stop cancels the same way pause does. Unlike pause, stop restarts with deletion
                // when no controller is registered or the task is not downloadable.
                tsQueueControl.cancelAllTasks()
            } else {
                restartM3U8Task(downLoadTask, true)
            }
        }
    }
}

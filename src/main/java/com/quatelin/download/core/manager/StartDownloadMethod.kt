/*
 * Starts a batch of download tasks. A batch containing any non-test task is dropped when there is
 * no network. Otherwise each task gets a file path that is unique among queued tasks and is
 * initialized or prepared according to its status. The batch is then queued, announced to
 * listeners on the main thread, persisted and started. M3U8 tasks suspend the loop until their URL
 * list is saved.
 */
package com.quatelin.download.core.manager

import app.dialog2.showIconDialog as showBatteryOptimizationDialog
import app.prefs.AppPrefs
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libresource.R
import com.quatelin.room.bean.CustomDownLoadTask
import download.utils.DownloadUtils
import event.BatteryOptimizationEvent
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * On a first download, when battery optimization is not ignored, shows a dialog whose action posts
 * BatteryOptimizationEvent and clears isFirstDownload, so later calls skip the dialog;
 * hasStartDownload is set on every call.
 */
private fun startDownloadMethod() {
    if (AppPrefs.isFirstDownload && !StoragePermissionHelper.isBatteryOptimizationIgnored()) {
        showBatteryOptimizationDialog(ActivityUtils.getTopActivity()) {
            EventBus.getDefault().post(BatteryOptimizationEvent())
        }
        AppPrefs.isFirstDownload = false
    }
    AppPrefs.hasStartDownload = true
}

suspend fun startDownloadMethod(
    list: List<CustomDownLoadTask>,
    startTaskCallBack: () -> Unit,
    callback: () -> Unit,
) {
    // An empty list gives false here, so the network check and the toast are both skipped.
    val noTestTask = list.any { !it.isTest }
    if (noTestTask && !NetworkUtils.isConnected()) {
        ToastHelper.showShortRes(R.string.network_connection_failed)
        return
    }
    // 主线程发布事件
    withContext(Dispatchers.Main) {
        startDownloadMethod()
    }
    val startTime = System.currentTimeMillis()
    // 创建所有任务文件名的HashSet，用于重名检测
    val fileNameMap =
        DownloadQueueManager.getAllTaskList().map { task ->
            "${task.folderPaths}${File.separator}${task.fileName}"
        }.toHashSet()
    list.forEach { task ->
        if (task.fileName.isBlank()) {
            task.fileName = DownloadUtils.getFileNameFromUrl(task.url)
        }
        // Paths are compared after sanitizing; each chosen path goes into fileNameMap, so two
        // tasks in this batch with the same name also end up with different names.
        val fullPath =
            "${task.folderPaths}${File.separator}${DownloadUtils.sanitizeFileNameStrict(task.fileName)}"

        if (fullPath in fileNameMap) {
            // 检测到重名，自动重命名
            val uniqueName = DownloadDataManager.makeUniqueName(fullPath, fileNameMap)
            fileNameMap.add(uniqueName)
            task.fileName = FileUtils.getFileName(uniqueName)
        } else {
            fileNameMap.add(fullPath)
            task.fileName = FileUtils.getFileName(fullPath)
        }
        when (task.downloadStatus) {
            101 -> {
                DownloadDataManager.initNewTask(task)
            }

            else -> {
                val downloadBean = DownloadDataManager.prepareNewTask(task)
                // 如果是M3U8任务，保存URL列表
                if (downloadBean.isM3U8) {
                    // Bridges the callback-based save into this suspend function, so the next task
                    // is not processed until this task's M3U8 URLs are saved; if the callback
                    // never fires, the whole call stays suspended.
                    suspendCoroutine<Unit> { cont ->
                        DownloadDataManager.saveM3u8Urls(downloadBean) {
                            cont.resume(Unit)
                        }
                    }
                }
            }
        }
    }
    LogUtils.wTag("devtrace", "startDownloadTaskstartTime: ${System.currentTimeMillis() - startTime}")

    // Counted before the new tasks are added to the queue below; when no slot is free, 3 is passed
    // instead.
    val currentRunningSize =
        if (DownloadQueueManager.hasFreeSlot()) {
            DownloadQueueManager.countActiveTasks()
        } else {
            3
        }

    DownloadQueueManager.addTasksToAll(list)
    withContext(Dispatchers.Main) {
        addTasksToDownloadList(
            callback,
            list.toMutableList(),
            noTestTask,
        )
    }
    DownloadDataManager.updateTaskList(list)
    DownloadManager.startTasksFor(list, currentRunningSize)
    startTaskCallBack.invoke()
}

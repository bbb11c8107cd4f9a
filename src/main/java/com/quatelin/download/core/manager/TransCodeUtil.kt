/*
 * Runs one server-side transcode per file id as a coroutine on the application scope. When the
 * reply arrives, the task moves on to a normal download or back to an error state. The jobs map,
 * keyed by fileId, is the only shared state. Pause, cancel and remove all just cancel and drop the
 * job, leaving the task's status to whoever called them.
 */
package com.quatelin.download.core.manager

import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiSuccessResponse
import com.quatelin.room.bean.CustomDownLoadTask
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A cloud file that needs transcoding is first converted by the server (/offline/transcode); the
 * download then starts from the address the server answers with. Statuses: 101 waiting, 102
 * running, 103 paused, 105 paused offline.
 */
object TransCodeUtil {
    private val jobs = ConcurrentHashMap<Int, Job>()

    fun startTranscode(task: CustomDownLoadTask) {
        task.downloadStatus = 102
        DownloadDataManager.updateDownInfoToDb(task)
        DownloadListenerManager.notifyTaskAdded(task)
        jobs[task.fileId] = BaseApplication.applicationScope.launch(Dispatchers.IO) {
            val res = OkRepository.transcode(mapOf("file_id" to task.fileId))
            jobs.remove(task.fileId)
            // A task whose status was changed while the request ran, for example set to 103, is
            // left as that code set it.
            if (task.downloadStatus != 102) return@launch
            val url = (res as? ApiSuccessResponse)?.response?.downloadUrl
            // A success reply with a missing or empty downloadUrl counts as a failure too, as does
            // any non-success reply.
            if (url.isNullOrEmpty()) {
                task.downloadStatus = 0
                DownloadManager.reportTaskError(listOf(task), "转码失败: ${res.msg}")
                DownloadDataManager.updateDownInfoToDb(task)
                DownloadListenerManager.notifyTaskAdded(task)
                DownloadManager.updateTask(task)
            } else {
                task.url = url
                task.downloadStatus = 4
                DownloadManager.startOkDownloadTask(task)
            }
        }
    }

    fun pauseTransCode(fileId: Int) = cancel(fileId)

    fun cancelTranscode(fileId: Int) = cancel(fileId)

    fun removeTransCode(fileId: Int) = cancel(fileId)

    fun stop() {
        jobs.values.forEach { it.cancel() }
        jobs.clear()
    }

    private fun cancel(fileId: Int) {
        jobs.remove(fileId)?.cancel()
    }
}

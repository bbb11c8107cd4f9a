/*
 * Builds and stores the per-file records of an m3u8 download: each TsDownLoadTask points to its
 * parent CustomDownLoadTask through parentId and is a media segment, a key or an init map. Saves
 * and updates are launched in the application scope on a dispatcher that runs one block at a time,
 * so they run in the order issued and the calls return at once. deleteByTasks instead suspends
 * until the DAO returns.
 */
package com.quatelin.download.core.m3u8

import com.liulishuo.okdownload.DownloadTask
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.TsDownLoadTask
import download.utils.DownloadUtils
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The segments, keys and init maps of an m3u8 task, kept in ts_download_bean. */
object DownloadTsDataManager {

    private val dbDispatcher = Dispatchers.IO.limitedParallelism(1)

    private fun dbLaunch(block: suspend () -> Unit) {
        // Any DAO failure is caught here, so a failed write is dropped without the caller hearing
        // of it.
        BaseApplication.applicationScope.launch(dbDispatcher) { runCatching { block() } }
    }

    fun createTsTask(
        parent: CustomDownLoadTask,
        url: String,
        index: Int,
        saveDir: String,
        isInitSegment: Boolean = false,
        isInitKey: Boolean = false,
    ): TsDownLoadTask = TsDownLoadTask().apply {
        id = UUID.randomUUID().toString()
        parentId = parent.id
        this.url = url
        this.saveDir = saveDir
        tsIndex = index
        isSegmentUri = isInitSegment
        isKeyUri = isInitKey
        // If both flags are set, the init-map name wins.
        fileName = when {
            isInitSegment -> DownloadUtils.buildMapFileName(url, index)
            isInitKey -> DownloadUtils.buildKeyFileName(url, index)
            else -> DownloadUtils.buildTsFileName(url, index)
        }
        // New records start at 3, the waiting status that prepareNewTask also gives a new parent
        // task.
        downloadStatus = 3
        createTime = System.currentTimeMillis()
    }

    fun createTask(parent: CustomDownLoadTask, url: String, index: Int, saveDir: String) =
        createTsTask(parent, url, index, saveDir)

    fun save(task: TsDownLoadTask) {
        dbLaunch { AppDatabase.getTsDownloadTaskDao().insertSegment(task) }
    }

    fun update(task: TsDownLoadTask) {
        dbLaunch { AppDatabase.getTsDownloadTaskDao().updateSegment(task) }
    }

    fun updateTsInfo(task: TsDownLoadTask, okTask: DownloadTask, okDownloadId: Int? = null) {
        okDownloadId?.let { task.okDownloadId = it }
        // Sizes and path change only when OkDownload has them; the row is saved either way.
        okTask.info?.let {
            task.totalLength = it.totalLength
            task.currentOffset = it.totalOffset
        }
        okTask.file?.let { task.localPath = it.absolutePath }
        update(task)
    }

    suspend fun deleteByTasks(list: List<TsDownLoadTask>) {
        AppDatabase.getTsDownloadTaskDao().deleteSegments(list.toList())
    }
}

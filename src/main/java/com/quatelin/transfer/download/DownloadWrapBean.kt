package com.quatelin.transfer.download

import com.quatelin.room.bean.CustomDownLoadTask

/** A row of the download list: one task, or a folder of tasks. */
class DownloadWrapBean {
    var downloadTask: CustomDownLoadTask? = null
    var folderTask: FolderDLTask? = null
    /** How many tasks the folder holds in all tabs (set on the collapsed list). */
    var expectedSize: Int = 0

    val isFolderType: Boolean get() = folderTask != null

    /** A folder of unfinished tasks. */
    fun isRunningDir(): Boolean = folderTask?.runningFolder == true

    val fileName: String get() = folderTask?.folderName ?: downloadTask?.fileName ?: ""

    val taskCount: Int get() = folderTask?.taskCount ?: 0

    val id: String get() = downloadTask?.id ?: folderTask?.folderPath ?: ""

    fun addDownloadTask(task: CustomDownLoadTask) {
        folderTask?.addDownloadTask(task)
    }
}

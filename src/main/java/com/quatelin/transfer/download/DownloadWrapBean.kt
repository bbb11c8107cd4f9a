/*
 * Wraps one list row that is either a single download task or a folder of them, and answers what
 * the row shows and which actions apply. When folderTask is set it supplies the name, count,
 * status and icon; otherwise they come from downloadTask. Each getter has a fallback for when both
 * are null.
 */
package com.quatelin.transfer.download

import com.quatelin.room.bean.CustomDownLoadTask
import status.DownloadStatusUtil

/** A row of the download list: one task, or a folder of tasks. */
class DownloadWrapBean {
    var downloadTask: CustomDownLoadTask? = null
    var folderTask: FolderDLTask? = null
    /** How many tasks the folder holds in all tabs (set on the collapsed list). */
    var expectedSize: Int = 0

    val isFolderType: Boolean get() = folderTask != null

    /** A folder of unfinished tasks. */
    fun isRunningDir(): Boolean = folderTask?.runningFolder == true

    /**
     * A folder's name comes before a task's; with neither set, the name is empty.
     */
    val fileName: String get() = folderTask?.folderName ?: downloadTask?.fileName ?: ""

    /**
     * A task row counts 0.
     */
    val taskCount: Int get() = folderTask?.taskCount ?: 0

    /**
     * Uses the task's id, else the folder path, else an empty string.
     */
    val id: String get() = downloadTask?.id ?: folderTask?.folderPath ?: ""

    /** One row per task, and per folder and kind (a folder has a running row and a finished row). */
    val theSameId: String get() = folderTask?.let { "folder:${it.folderPath}:${it.runningFolder}" } ?: id

    /** The name as last shown (highlighted or shortened); null rebuilds it from fileName. */
    var displayName: String? = null

    /** A folder shows the folder icon (a resource id), a task its cover address. */
    val cover: Any? get() = if (isFolderType) com.quatelin.libresource.R.mipmap.icon_folder_normal else downloadTask?.cover

    /**
     * Gives -1 when neither a task nor a folder is set.
     */
    val downloadStatus: Int get() = downloadTask?.downloadStatus ?: folderTask?.downloadStatus ?: -1

    /** A finished task, or a folder of finished tasks. */
    val isComplete: Boolean get() = if (isFolderType) !isRunningDir() else DownloadStatusUtil.isCompleted(downloadStatus)

    /**
     * A folder can pause only while it is a running folder and one of its tasks can pause.
     */
    val canPauseStatus: Boolean
        get() = if (isFolderType) isRunningDir() && folderTask?.canPauseStatus == true else DownloadStatusUtil.canPause(downloadStatus)

    /** A paused or failed task (or a folder holding one) that "start all" starts again. */
    val canContinue: Boolean
        get() = if (isFolderType) isRunningDir() && folderTask?.subTaskList?.any { DownloadStatusUtil.canStart(it.downloadStatus) } == true
        else DownloadStatusUtil.canStart(downloadStatus)

    fun addDownloadTask(task: CustomDownLoadTask) {
        // Does nothing on a task row, where folderTask is null.
        folderTask?.addDownloadTask(task)
    }
}

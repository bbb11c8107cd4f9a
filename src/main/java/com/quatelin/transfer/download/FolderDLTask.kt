/*
 * Groups the tasks saved under one folder so the list can show them as one row. The row's size,
 * status and shown task are derived from the member tasks on every read, not stored.
 * addDownloadTask keeps the members unique by id.
 */
package com.quatelin.transfer.download

import com.blankj.utilcode.util.FileUtils
import com.quatelin.room.bean.CustomDownLoadTask
import status.DownloadStatusUtil

/** A folder row of the download list: the tasks saved under one folder, shown as one. */
class FolderDLTask {
    var folderName: String = ""
    var folderHierarchy: Int = 0
    /** True for a folder of unfinished tasks, false for a folder of finished ones. */
    var runningFolder: Boolean = false
    var folderPath: String = ""
    var createTime: Long = 0L
    val subTaskList: MutableList<CustomDownLoadTask> = mutableListOf()

    val taskCount: Int get() = subTaskList.size

    /**
     * Sums the members' lengths, giving 0 for an empty folder.
     */
    val totalLength: Long get() = subTaskList.sumOf { it.totalLength }

    /** 4 while one task downloads, else 3 while one waits, 2 while one is paused, 0 when all failed. */
    val downloadStatus: Int
        get() = when {
            // The first matching rule wins: with one task downloading and another paused, the
            // folder reports 4.
            subTaskList.any { DownloadStatusUtil.isDownloading(it.downloadStatus) } -> 4
            subTaskList.any { DownloadStatusUtil.isPending(it.downloadStatus) } -> 3
            subTaskList.any { DownloadStatusUtil.isPaused(it.downloadStatus) } -> 2
            // allError is false for an empty folder, so an empty folder falls through to 1.
            allError -> 0
            else -> 1
        }

    /** The task the row shows: the last one that is downloading, else the last one. */
    val downloadTask: CustomDownLoadTask?
        get() = subTaskList.lastOrNull { DownloadStatusUtil.isDownloading(it.downloadStatus) } ?: subTaskList.lastOrNull()

    val allError: Boolean get() = subTaskList.isNotEmpty() && subTaskList.all { DownloadStatusUtil.isFailed(it.downloadStatus) }

    val canPauseStatus: Boolean get() = subTaskList.any { DownloadStatusUtil.canPause(it.downloadStatus) }

    /**
     * True if at least one member's localPath names an existing file.
     */
    fun hasFileExists(): Boolean = subTaskList.any { FileUtils.isFile(it.localPath) }

    /** A task already in the folder (same id) is replaced, a new one appended. */
    fun addDownloadTask(task: CustomDownLoadTask) {
        // Matches on id only; a replaced task keeps its place in the list.
        val index = subTaskList.indexOfFirst { it.id == task.id }
        if (index >= 0) subTaskList[index] = task else subTaskList.add(task)
    }
}

/*
 * Groups the checks that the upload and backup code reads: sign-in gates, what the task list
 * offers, whether backup waits for Wi-Fi, and each task's type and mode. Each check is computed on
 * every call from UserSession, AppState, NetworkUtils or the tasks given; only userId is held.
 */
package com.quatelin.libupload.utlis

import com.blankj.utilcode.util.NetworkUtils
import com.quatelin.libbase.common.AppState
import com.quatelin.room.bean.UploadTask
import session.UserSession
import state.BackupState
import uploadstatus.UploadStatusHelper

/** Gates and list checks of uploads and backup. */
object UploadUtils {
    /** The user whose backup settings are in force. */
    var userId = 0
        private set

    fun setUserId(id: Int) {
        userId = id
    }

    /** Uploads go to the signed-in user's cloud. */
    fun canUpload(): Boolean = UserSession.isLoggedIn()

    /** While tasks run, the list offers "Pause all". */
    fun canResume(tasks: List<UploadTask>): Boolean = tasks.any { UploadStatusHelper.isActive(it.uploadStatus) }

    /** Nothing runs and something is paused: the list offers "Continue all". */
    fun isFinished(tasks: List<UploadTask>): Boolean =
        tasks.none { UploadStatusHelper.isActive(it.uploadStatus) } && tasks.any { UploadStatusHelper.isPaused(it.uploadStatus) }

    /** Backup runs for the signed-in user only. */
    fun isBackupAllowed(): Boolean = UserSession.isLoggedIn()

    /** Without leave to use mobile data, backup waits for Wi-Fi. */
    fun isWifiRequired(config: BackupState): Boolean =
        config.enableUsingMobileData != true && !AppState.running && !NetworkUtils.isWifiConnected()

    /** On mobile data without leave to use it, "continue" first asks (the status bar's tip). */
    fun canStartBackup(config: BackupState): Boolean = isWifiRequired(config)

    /**
     * Same result as isWifiRequired. It is true only when enableUsingMobileData is not true (null
     * counts as not allowed), AppState.running is false and no Wi-Fi is connected.
     */
    fun needsWifiCheck(config: BackupState): Boolean = isWifiRequired(config)

    /**
     * Finished tasks are ignored; true when any other task is an image.
     */
    fun getUnFinishIsImage(tasks: List<UploadTask>): Boolean =
        tasks.any { !UploadStatusHelper.isFinished(it.uploadStatus) && it.isImage }

    fun getUnFinishIsVideo(tasks: List<UploadTask>): Boolean =
        tasks.any { !UploadStatusHelper.isFinished(it.uploadStatus) && it.isVideo }

    fun getUploadType(task: UploadTask): Int = task.fileType

    /**
     * Backup tasks give mode 2 and every other task gives 1.
     */
    fun getUploadMode(task: UploadTask): Int = if (task.isBackUp) 2 else 1
}

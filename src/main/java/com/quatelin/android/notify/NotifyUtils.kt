/*
 * Adapts three kinds of transfer items (upload, download and transfer-message wrappers behind
 * Notifiable) to the fields a status-bar notification shows. Each helper dispatches on the
 * concrete wrapper type and falls back to an empty string, zero, null or false for any other type.
 * Callers push changes through updateNotification, which serializes work under a mutex, throttles
 * updates for actively transferring items to one per second, and hands off to notifyItemChanged.
 * That method posts a completion notice for a finished item, then rebuilds notifyList as the three
 * newest items the user has not dismissed and passes it to OkNotifyManager when notifications are
 * enabled. lastUpdateTime and notifyList are state of this singleton shared by every caller.
 */
package com.quatelin.android.notify

import notify.bean.Notifiable
import notify.bean.WrappedDownLoad
import notify.bean.WrappedUpload
import notify.bean.WrappedWsMessage
import notify.bean.wrapDownLoadTasks
import notify.bean.wrapUploadTasks
import notify.bean.wrapWsMessages
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NotificationUtils
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.bean.VideoItemBean
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.isVideo
import com.quatelin.libhttp.bean.WsMessage
import com.quatelin.libresource.R
import com.quatelin.libupload.OKUploadDataManager
import com.quatelin.room.bean.CustomDownLoadTask
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import uploadstatus.UploadStatusHelper
import status.DownloadStatusUtil as DownloadStatusHelper
import transferstate.TransferStatusChecker

object NotifyUtils {
    const val TAG = "通知"
    //最后一次更新时间
    private var lastUpdateTime = 0L

    const val ACTION_NOTIFY_DELETE = "com.quatelin.NOTIFY_DELETE"

    /**
     * Replaced on each rebuild in notifyItemChanged and holds at most three items; it is a public
     * mutable var, so outside code can read it or swap the instance.
     */
    var notifyList: MutableList<Notifiable> = mutableListOf()

    /**
     * Returns the completed fraction, counting segments for M3U8 messages and bytes otherwise. A
     * null count reads as 0, and a null or zero total is raised to 1, so 30 of 120 segments gives
     * 0.25 and 500 bytes with a missing total gives 500.0 rather than a division by zero.
     */
    fun getProgress(item: WsMessage): Float {
        return if (item.isM3u8 == true) {
            (item.downloadSegment ?: 0).toFloat() / (item.totalSegment ?: 1).coerceAtLeast(1)
        } else {
            (item.downloadSize ?: 0L).toFloat() / (item.totalSize ?: 1L).coerceAtLeast(1L)
        }
    }


    /**
     * 是否已暂停
     * */
    fun canPause(item: Notifiable): Boolean {
        // Returns true when the item's status is paused, using the status helper for its type;
        // messages are judged from both their download and transfer status.
        return when (item) {
            is WrappedUpload -> UploadStatusHelper.isPaused(item.task.uploadStatus)
            is WrappedDownLoad -> DownloadStatusHelper.isDownloadPaused(item.task.downloadStatus)
            is WrappedWsMessage -> TransferStatusChecker.isTransferPaused(item.message.downloadStatus,item.message.transferStatus)
            else -> false
        }
    }

    /**
     * 是否等待中
     * */
    fun canResume(item: Notifiable): Boolean {
        // Returns true when the item is waiting in the queue; messages are judged from both their
        // download and transfer status.
        return when (item) {
            is WrappedUpload -> UploadStatusHelper.isPending(item.task.uploadStatus)
            is WrappedDownLoad -> DownloadStatusHelper.isDownloadPending(item.task.downloadStatus)
            is WrappedWsMessage -> TransferStatusChecker.isTransferPending(item.message.downloadStatus,item.message.transferStatus)
            else -> false
        }
    }


    fun isVideoNotify(item: Notifiable): Boolean {
        return when (item) {
            is WrappedUpload -> {
                item.task.isVideo
            }
            is WrappedDownLoad -> {
                // A download that belongs to a folder task never counts as a video notification,
                // even when the task itself is a video.
                item.task.isVideo() && !item.task.isInFolderTask()
            }
            is WrappedWsMessage -> {
                item.message.downloadName.isVideo()
            }
            else -> false
        }
    }


    /**
     * 可重新传输
     * */
    fun canRestart(item: Notifiable): Boolean {
        // True only for items whose status helper reports a failure.
        return when (item) {
            is WrappedUpload -> UploadStatusHelper.isFailed(item.task.uploadStatus)
            is WrappedDownLoad -> DownloadStatusHelper.isDownloadFailed(item.task.downloadStatus)
            is WrappedWsMessage -> TransferStatusChecker.isTransferFailed(item.message.downloadStatus,item.message.transferStatus)
            else -> false
        }
    }

    fun getFileName2(item: Notifiable): String {
        // Folder tasks always show the second-level hierarchy name. Other downloads use their file
        // name and fall back to that hierarchy name only when the file name is null. A null
        // message name becomes an empty string.
        return when (item) {
            is WrappedUpload -> {
                item.task.fileName
            }

            is WrappedDownLoad -> {
                (if (item.task.isInFolderTask()) null else item.task.fileName) ?: item.task.getHierarchyName(2)
            }

            is WrappedWsMessage -> {
                item.message.downloadName ?: ""
            }

            else -> ""
        }
    }

    /**
     * 进度文本
     * */
    fun getProgressText(item: Notifiable): String {
        return when (item) {
            is WrappedUpload -> {
                String.format(
                    "%1s / %2s",
                    formatFileSize(item.task.bytesCurrent),
                    formatFileSize(item.task.fileSize)
                )
            }

            is WrappedDownLoad -> {
                val downloaded = item.task.currentOffset
                val total = item.task.totalLength
                String.format(
                    "%1s / %2s",
                    formatFileSize(downloaded),
                    formatFileSize(total)
                )
            }

            is WrappedWsMessage -> {
                // A message's transferred byte count is derived from the progress fraction. An
                // M3U8 message at 30 of 120 segments with a 1000-byte total shows 250 of 1000
                // bytes, and a null total shows 0 on both sides.
                val total = item.message.totalSize ?: 0L
                val downloaded = (total * getProgress(item.message)).toLong()
                String.format(
                    "%1s / %2s",
                    formatFileSize(downloaded),
                    formatFileSize(total)
                )
            }

            else -> ""
        }
    }

    /**
     * 是否完成
     * */
    fun isFinished(item: Notifiable): Boolean {
        // Downloads count as finished only at status 1 and messages only at transfer status 3, the
        // same values notifyItemChanged checks before posting the completion notice.
        return when (item) {
            is WrappedUpload -> {
                UploadStatusHelper.isCompleted(item.task.uploadStatus)
            }

            is WrappedDownLoad -> {
                item.task.downloadStatus == 1
            }

            is WrappedWsMessage -> {
                item.message.transferStatus == 3
            }

            else -> false
        }
    }

    /**
     * 文件大小文本
     * */
    fun getTotalSizeText(item: Notifiable): String {
        return when (item) {
            is WrappedUpload -> {
                formatFileSize(item.task.fileSize)
            }

            is WrappedDownLoad -> {
                formatFileSize(item.task.totalLength)
            }

            is WrappedWsMessage -> {
                formatFileSize(item.message.totalSize)
            }

            else -> ""
        }
    }

    /**
     * Serializes updateNotification so that the shared throttle timestamp and the notifyList
     * rebuild are not interleaved by concurrent coroutines.
     */
    private val mutex = Mutex()

    /**
     * 更新通知栏
     * */
    suspend fun updateNotification(item: Notifiable? = null): Unit = mutex.withLock {
        // A null item skips both the test-task filter and the throttle, and only rebuilds the
        // list.
        if (item != null) {
            // Test downloads return before anything happens, so they neither post a notice nor
            // trigger a rebuild.
            if (item is WrappedDownLoad && item.task.isTest) {
                return
            }

            val curTime = System.currentTimeMillis()
            val millisUntilFinished = curTime - lastUpdateTime
            // lastUpdateTime is one timestamp shared by all items, so the one-second window
            // applies across them. An actively transferring item arriving 400 ms after any earlier
            // update is dropped. Items that are not transferring, such as paused, pending, failed
            // or finished ones, always pass, so their latest state is not lost to the throttle.
            if (millisUntilFinished >= 1000L || !isStopped(item)) {
                lastUpdateTime = System.currentTimeMillis()
                notifyItemChanged(item)
            }
        } else {
            notifyItemChanged(null)
        }

    }

    /**
     * 获取任务类型
     * */
    fun getItemType(item: Notifiable): Int {
        // The codes are 0 for downloads, 1 for uploads and 2 for transfer messages; unknown types
        // also give 0, the same as a download.
        return when (item) {
            is WrappedUpload -> {
                1
            }

            is WrappedDownLoad -> {
                0
            }

            is WrappedWsMessage -> {
                2
            }

            else -> 0
        }

    }


    /**
     * 任务是否正在传输
     * */
    fun isStopped(item: Notifiable): Boolean {
        // Returns true while the item is actively uploading, downloading or transferring;
        // updateNotification throttles exactly the items for which this holds.
        return when (item) {
            is WrappedUpload -> UploadStatusHelper.isUploading(item.task.uploadStatus)
            is WrappedDownLoad -> DownloadStatusHelper.isDownloading(item.task.downloadStatus)
            is WrappedWsMessage -> TransferStatusChecker.isDownloadActive(item.message.downloadStatus,item.message.transferStatus)
            else -> false
        }
    }

    /**
     * 完成文本
     */
    fun getCompletedText(notifyBean: Notifiable): String {
        return when (notifyBean) {
            is WrappedUpload -> {
                getString2(R.string.toast_upload_completed)
            }

            is WrappedDownLoad -> {
                getString2(R.string.download_completed)
            }

            is WrappedWsMessage -> {
                getString2(R.string.save_completed)
            }

            else -> {
                ""
            }
        }
    }


    /**
     * 获取速度文本
     */
    fun getSpeedText(item: Notifiable): String {
        // Transfer messages and unknown types have no speed text and return an empty string.
        return when (item) {
            is WrappedUpload -> item.task.speed
            is WrappedDownLoad -> item.task.coverSpeed
            else -> ""
        }
    }

    /**
     * Runs in two phases. It first posts a completion notice when the given item's status marks it
     * finished, then rebuilds the whole visible list from the task managers. A null item gets only
     * the second phase.
     */
    private fun notifyItemChanged(item: Notifiable?) {
        when (item) {
            is WrappedUpload -> {
                //上传完成
                if (item.task.uploadStatus == 5) {
                    // For an upload at status 5, the task's running notification is cancelled with
                    // isDeleteTask first, and the completion notice is sent after that.
                    LogUtils.eTag(TAG, "NotificationComplete---->${item.task.fileName}")
                    //完成取消
                    OkNotifyManager.getInstance()
                        .cancelTaskNotification(item, isDeleteTask = true)

                    OkNotifyManager.getInstance()
                        .sendCompletedNotification(BaseApplication.getApplication(), item)
                }

            }

            is WrappedDownLoad -> {
                //下载任完成
                when (item.task.downloadStatus) {
                    1 -> {
                        LogUtils.eTag(TAG, "NotificationComplete---->${item.task.fileName}")
                        //完成取消
                        OkNotifyManager.getInstance()
                            .cancelTaskNotification(item, isDeleteTask = true)

                        OkNotifyManager.getInstance()
                            .sendCompletedNotification(BaseApplication.getApplication(), item)
                    }

                    // Status 12 only cancels the task's notification and sends no completion
                    // notice.
                    12 -> {
                        LogUtils.eTag(TAG, "cancelNotification---->${item.task.fileName}")
                        OkNotifyManager.getInstance()
                            .cancelTaskNotification(item, isDeleteTask = true)

                    }
                }
            }

            is WrappedWsMessage -> {
                //转存任完成
                if(item.message.transferStatus == 3){
                    LogUtils.eTag(TAG, "NotificationComplete---->${item.message.downloadName}")
                    //完成取消
                    OkNotifyManager.getInstance()
                        .cancelTaskNotification(item, isDeleteTask = true)

                    OkNotifyManager.getInstance()
                        .sendCompletedNotification(BaseApplication.getApplication(), item)
                }
            }
        }


        // Collects pending non-test downloads, every upload task from the upload manager and
        // pending transfer messages, in that order, before sorting the combined list.
        val runningList = mutableListOf<Notifiable>().apply {
            val downList = DownloadQueueManager.getNonTestPendingTasks().wrapDownLoadTasks()
            addAll(downList)
            //上传数据
            val uploadList = OKUploadDataManager.getInstance().getAllTasks().wrapUploadTasks()
            addAll(uploadList)
            //转存
            val saveList = WsMessageManager.instance.getPendingMessages().wrapWsMessages()
            addAll(saveList)

        }.sortedByDescending {
            // Message creation times are scaled by 1000 so they compare with the download and
            // upload timestamps; a value of 100 becomes 100000. Any other type sorts as 0 and so
            // lands last.
            when (it) {
                is WrappedDownLoad -> it.task.createTime
                is WrappedUpload -> it.task.createTime
                is WrappedWsMessage -> it.message.createTime * 1000 // 秒转毫秒
                else -> 0L // 默认值
            }
        }
            .filterNot {  //过滤已经移除的任务
                // Filtering happens before take(3), so an item the user removed frees its slot for
                // the next newest one.
                OkNotifyManager.getInstance().userRemovedIds.contains(it.notifyId)
            }.take(3)

        // Each rebuild logs every kept item's id and display name, followed by a separator line.
        runningList.forEach {
            LogUtils.eTag(TAG,"runningList: ${it.notifyId}, ${getFileName2(it)}")
        }

        LogUtils.eTag(TAG,"--------------")

        // The same list instance is cleared and refilled, so anyone already holding it sees the
        // new contents.
        notifyList.clear()
        notifyList.addAll(runningList)

        // The list is rebuilt even when notifications are disabled; only the push to the status
        // bar is skipped.
        if (NotificationUtils.areNotificationsEnabled()) {
            //更新状态栏通知
            OkNotifyManager.getInstance().updateTasks(notifyList)
        }

    }


    /**
     * Uploads use their stored percent, and downloads use getDownloadPercent, capped at 99.
     * Messages truncate the progress fraction, so 0.257 gives 25.
     */
    fun getPercent2(item: Notifiable): Int {
        return when (item) {
            is WrappedUpload -> item.task.percent
            is WrappedDownLoad -> item.task.getDownloadPercent()
            is WrappedWsMessage -> (getProgress(item.message) * 100).toInt()
            else -> 0
        }
    }

    /**
     * Each branch checks states in a fixed order and returns the first match. A status matching
     * none of them, such as completed, yields an empty string. Messages are checked for active
     * download first, then saving, pending and failed.
     */
    fun getStatusText(notifyBean: Notifiable): String {
        return when (notifyBean) {
            is WrappedUpload -> {
                when {
                    UploadStatusHelper.isUploading(notifyBean.task.uploadStatus) -> getString2(R.string.uploading)
                    UploadStatusHelper.isPending(notifyBean.task.uploadStatus) -> getString2(R.string.upload_pending)
                    UploadStatusHelper.isFailed(notifyBean.task.uploadStatus) -> getString2(R.string.upload_failed)
                    UploadStatusHelper.isPaused(notifyBean.task.uploadStatus) -> getString2(R.string.upload_paused)
                    else -> ""
                }
            }

            is WrappedDownLoad -> {
                when {
                    DownloadStatusHelper.isDownloading(notifyBean.task.downloadStatus) -> getString2(R.string.downloading)
                    DownloadStatusHelper.isDownloadPending(notifyBean.task.downloadStatus) -> getString2(R.string.download_pending)
                    DownloadStatusHelper.isDownloadFailed(notifyBean.task.downloadStatus) -> getString2(R.string.download_failed)
                    DownloadStatusHelper.isDownloadPaused(notifyBean.task.downloadStatus) -> getString2(R.string.download_paused)
                    else -> ""
                }
            }

            is WrappedWsMessage -> {
                when {
                    TransferStatusChecker.isDownloadActive(notifyBean.message.downloadStatus,notifyBean.message.transferStatus) -> getString2(R.string.offline_downloading)
                    TransferStatusChecker.isSaving(notifyBean.message.transferStatus) -> getString2(R.string.offline_saving_dot)
                    TransferStatusChecker.isTransferPending(notifyBean.message.downloadStatus,notifyBean.message.transferStatus) -> getString2(R.string.save_pending)
                    TransferStatusChecker.isTransferFailed(notifyBean.message.downloadStatus,notifyBean.message.transferStatus) -> getString2(R.string.save_failed)
                    else -> ""
                }
            }

            else -> ""
        }
    }

    /**
     * 下载进度百分比，最大99
     */
    private fun CustomDownLoadTask.getDownloadPercent(): Int {
        // 500 of 1000 bytes gives 50, and a complete 1000 of 1000 still gives 99. A zero total
        // length is divided as 1.
        return (currentOffset.toFloat() / totalLength.coerceAtLeast(1L) * 100F).toInt()
            .coerceAtMost(99)
    }

    /**
     * Each branch fills the fields its source provides and leaves the rest to VideoItemBean's
     * defaults, and all set fromType to notification. Message durations are truncated from float
     * to long, with null read as 0, and a null message size becomes 0.
     */
    fun toVideoItemBean(item: Notifiable): VideoItemBean? {
        return when (item) {
            is WrappedUpload -> {
                val data = item.task
                VideoItemBean(
                    fileId = data.fileId,
                    videoName = data.fileName,
                    cover = data.filePath,
                    width = data.width,
                    height = data.height,
                    duration = data.duration,
                    fileSize = data.fileSize,
                    filePath = data.filePath,
                    fromType = "notification",
                )
            }
            is WrappedDownLoad -> {
                val data = item.task
                VideoItemBean(
                    videoName = data.fileName,
                    filePath = data.localPath,
                    width = data.widthPx,
                    height = data.heightPx,
                    duration = data.videoDuration,
                    fileSize = data.totalLength,
                    cover = data.cover,
                    fromType = "notification",
                    resourceUrl = data.url,
                    videoUrl = data.sourceLink
                )
            }
            is WrappedWsMessage -> {
                val data = item.message
                VideoItemBean(
                    fileId = data.fileId,
                    videoName = data.downloadName,
                    cover = data.thumbUrl,
                    videoUrl = data.downloadUrl,
                    fromType = "notification",
                    duration =  (data.duration?:0f).toLong(),
                    fileSize =  data.totalSize ?:0L
                )

            }

            else -> null
        }
    }

    /**
     * Only uploads can report a backup; downloads, messages and other types always return false.
     */
    fun isBackUp2(item: Notifiable): Boolean {
        return when (item) {
            is WrappedUpload -> {
                item.task.isBackUp
            }
            is WrappedDownLoad -> {
                false
            }
            is WrappedWsMessage -> {
                false
            }

            else -> false
        }
    }

}

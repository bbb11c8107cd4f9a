/*
 * Named constants for the row statuses, with predicates over them. Many functions are aliases:
 * four getters return 3, two return 7, and four predicates test 5, so callers that use different
 * names still agree.
 */
package uploadstatus

import com.quatelin.libbase.common.getString2
import com.quatelin.libresource.R

/**
 * The statuses of an upload_task row: 1 waiting, 2 uploading, 3 paused, 4 failed, 5 done,
 * 6 deleted on the server, 7 paused because the network was lost.
 */
object UploadStatusHelper {
    const val WAITING = 1
    const val UPLOADING = 2
    const val PAUSED = 3
    const val FAILED = 4
    const val DONE = 5
    /**
     * 6 has no constant; statusName reports it, like any other unknown value, as "deleted".
     */
    const val NET_PAUSED = 7

    fun statusWaiting() = WAITING
    fun statusUploading() = UPLOADING
    fun statusPaused() = PAUSED
    fun statusFailed() = FAILED
    fun statusFinished() = DONE
    fun statusNetworkAnomaly() = NET_PAUSED
    fun pendingStatus() = WAITING
    fun pausedStatus() = PAUSED
    fun manuallyPausedStatus() = PAUSED
    fun stopStatus() = PAUSED
    fun netPausedStatus() = NET_PAUSED
    fun noNetworkStatus() = NET_PAUSED
    /**
     * Resuming puts a task back to waiting (1), not straight to uploading.
     */
    fun getResumeStatus() = WAITING

    fun isPending(status: Int) = status == WAITING
    fun isUploading(status: Int) = status == UPLOADING
    /** The backup list's "in progress" section: waiting, uploading and paused tasks. */
    fun isInProgress(status: Int) = status == WAITING || status == UPLOADING || isPaused(status)
    /** The transfer list's "in progress" tab: what is neither done nor failed, as its counts take it. */
    fun isTransferring(status: Int) = isInProgress(status)
    /**
     * Paused rows are not active, so NormalUploadListener ignores S3 states for them.
     */
    fun isActive(status: Int) = status == WAITING || status == UPLOADING
    /**
     * 7 is a pause too, so network-paused rows count in isInProgress.
     */
    fun isPaused(status: Int) = status == PAUSED || status == NET_PAUSED
    fun isFailed(status: Int) = status == FAILED
    fun isFinished(status: Int) = status == DONE
    fun isCompleted(status: Int) = status == DONE
    fun isSuccess(status: Int) = status == DONE
    fun isSucceeded(status: Int) = status == DONE
    /** Finished rows are the ones that open, share and download like cloud files. */
    fun isSelectableStatus(status: Int) = status == DONE

    fun statusName(status: Int): String = when (status) {
        WAITING -> "waiting"
        UPLOADING -> "uploading"
        PAUSED -> "paused"
        FAILED -> "failed"
        DONE -> "success"
        NET_PAUSED -> "network_paused"
        else -> "deleted"
    }

    /**
     * Only waiting, paused and failed get localized text; 2 shows "uploading" and 5 shows
     * "success" through statusName.
     */
    fun statusText(status: Int): String = when (status) {
        WAITING -> getString2(R.string.pending)
        PAUSED, NET_PAUSED -> getString2(R.string.pause)
        FAILED -> getString2(R.string.upload_failed)
        else -> statusName(status)
    }
}

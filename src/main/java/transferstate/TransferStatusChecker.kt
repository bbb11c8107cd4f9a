/*
 * Each predicate tests one or both nullable fields, and null never equals a status, so a job with
 * no statuses matches none of these predicates.
 */
package transferstate

/**
 * Statuses of a save-to-cloud (offline) job, as the server and its WebSocket report them:
 * downloadStatus 1 pending, 2-3 downloading, 4 failed, 5 done; transferStatus 1-2 saving,
 * 3 saved, 4 failed.
 */
object TransferStatusChecker {

    /** The job's file is saved to the cloud: the job is over and the badge plays its animation. */
    fun isSaved(transferStatus: Int?) = transferStatus == 3

    /** The job ended without a file: its download or its saving failed. */
    fun isStatusMatch(downloadStatus: Int?, transferStatus: Int?) = isTransferFailed(downloadStatus, transferStatus)

    /**
     * Either field alone fails the job: (5, 4) and (4, null) both count as failed.
     */
    fun isTransferFailed(downloadStatus: Int?, transferStatus: Int?) = downloadStatus == 4 || transferStatus == 4

    /**
     * Reads only downloadStatus, so (1, 4) is both pending and failed.
     */
    fun isTransferPending(downloadStatus: Int?, transferStatus: Int?) = downloadStatus == 1

    /** Jobs on the server can't be paused. */
    fun isTransferPaused(downloadStatus: Int?, transferStatus: Int?) = false

    /**
     * Also ignores transferStatus; 5 (done) is not active.
     */
    fun isDownloadActive(downloadStatus: Int?, transferStatus: Int?) = downloadStatus == 2 || downloadStatus == 3

    /**
     * null gives false.
     */
    fun isSaving(transferStatus: Int?) = transferStatus == 1 || transferStatus == 2

    /** The downloaded file is being stored in the cloud (shown as "saving"). */
    fun isLocalDecompressing(transferStatus: Int?) = isSaving(transferStatus)
}

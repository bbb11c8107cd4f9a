/*
 * Pure predicates over the status number, many of them aliases: isCompleted, isDownloaded and
 * getTransferState all mean isSuccess, and isError means isFailed. The combined predicates build
 * on isActive, isPaused and isFailed, so changing one of those three moves many answers.
 */
package status

/**
 * Download statuses of CustomDownLoadTask and TsDownLoadTask: -1 new, 0 fail, 1 done, 2 paused,
 * 3 waiting, 4 starting, 5 file deleted, 6 net/background pause, 7 no space, 8 cancelling,
 * 9 running, 10 m3u8 segments, 11 m3u8 rewrite, 12 deleted, 13 network fail,
 * 101/102/103/105 transcode waiting/running/paused/offline.
 */
object DownloadStatusUtil {

    fun isSuccess(status: Int) = status == 1

    fun isCompleted(status: Int) = isSuccess(status)

    /**
     * 7 and 13 count as failures, so they are failed as well as a disk or network error; 6 is a
     * pause instead.
     */
    fun isFailed(status: Int) = status == 0 || status == 7 || status == 13

    fun isError(status: Int) = isFailed(status)

    fun isDiskSpaceError(status: Int) = status == 7

    fun isNetworkAnomaly(status: Int) = status == 6 || status == 13

    /**
     * 103 and 105 are both paused and transcoding; 101 is waiting rather than paused.
     */
    fun isPaused(status: Int) = status == 2 || status == 6 || status == 103 || status == 105

    /**
     * True for -1, 3 or 101.
     */
    fun isPending(status: Int) = status == -1 || isWaiting(status)

    fun isWaiting(status: Int) = status == 3 || status == 101

    /**
     * The range also covers 104, which no listed status names.
     */
    fun isTranscoding(status: Int) = status in 101..105

    /** Holds a download slot (at most 3 at once). */
    fun isActive(status: Int) = status == 4 || status == 9 || status == 10 || status == 11 || status == 102

    /** Started and not yet ended, the cancelling step included. */
    fun isDownloading(status: Int) = isActive(status) || status == 8

    /** Bytes are flowing (the OkDownload task runs). */
    fun isRunning(status: Int) = status == 9

    /** A stopped task: paused or failed, so it may be started again. */
    fun isFinished(status: Int) = isPaused(status) || isFailed(status)

    /**
     * 8 (cancelling) can pause through isDownloading; 2 cannot.
     */
    fun canPause(status: Int) = isWaiting(status) || isDownloading(status)

    /**
     * A running task (9) can retry, but a starting one (4) and the m3u8 steps (10, 11) cannot.
     */
    fun canRetry(status: Int) = isFinished(status) || isWaiting(status) || isRunning(status)

    /** A segment left mid-way (started, paused or failed) that goes back into the queue. */
    fun isRecoverable(status: Int) = isFinished(status) || isDownloading(status)

    /** The task is in its download steps, so its segments keep going. */
    fun isNeedResume(status: Int) = status == 4 || status == 9 || status == 10

    /** The badge plays its "done" animation when a download completes. */
    fun getTransferState(status: Int) = isSuccess(status)

    fun isDownloaded(status: Int) = isSuccess(status)

    /** Shown on the "transferring" filter: neither done, failed nor removed. */
    fun isTransferring(status: Int) = !isSuccess(status) && !isFailed(status) && status != 5 && status != 12

    /** New, paused or failed: a tap starts it (again). */
    fun canStart(status: Int) = status == -1 || isPaused(status) || isFailed(status)

    /**
     * Same as isTransferring: -1, 2, 9 and 101 give true; 0, 1, 5, 7, 12 and 13 give false.
     */
    fun isProcessing(status: Int) = isTransferring(status)

    /** Downloaded and being transcoded on the server: its progress is the transcode's. */
    fun isTransferDone(status: Int) = isTranscoding(status)

    fun isDownloadPaused(status: Int) = isPaused(status)

    fun isDownloadPending(status: Int) = isPending(status)

    fun isDownloadFailed(status: Int) = isFailed(status)
}

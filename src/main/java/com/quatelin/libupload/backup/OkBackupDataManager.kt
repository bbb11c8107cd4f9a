/*
 * Tracks the user's backup tasks and moves each one between queues as the user, the network and
 * the backup switches change. dispatch is the one place that starts work: it fills the slots in
 * started, taking hashed tasks before active ones. It hashes them on the IO dispatcher and passes
 * those still pending to the callback set by setOnFetchHashCallback. Nothing starts before that
 * callback exists or while stoppedByUser or restoring is set. Status reports come back through
 * updateTaskRecord and updateRecord, and a task leaving the active states runs dispatch again.
 */
package com.quatelin.libupload.backup

import com.blankj.utilcode.util.NetworkUtils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libupload.setFields
import com.quatelin.libupload.utlis.UploadHelper
import com.quatelin.libupload.utlis.UploadUtils
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.UploadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import session.UserSession
import state.BackupState
import upload.listener.UploadTaskCallback
import uploadstatus.UploadStatusHelper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The backup tasks (upload_task rows with a fileUuid) and their queues: stopped by the user,
 * waiting for a network, waiting for Wi-Fi, and active. Active tasks are hashed one after another
 * and handed to the hash callback, at most 3 at a time. Rows are keyed by createTime.
 */
class OkBackupDataManager private constructor() {
    companion object {
        private const val MAX_RUNNING = 3
        private val manager by lazy { OkBackupDataManager() }

        @get:JvmName("instanceValue")
        val instance: OkBackupDataManager get() = manager
        fun getInstance(): OkBackupDataManager = manager
    }

    private val tasks = CopyOnWriteArrayList<UploadTask>()
    private val stoppedQueue = CopyOnWriteArrayList<UploadTask>()
    private val netQueue = CopyOnWriteArrayList<UploadTask>()
    private val wifiQueue = CopyOnWriteArrayList<UploadTask>()
    private val activeQueue = CopyOnWriteArrayList<UploadTask>()
    /**
     * Active tasks already hashed and waiting for a slot; dispatch takes these before any in
     * activeQueue.
     */
    private val hashedQueue = CopyOnWriteArrayList<UploadTask>()
    /**
     * Tasks handed to the callback and not yet seen leaving the active states; its size is what
     * MAX_RUNNING limits.
     */
    private val started = CopyOnWriteArrayList<UploadTask>()
    private val listeners = CopyOnWriteArrayList<UploadTaskCallback>()
    private var onFetchHash: ((List<UploadTask>) -> Unit)? = null
    /**
     * Set by stopAllTasks and by updateAllTasksStatus with any status but no-network; only
     * resumeAll clears it.
     */
    private var stoppedByUser = false
    /**
     * Set by beginRestore; cleared by finishRestore, resumeAll and updateAllTasksStatus.
     */
    private var restoring = false
    private var config = BackupState()
    private val dao get() = AppDatabase.getUploadTaskDao()
    private val dbDispatcher = Dispatchers.IO.limitedParallelism(1)

    private fun db(block: suspend () -> Unit) {
        // Writes run one at a time in call order; a failing write is caught and reaches no caller.
        BaseApplication.applicationScope.launch(dbDispatcher) { runCatching { block() } }
    }

    // ---- listeners ----
    fun addListener(listener: UploadTaskCallback) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: UploadTaskCallback) {
        listeners.remove(listener)
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getListeners(): List<UploadTaskCallback> = listeners

    fun createListenerSet(): List<UploadTaskCallback> = listeners

    // ---- start and state ----
    /** Loads the user's backup tasks; the unfinished ones wait again for the next start. */
    suspend fun startBackup(state: BackupState) {
        config = state
        val stored = dao.getTasksByUserId(UserSession.userId).filter { it.isBackUp }.sortedBy { it.createTime }
        // All queues and started are emptied, while stoppedByUser and restoring keep their values.
        clearQueues()
        tasks.clear()
        tasks.addAll(stored)
        // Only active tasks are queued again, and the new status stays in memory. Paused or failed
        // tasks stay out of every queue, and dispatch is not called here.
        stored.filter { UploadStatusHelper.isActive(it.uploadStatus) }.forEach {
            it.uploadStatus = UploadStatusHelper.statusWaiting()
            activeQueue.add(it)
        }
    }

    suspend fun reinitialize(state: BackupState) = startBackup(state)

    /** Takes the new switches; tasks wait for Wi-Fi while it is required and missing. */
    fun syncState(state: BackupState, dispatch: Boolean = true) {
        config = state
        // When Wi-Fi is required, active and hashed tasks move to wifiQueue while started keeps
        // running. Otherwise, unless the user stopped backup, wifiQueue tasks go to the back of
        // activeQueue.
        if (UploadUtils.isWifiRequired(state)) {
            wifiQueue.addAll(activeQueue + hashedQueue)
            activeQueue.clear(); hashedQueue.clear()
        } else if (!stoppedByUser) {
            activeQueue.addAll(wifiQueue)
            wifiQueue.clear()
            if (dispatch) dispatch()
        }
    }

    private fun clearQueues() {
        listOf(stoppedQueue, netQueue, wifiQueue, activeQueue, hashedQueue, started).forEach { it.clear() }
    }

    // ---- adding ----
    private fun store(task: UploadTask, queue: MutableList<UploadTask>) {
        // tasks and the target queue each hold a createTime once. A task may sit in several
        // queues, and its row is inserted on every call.
        if (tasks.none { it.createTime == task.createTime }) tasks.add(task)
        if (queue.none { it.createTime == task.createTime }) queue.add(task)
        db { dao.insertTask(task) }
    }

    /**
     * These three only file the task; unlike enqueueTask they keep its status and nothing starts
     * until dispatch runs.
     */
    fun addUploading(task: UploadTask) = store(task, stoppedQueue)
    fun addWaiting(task: UploadTask) = store(task, netQueue)
    fun addNetworkWaiting(task: UploadTask) = store(task, wifiQueue)
    fun enqueueTask(task: UploadTask) {
        task.uploadStatus = UploadStatusHelper.statusWaiting()
        store(task, activeQueue)
    }

    /** An active task, now hashed, is ready for its credentials; a task held in another queue stays there. */
    fun addWaitingQueue(task: UploadTask) {
        // Example: a task moved to wifiQueue while hashing is not found here and stays where it
        // is.
        if (!activeQueue.removeAll { it.createTime == task.createTime }) return
        if (hashedQueue.none { it.createTime == task.createTime }) hashedQueue.add(task)
    }

    fun setOnFetchHashCallback(callback: (List<UploadTask>) -> Unit) {
        onFetchHash = callback
        // Setting the callback starts waiting tasks at once, since dispatch returns early while it
        // is null.
        dispatch()
    }

    /** Hands hashed tasks to the callback while fewer than 3 run, hashing the next active ones. */
    @Synchronized
    private fun dispatch() {
        val callback = onFetchHash ?: return
        if (restoring || stoppedByUser) return
        // Slots are freed both for inactive tasks and for tasks no longer held, so removals and
        // status reports make room.
        started.removeAll { !UploadStatusHelper.isActive(it.uploadStatus) || tasks.none { t -> t.createTime == it.createTime } }
        val batch = mutableListOf<UploadTask>()
        while (started.size < MAX_RUNNING && (hashedQueue.isNotEmpty() || activeQueue.isNotEmpty())) {
            // Example: started holds 1, hashedQueue holds [H] and activeQueue holds [A, B], so H
            // and then A are taken while B waits. A task no longer pending is dropped without
            // taking a slot.
            val task = if (hashedQueue.isNotEmpty()) hashedQueue.removeAt(0) else activeQueue.removeAt(0)
            if (!UploadStatusHelper.isPending(task.uploadStatus)) continue
            started.add(task)
            batch.add(task)
        }
        if (batch.isEmpty()) return
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            // ensureHash skips tasks already hashed, so only new files are read.
            batch.forEach { UploadHelper.ensureHash(it) }
            // A batch stopped during hashing gives its slots back and is left in no queue until a
            // resume or restart files it again.
            if (restoring || stoppedByUser) { started.removeAll(batch.toSet()); return@launch }
            // A pause or a restore that ended while hashing changed or dropped some of these tasks.
            val ready = batch.filter { UploadStatusHelper.isPending(it.uploadStatus) && tasks.any { t -> t.createTime == it.createTime } }
            // The callback runs on an IO thread, not the caller's.
            if (ready.isNotEmpty()) callback(ready)
        }
    }

    // ---- queries ----
    fun getAllTasks(): List<UploadTask> = tasks.toList()
    fun getTasks(): List<UploadTask> = getAllTasks()
    fun getTaskList(): List<UploadTask> = getAllTasks()
    fun backupTasks(): List<UploadTask> = getAllTasks()
    fun getHistoryTasks(): List<UploadTask> = tasks.filter { UploadStatusHelper.isFinished(it.uploadStatus) }
    fun getFailedTasks(): List<UploadTask> = tasks.filter { UploadStatusHelper.isFailed(it.uploadStatus) }
    fun getUploadingTasks(): List<UploadTask> = tasks.filter { UploadStatusHelper.isUploading(it.uploadStatus) }
    fun getAllActiveTasks(): List<UploadTask> = tasks.filter { UploadStatusHelper.isActive(it.uploadStatus) }
    fun getAllTasksForStop(): List<UploadTask> = tasks.filter { !UploadStatusHelper.isFinished(it.uploadStatus) }
    fun getTaskByStatus(status: Int): List<UploadTask> = tasks.filter { it.uploadStatus == status }
    fun getTaskById(uploadId: Int): UploadTask? = tasks.firstOrNull { it.uploadId == uploadId }
    fun findTaskById(uploadId: Int): UploadTask? = getTaskById(uploadId)
    fun getPendingCount(): Int = getAllTasksForStop().size
    fun hasPendingTasks(): Boolean = getPendingCount() > 0
    /** Tasks handed on for upload (not the ones waiting in a queue). */
    fun isUploading(): Boolean = getUploadingTasks().isNotEmpty() || started.any { UploadStatusHelper.isActive(it.uploadStatus) }
    fun isStoppedByUser(): Boolean = stoppedByUser
    /** The number of tasks whose bytes are being sent. */
    fun getCurrentRetryCount(): Int = getUploadingTasks().size

    /**
     * The state the status bar shows: 2 uploading, 4 failed for lack of cloud space, 3 stopped
     * or paused, 1 waiting for a network or Wi-Fi, 5 all done.
     */
    fun getUploadState(): Int = when {
        // Branches are checked in order, so a user stop outranks all else while unfinished tasks
        // remain. Example: one active task outside the waiting queues plus one in wifiQueue gives
        // 2.
        stoppedByUser && getAllTasksForStop().isNotEmpty() -> UploadStatusHelper.statusPaused()
        getAllActiveTasks().any { !wifiQueue.contains(it) && !netQueue.contains(it) } -> 2
        getFailedTasks().any { it.errorCode == 4001 } -> 4
        wifiQueue.isNotEmpty() || netQueue.isNotEmpty() || tasks.any { it.uploadStatus == UploadStatusHelper.netPausedStatus() } ->
            UploadStatusHelper.statusWaiting()
        tasks.any { UploadStatusHelper.isPaused(it.uploadStatus) } -> UploadStatusHelper.statusPaused()
        else -> 5
    }

    fun getCurrentStatus(): Int = getUploadState()

    // ---- updates ----
    fun updateRecord(
        createTime: Long,
        uploadId: Int? = null,
        fileId: Int? = null,
        uploadStatus: Int? = null,
        completeTime: Long? = null,
        bucketName: String? = null,
        fileKey: String? = null,
        errorCode: Int? = null,
        errorMsg: String? = null,
    ) {
        // An unknown createTime changes nothing and writes no row.
        val task = tasks.firstOrNull { it.createTime == createTime } ?: return
        task.setFields(uploadId, fileId, uploadStatus, completeTime, bucketName, fileKey, errorCode, errorMsg)
        db { dao.updateTask(task) }
        // Only a status leaving the active set runs dispatch, so a report that ends a task lets
        // the next one start.
        if (uploadStatus != null && !UploadStatusHelper.isActive(uploadStatus)) dispatch()
    }

    /** [uploadId] is the task's createTime; realCount and cloudFileId are set_status's fileId and completeTime. */
    fun updateTaskRecord(
        uploadId: Long,
        uploadStatus: Int? = null,
        transferId: Int? = null,
        progress: Long? = null,
        networkSpeed: String? = null,
        networkSpeedLong: Float? = null,
        realCount: Int? = null,
        cloudFileId: Long? = null,
        errorCode: Int? = null,
        errorMessage: String? = null,
    ) {
        val task = tasks.firstOrNull { it.createTime == uploadId } ?: return
        // These fields are set here and written by the updateRecord call below.
        transferId?.let { task.s3Id = it }
        progress?.let { task.bytesCurrent = it }
        networkSpeed?.let { task.speed = it }
        networkSpeedLong?.let { task.speedFloat = it }
        // A finished report sets progress to the full size: fileSize 5000 gives bytesCurrent 5000
        // even if the last progress said 4096.
        if (uploadStatus == UploadStatusHelper.statusFinished()) task.bytesCurrent = task.fileSize
        updateRecord(uploadId, fileId = realCount, uploadStatus = uploadStatus, completeTime = cloudFileId,
            errorCode = errorCode, errorMsg = errorMessage)
    }

    /** Every unfinished task takes [status]; queued ones wait where that status belongs. */
    fun updateAllTasksStatus(status: Int) {
        // Everything waiting outside stoppedQueue is gathered, then all those queues and started
        // are emptied.
        val waiting = (activeQueue + hashedQueue + wifiQueue + netQueue).distinctBy { it.createTime }
        activeQueue.clear(); hashedQueue.clear(); wifiQueue.clear(); netQueue.clear(); started.clear()
        // The no-network status files tasks in netQueue and leaves stoppedByUser alone; any other
        // status files them in stoppedQueue and counts as a user stop.
        val target = if (status == UploadStatusHelper.noNetworkStatus()) netQueue else stoppedQueue
        if (status != UploadStatusHelper.noNetworkStatus()) stoppedByUser = true
        tasks.filter { UploadStatusHelper.isActive(it.uploadStatus) || it in waiting }.forEach {
            it.uploadStatus = status
            if (target.none { t -> t.createTime == it.createTime }) target.add(it)
        }
        // Every task row is saved, and dispatch is not called afterwards.
        db { dao.saveTasks(tasks.toList()) }
        restoring = false
    }

    fun stopAllTasks() {
        // Only sets the flag: queues and statuses stay, and dispatch starts nothing until
        // resumeAll.
        stoppedByUser = true
    }

    fun beginRestore() {
        restoring = true
    }

    /** Ends a restore: every task is dropped from memory and from upload_task. */
    fun finishRestore() {
        val removed = tasks.toList()
        tasks.clear()
        // Rows are deleted from the list taken before clearing, so tasks added afterwards keep
        // theirs.
        clearQueues()
        restoring = false
        db { dao.deleteTasks(removed) }
    }

    /** Stopped, paused and waiting tasks start again (or wait for Wi-Fi while it is required). */
    fun resumeAll(state: BackupState) {
        config = state
        stoppedByUser = false
        restoring = false
        val resumed = tasks.filter { UploadStatusHelper.isPaused(it.uploadStatus) || UploadStatusHelper.isPending(it.uploadStatus) }
        stoppedQueue.clear(); netQueue.clear(); wifiQueue.clear()
        if (UploadUtils.isWifiRequired(state)) { activeQueue.clear(); hashedQueue.clear() }
        resumed.forEach {
            // A pending task already handed to the callback is not queued again, so it cannot
            // start twice; its status is still reset.
            val handedOn = UploadStatusHelper.isPending(it.uploadStatus) && started.any { t -> t.createTime == it.createTime }
            it.uploadStatus = UploadStatusHelper.getResumeStatus()
            val queue = if (UploadUtils.isWifiRequired(state)) wifiQueue else activeQueue
            // Example: with Wi-Fi required, a paused task goes to wifiQueue; otherwise it goes to
            // activeQueue unless hashedQueue already holds it.
            if (!handedOn && queue.none { t -> t.createTime == it.createTime } && hashedQueue.none { t -> t.createTime == it.createTime }) queue.add(it)
        }
        db { dao.saveTasks(resumed) }
        dispatch()
    }

    fun retryAllFailed(state: BackupState) {
        config = state
        val failed = getFailedTasks()
        // Unlike resumeAll, the Wi-Fi switch is not checked: failed tasks lose their error and
        // s3Id and go to the back of activeQueue.
        failed.forEach {
            it.isRetry = true
            it.uploadStatus = UploadStatusHelper.getResumeStatus()
            it.errorCode = 0
            it.errorMsg = ""
            it.s3Id = 0
            if (activeQueue.none { t -> t.createTime == it.createTime }) activeQueue.add(it)
        }
        db { dao.saveTasks(failed) }
        dispatch()
    }

    // ---- removal ----
    fun removeTasks(createTimes: List<Long>) {
        // Every createTime given is deleted from upload_task, even one not held in memory.
        val removed = tasks.filter { it.createTime in createTimes }
        forget(removed)
        db { dao.deleteByCreateTimes(createTimes) }
    }

    private fun forget(list: List<UploadTask>) {
        val keys = list.map { it.createTime }.toSet()
        // The task leaves tasks, every queue and started, and dispatch then fills the freed slots.
        listOf(tasks, stoppedQueue, netQueue, wifiQueue, activeQueue, hashedQueue, started).forEach { q ->
            q.removeAll { it.createTime in keys }
        }
        dispatch()
    }

    fun removeSingleTasks(task: UploadTask) = removeTasks(listOf(task.createTime))
    fun removeSingleHistoryTasks(task: UploadTask) = removeTasks(listOf(task.createTime))
    fun removePauseTasks(list: List<UploadTask>) = removeTasks(list.map { it.createTime })
    fun removeTasksError(list: List<UploadTask>) = removeTasks(list.map { it.createTime })
}

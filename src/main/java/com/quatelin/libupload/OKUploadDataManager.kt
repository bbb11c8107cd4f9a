/*
 * Keeps the user's non-backup upload tasks in memory and schedules them. tasks holds every task
 * newest first, queue holds the waiting ones in order, and running holds those handed to the
 * observer. refresh moves waiting tasks into running and passes each batch to the callback given
 * to observeTasks, so nothing starts before that is set. Status reports come back through
 * updateTaskInDb, which writes the row and calls refresh when a task leaves the active states.
 * Database writes go through db on a one-at-a-time dispatcher, so callers never wait for Room.
 */
package com.quatelin.libupload

import com.quatelin.libbase.base.BaseApplication
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.UploadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import session.UserSession
import upload.listener.UploadTaskCallback
import uploadstatus.UploadStatusHelper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The user's upload tasks (upload_task rows without fileUuid), keyed by createTime, the queue of
 * waiting tasks and the ones started (at most 3). Rows are written to Room one at a time, in order.
 */
class OKUploadDataManager private constructor() {
    companion object {
        private const val MAX_RUNNING = 3
        /**
         * Built on first use; all three accessors return this one object, so Java and Kotlin
         * callers share the same lists.
         */
        private val manager by lazy { OKUploadDataManager() }

        @get:JvmName("instanceValue")
        val instance: OKUploadDataManager get() = manager
        fun instance(): OKUploadDataManager = manager
        fun getInstance(): OKUploadDataManager = manager
    }

    private val tasks = CopyOnWriteArrayList<UploadTask>()
    private val queue = CopyOnWriteArrayList<UploadTask>()
    private val running = CopyOnWriteArrayList<UploadTask>()
    val listeners = CopyOnWriteArrayList<UploadTaskCallback>()
    val uploadListeners: List<UploadTaskCallback> get() = listeners
    private var observer: ((List<UploadTask>) -> Unit)? = null
    private val dao get() = AppDatabase.getUploadTaskDao()
    private val dbDispatcher = Dispatchers.IO.limitedParallelism(1)

    private fun db(block: suspend () -> Unit) {
        // A failing Room call is caught by runCatching and never reaches the caller.
        BaseApplication.applicationScope.launch(dbDispatcher) { runCatching { block() } }
    }

    /**
     * Replaces all three lists, so it must run before the others read them. Rows still active are
     * marked waiting and queued oldest first, since nothing runs after a fresh load. The new
     * status stays in memory and is not written.
     */
    suspend fun init() {
        val stored = dao.getTasksByUserId(UserSession.userId).filter { !it.isBackUp }
        tasks.clear()
        tasks.addAll(stored)
        queue.clear()
        running.clear()
        stored.filter { UploadStatusHelper.isActive(it.uploadStatus) }.sortedBy { it.createTime }.forEach {
            it.uploadStatus = UploadStatusHelper.statusWaiting()
            queue.add(it)
        }
    }

    fun addListener(listener: UploadTaskCallback) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun registerListener(listener: UploadTaskCallback) = addListener(listener)

    fun removeListener(listener: UploadTaskCallback) {
        listeners.remove(listener)
    }

    fun getAllTasks(): List<UploadTask> = tasks.toList()

    fun uploadTasks(): List<UploadTask> = getAllTasks()

    fun findTask(uploadId: Int): UploadTask? = tasks.firstOrNull { it.uploadId == uploadId }

    private fun byCreateTime(createTime: Long) = tasks.firstOrNull { it.createTime == createTime }

    /** Stores the task (newest first); a task already held is written again. */
    fun addTask(task: UploadTask) {
        // Only a new createTime goes to the front. For a known createTime the held object stays,
        // and the row is still inserted from the given one.
        if (byCreateTime(task.createTime) == null) tasks.add(0, task)
        db { dao.insertTask(task) }
    }

    fun updateTask(task: UploadTask) {
        db { dao.updateTask(task) }
    }

    fun addToQueue(task: UploadTask) {
        // Only pending tasks enter, never twice for one createTime; nothing starts until refresh
        // runs.
        if (UploadStatusHelper.isPending(task.uploadStatus) && queue.none { it.createTime == task.createTime }) {
            queue.add(task)
        }
    }

    fun observeTasks(onStart: (List<UploadTask>) -> Unit) {
        observer = onStart
        refresh()
    }

    /** Starts waiting tasks while fewer than 3 run; the observer gets the ones started. */
    @Synchronized
    fun refresh() {
        // Without an observer nothing starts and the queue keeps its tasks; the lock keeps two
        // callers from starting the same task.
        val start = observer ?: return
        running.removeAll { !UploadStatusHelper.isActive(it.uploadStatus) }
        val started = mutableListOf<UploadTask>()
        // Example: with 2 running and queue [A, B, C], only A starts. A task whose status stopped
        // being pending while queued is dropped without taking a slot.
        while (running.size < MAX_RUNNING && queue.isNotEmpty()) {
            val task = queue.removeAt(0)
            if (!UploadStatusHelper.isPending(task.uploadStatus)) continue
            running.add(task)
            started.add(task)
        }
        if (started.isNotEmpty()) start(started)
    }

    /** The tasks whose bytes are being sent. */
    fun queueSize(): Int = running.count { UploadStatusHelper.isUploading(it.uploadStatus) }

    fun pendingTasks(): List<UploadTask> = tasks.filter { !UploadStatusHelper.isFinished(it.uploadStatus) }

    fun runningTasks(): List<UploadTask> = tasks.filter { UploadStatusHelper.isActive(it.uploadStatus) }

    fun pauseAll() {
        // Only empties the waiting queue; running tasks and all statuses are left as they are.
        queue.clear()
    }

    fun resume(task: UploadTask, markNetPause: Boolean = false) {
        // The row is updated first. The held task with this createTime is the one queued; a task
        // not held gets the resume status itself before it is queued.
        updateTaskInDb(task.createTime, uploadStatus = UploadStatusHelper.getResumeStatus(), errorCode = 0, errorMsg = "")
        byCreateTime(task.createTime)?.let { addToQueue(it) } ?: run {
            task.uploadStatus = UploadStatusHelper.getResumeStatus()
            addToQueue(task)
        }
    }

    fun resumeAll() {
        tasks.filter { UploadStatusHelper.isPaused(it.uploadStatus) }.sortedBy { it.createTime }.forEach { resume(it) }
    }

    fun retryAll() {
        // Failed tasks are handled oldest first: each drops its transfer through OkUploadS3Manager
        // and has s3Id reset to 0 before it resumes with its error cleared.
        tasks.filter { UploadStatusHelper.isFailed(it.uploadStatus) }.sortedBy { it.createTime }.forEach {
            it.isRetry = true
            OkUploadS3Manager.instance.cancelUpload(it)
            it.s3Id = 0
            resume(it)
        }
    }

    fun removeItems(list: List<UploadTask>) {
        // Matching is by createTime, not identity, so a copy of a task removes it too; refresh
        // then fills the freed slots.
        val keys = list.map { it.createTime }.toSet()
        tasks.removeAll { it.createTime in keys }
        queue.removeAll { it.createTime in keys }
        running.removeAll { it.createTime in keys }
        refresh()
    }

    fun remove(list: List<UploadTask>) {
        removeItems(list)
        deleteFromDb(list)
    }

    fun deleteFromDb(list: List<UploadTask>) {
        val keys = list.map { it.createTime }
        db { dao.deleteByCreateTimes(keys) }
    }

    fun clearUploads() {
        // Memory only: the rows stay in upload_task and come back on the next init.
        tasks.clear()
        queue.clear()
        running.clear()
    }

    /**
     * Sets the given fields on the task of [createTime] and writes its row. A task that stops
     * being active frees its slot for the next waiting one.
     */
    fun updateTaskInDb(
        createTime: Long,
        uploadId: Int? = null,
        fileId: Int? = null,
        uploadStatus: Int? = null,
        completeTime: Long? = null,
        bucketName: String? = null,
        fileKey: String? = null,
        errorCode: Int? = null,
        errorMsg: String? = null,
        bytesCurrent: Long? = null,
        s3Id: Int? = null,
        speed: String? = null,
        speedFloat: Float? = null,
    ) {
        // An unknown createTime changes nothing and writes no row.
        val task = byCreateTime(createTime) ?: return
        task.setFields(uploadId, fileId, uploadStatus, completeTime, bucketName, fileKey, errorCode, errorMsg)
        bytesCurrent?.let { task.bytesCurrent = it }
        s3Id?.let { task.s3Id = it }
        speed?.let { task.speed = it }
        speedFloat?.let { task.speedFloat = it }
        db { dao.updateTask(task) }
        // Only an explicit status that is not active frees a slot; progress-only updates never
        // call refresh.
        if (uploadStatus != null && !UploadStatusHelper.isActive(uploadStatus)) refresh()
    }

    fun updateUploadTask(createTime: Long, uploadStatus: Int? = null, errorCode: Int? = null) =
        updateTaskInDb(createTime, uploadStatus = uploadStatus, errorCode = errorCode)
}

/** Sets the fields given (not null) on an upload_task row. */
internal fun UploadTask.setFields(
    uploadId: Int?, fileId: Int?, uploadStatus: Int?, completeTime: Long?,
    bucketName: String?, fileKey: String?, errorCode: Int?, errorMsg: String?,
) {
    uploadId?.let { this.uploadId = it }
    fileId?.let { this.fileId = it }
    uploadStatus?.let { this.uploadStatus = it }
    completeTime?.let { this.completeTime = it }
    bucketName?.let { this.bucketName = it }
    fileKey?.let { this.fileKey = it }
    errorCode?.let { this.errorCode = it }
    errorMsg?.let { this.errorMsg = it }
}

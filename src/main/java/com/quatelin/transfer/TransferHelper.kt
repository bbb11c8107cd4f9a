/*
 * Tracks the live transfers from three sources in one map and mirrors a task count and a
 * "transferring" flag onto every bound TransferPortalView. The sources are download listener
 * events, upload and backup task callbacks, and WebSocket messages. Each event handler edits
 * taskStates and then calls updateState, which pushes the count only when the map size changed and
 * recomputes the flag. registerListeners must run before any events arrive, and
 * loadUploadTasks/loadDownloadTasks seed the map from the managers' current queues. bindView gives
 * each new view the cached count and flag before adding it to the set.
 */
package com.quatelin.transfer

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.quatelin.download.core.manager.DownloadListenerManager
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.widget.TransferPortalView
import com.quatelin.libhttp.bean.WsMessage
import com.quatelin.libhttp.ws.WsListener
import com.quatelin.libhttp.ws.WsManager
import com.quatelin.libupload.OKUploadDataManager
import com.quatelin.libupload.backup.OkBackupDataManager
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.UploadTask
import com.quatelin.transfer.download.FolderDLTask
import status.DownloadStatusUtil as DownloadStatusHelper
import okhttp3.Response
import router.CommonRouter
import transferstate.TransferStatusChecker
import upload.listener.UploadTaskCallback
import uploadstatus.UploadStatusHelper

object TransferHelper : DownloadListenerManager.DownloadListener, UploadTaskCallback, WsListener {
    const val TAG = "TransferHelper"
    /**
     * Last map size pushed to the views; updateState compares against it, so refreshCount runs
     * only when an entry is added or removed.
     */
    var count = 0
    /**
     * Cached result of the last updateState, so bindView can start a late-bound view in the right
     * state.
     */
    private var anyActive = false
    /**
     * A set, so binding the same view twice still notifies it once.
     */
    private val portalViews = mutableSetOf<TransferPortalView>()

    // 值：是否正在传输 to 任务来源（0 下载，1 上传，2 WebSocket）
    private val taskStates = HashMap<String, Pair<Boolean, Int>>()
    var folderDLTask : FolderDLTask?=null
    fun updateState(
        force: Boolean = false,
        alive: Boolean = false
    ) {
        // force reaches the views only on this path. For example, onTaskSuccess with 3 entries
        // drops to 2 and sends updateTaskCount(2, true); if the size is unchanged, force is
        // ignored.
        if (count != taskStates.size) {
            count = taskStates.size
            refreshCount(force)
        }

        if (count > 0) {
            // alive overrides the map, so a caller that knows a transfer is running needn't wait
            // for the flag. With {a:(false,0), b:(true,1)} the any() check alone makes it active.
            if (alive || taskStates.isNotEmpty() && taskStates.any { it.value.first }) {
                anyActive = true
                notifyActive(true)
            } else {
                anyActive = false
                notifyActive(false)
            }
        } else {
            // With no entries the views go idle even when alive is true.
            anyActive = false
            notifyActive(false)
        }
    }

    private fun notifyActive(active: Boolean) {
        portalViews.forEach { it.setTransferring(active) }
    }

    override fun onCancel() {
        super.onCancel()
    }

    override fun onFailure(t: Throwable, response: Response?) {
        super.onFailure(t, response)
    }


    override fun onOpen(response: Response) {
        // On a WebSocket open, only source-2 keys that parse as integers are sent back for a state
        // refresh; for keys "12" and "x" the server gets [12].
        if (taskStates.isEmpty()) return
        taskStates.filterValues {
            it.second == 2
        }.keys.let { keys ->
            if (keys.isNotEmpty()) {
                val ids = keys.filter {
                    it.toIntOrNull() != null
                }
                WsManager.refreshMessageState(ids.map {
                    it.toIntOrNull() ?: 0
                })
            }
        }
    }


    override fun onClosed(code: Int, reason: String) {
        super.onClosed(code, reason)

    }

    /**
     * 将正在传输的 WebSocket 任务设置为未传输，然后刷新
     */
    fun resetWaitingTasks() {
        if (taskStates.isEmpty()) return
        // Only running server entries are flipped, and they stay in the map. The count therefore
        // stays the same and only the transferring flag can turn off.
        taskStates.filterValues { it.second == 2 && it.first }.keys.let { keys ->
            if (keys.isNotEmpty()) {
                keys.forEach { k ->
                    taskStates[k] = false to 2
                }
                updateState(force = false, alive = false)
            }
        }
    }

    /**
     * WebSocket 消息接收
     */
    override fun onMessage(msg: WsMessage) {

        // Saved or failed messages drop the id, and the views update only if the id was
        // tracked. Any other message marks the id as a server transfer in progress.
        if (TransferStatusChecker.isSaved(msg.transferStatus)
            || TransferStatusChecker.isStatusMatch(
                msg.downloadStatus,
                msg.transferStatus
            )
        ) {
            // A saved message for a tracked id passes force=true, so the count change plays the
            // complete animation; a failed one does not. Ids that were never tracked cause no view
            // update.
            if (taskStates.remove(msg.downloadId.toString()) != null) {
                updateState(TransferStatusChecker.isSaved(msg.transferStatus), false)
            }
        } else {
            // 标记该 id 为服务器传输中的任务
            taskStates[msg.downloadId.toString()] = Pair(true, 2)
            // isSaved is false in this branch because saved messages take the first one, so force
            // is always false here.
            updateState(TransferStatusChecker.isSaved(msg.transferStatus), false)
        }
    }

    /**
     * Removes every upload entry (source 1), running or paused. Removal goes through the iterator
     * so the map isn't modified during iteration.
     */
    fun removeFinishedEntries() {
        if (taskStates.isEmpty()) return
        val it = taskStates.iterator()
        var any = false
        while (it.hasNext()) {
            if (it.next().value.second == 1) {
                it.remove();
                any = true
            }
        }
        if (any) updateState(force = false, alive = false)
    }

    fun removeActiveEntries() {
        if (taskStates.isEmpty()) return
        val it = taskStates.iterator()
        var any = false
        while (it.hasNext()) {
            val value = it.next().value
            // Upload and server entries are dropped; download entries (source 0) are kept.
            if (value.second == 2 || value.second == 1) {
                it.remove();
                any = true
            }
        }
        if (any) updateState(force = false, alive = false)
    }

    fun refreshCount(force: Boolean) {
        LogUtils.eTag(TAG, "refreshCount: $count")
        // force is passed as the views' playCompleteAnimation argument.
        portalViews.forEach { it.updateTaskCount(count, force) }
    }

    fun refreshAllViews() {
        portalViews.forEach { it.showCompleteAnimation() }
    }

    // 下载任务变化处理
    override fun onTaskAdded(task: CustomDownLoadTask) {

        LogUtils.eTag(TAG, "downloadTaskInfoChange: " + (task.downloadStatus == 6))
        if (task.isDeleteTask){
            return
        }

        // Active downloads are stored with their running flag, and an inactive status removes any
        // existing entry. force comes from getTransferState of the same status.
        if (DownloadStatusHelper.isActive(task.downloadStatus)) {
            taskStates[task.id] =
                DownloadStatusHelper.isRunning(task.downloadStatus) to 0
        } else {
            taskStates.remove(task.id)
        }
        updateState(
            DownloadStatusHelper.getTransferState(task.downloadStatus),
            false
        )
    }

    override fun onTaskProgress(task: CustomDownLoadTask) {

        val key = task.id
        val state = taskStates[key]
        // Progress never adds an entry: untracked ids are ignored, and already running ones return
        // early so repeated progress events don't trigger updates.
        if (state == null || state.first) {
            return
        } else {
            taskStates[key] = true to 0
            updateState(alive = true, force = false)
        }
    }


    override fun onTaskProgress(progress: UploadTask) {
        // Uploads are keyed by their createTime string. Unlike the download variant, every
        // progress event for a tracked key rewrites the entry and updates the views.
        val key = progress.createTime.toString()
        if (taskStates[key] != null) {
            taskStates[key] = true to 1
            updateState(alive = true)
        }
    }

    override fun onTaskSuccess(data: UploadTask) {
        taskStates.remove(data.createTime.toString())
        // Success is the one upload path that forces the count refresh.
        updateState(force = true, alive = false)
    }

    override fun onTaskFailed(data: UploadTask) {
        taskStates.remove(data.createTime.toString())
        updateState(force = false, alive = false)
    }

    override fun onTaskPaused(data: UploadTask) {
        // A paused upload stays counted but no longer counts as running.
        taskStates[data.createTime.toString()] = false to 1
        updateState(force = false, alive = false)
    }

    override fun onTasksEnqueued(tasks: List<UploadTask>) {
        var alive = false
        LogUtils.eTag(TAG, "onTaskAdd: ")
        // Every task gets an entry, inactive ones as (false,1), so they count too. For tasks
        // [active, inactive] two entries are added and alive is true.
        tasks.forEach { task ->
            val active = UploadStatusHelper.isActive(task.uploadStatus)
            if (active) alive = true
            taskStates[task.createTime.toString()] =
                active to 1
        }
        updateState(
            force = false,
            alive = alive
        )
    }

    override fun onTasksChanged(tasks: List<UploadTask>) {
        // Changed tasks are handled exactly like newly enqueued ones, overwriting their entries.
        onTasksEnqueued(tasks)
    }

    override fun onTasksRemoved(tasks: List<UploadTask>) {
        val keys = tasks.map { it.createTime.toString() }

        removeKeys(keys)
    }

    override fun onTasksAdded(tasks: List<CustomDownLoadTask>) {
        tasks.forEach {
            // Unlike onTaskAdded, inactive tasks here are skipped but not removed.
            if (DownloadStatusHelper.isActive(it.downloadStatus)) {
                taskStates[it.id] =
                    DownloadStatusHelper.isRunning(it.downloadStatus) to 0
            }
        }
        updateState(
            force = false,
            alive = false
        )
    }

    override fun onTasksRemoved2(tasks: List<CustomDownLoadTask>) {
        var alive = false
        // Inserts or overwrites an entry for each task, running or not; loadDownloadTasks uses it
        // to seed the map.
        tasks.forEach { task ->
            val running = DownloadStatusHelper.isRunning(task.downloadStatus)
            if (running) alive = true
            taskStates[task.id] = running to 0
        }
        updateState(
            force = false,
            alive = alive
        )
    }

    override fun onTasksChanged2(tasks: List<CustomDownLoadTask>) {
        val keys = tasks.map { it.id }
        // Removes the given download ids and updates only if one of them was tracked.
        removeKeys(keys)
        LogUtils.eTag(TAG, "downloadTaskDelete:")
    }

    override fun onTaskStarted(data: UploadTask) {
        LogUtils.eTag(TAG, "onTaskUploading: ")
        taskStates[data.createTime.toString()] = true to 1
        updateState(
            force = false,
            alive = true
        )
    }

    override fun onTaskWaiting(data: UploadTask) {
        LogUtils.eTag(TAG, "onTaskWaiting: ")
        taskStates[data.createTime.toString()] = false to 1
        updateState(
            force = false,
            alive = false
        )
    }

    fun removeIds(ids: IntArray) {
        if (ids.isNotEmpty()) {
            // Ints are turned into their decimal string form, the same form WebSocket keys use.
            val strs = ArrayList<String>(ids.size)
            ids.forEach {
                strs.add(it.toString())
            }
            removeKeys(strs)
        }
    }

    fun removeKeys(keys: List<String>) {
        var changed = false
        keys.forEach {
            if (taskStates.remove(it) != null) {
                changed = true
            }
        }

        // Views are untouched when none of the keys was present.
        if (changed) {
            updateState(force = false, alive = false)
        }
    }

    fun loadUploadTasks() {
        val uploadOriginals = mutableListOf<UploadTask>()
        val uploadBackups = mutableListOf<UploadTask>()
        // Pending tasks from the regular and backup managers are merged into one batch; an empty
        // result leaves the map alone.
        OKUploadDataManager.instance.uploadTasks().filterTo(uploadOriginals) {
            UploadStatusHelper.isPending(it.uploadStatus)
        }
        OkBackupDataManager.instance.backupTasks().filterTo(uploadBackups) {
            UploadStatusHelper.isPending(it.uploadStatus)
        }
        uploadOriginals.addAll(uploadBackups)
        if (uploadOriginals.isNotEmpty()) {
            onTasksEnqueued(uploadOriginals)
        }
    }

    fun loadDownloadTasks() {
        mutableListOf<CustomDownLoadTask>().apply {
            // Only active downloads from the queue are passed on, and nothing happens if there are
            // none.
            DownloadQueueManager.getAllTaskList().toMutableList().filterTo(this) {
                DownloadStatusHelper.isActive(it.downloadStatus)
            }
        }.takeIf {
            it.isNotEmpty()
        }?.apply {
            onTasksRemoved2(this)
        }
    }

    fun bindView(view: TransferPortalView) {
        view.setSingleClickListener {
            openSniffer(view)
        }
        view.updateTaskCount(
            count = count,
            playCompleteAnimation = false
        )
        view.setTransferring(anyActive)
        portalViews.add(view)
    }


    fun unbindView(view: TransferPortalView) {
        view.setOnClickListener(null)
        portalViews.remove(view)
    }

    fun registerListeners() {
        WsManager.addListener(this)
        DownloadListenerManager.addListener(this)
        OKUploadDataManager.instance.addListener(this)
        OkBackupDataManager.instance.addListener(this)
    }

    private fun openSniffer(view: TransferPortalView) {
        // AppState.pageIndex is used only for a view tagged "Sniffer"; any other view opens page
        // 0.
        val pageIndex = AppState.pageIndex.takeIf { view.tag == "Sniffer" } ?: 0
        CommonRouter.openTransfer(view.context, pageIndex)
    }

    fun reload() {
        // Order matters: loading first would let removeFinishedEntries delete the uploads just
        // reloaded.
        removeFinishedEntries()
        loadUploadTasks()
    }
}

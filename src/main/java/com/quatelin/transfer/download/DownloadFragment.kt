/*
 * Shows download tasks for one folder level, in one of three modes: the root page with status
 * tabs, a running-only subpage, or an ordinary folder page. submitData takes a copy of the
 * handed-over folder's subtasks (or of the global queue), filters it through TransferViewModel and
 * hands it to DLNewAdapter; refreshList then updates the empty view, the tab counts and the
 * pause/start bar. Download listener callbacks either patch single rows in place or rebuild
 * through submitData. Edit mode and selection run through Pair LiveData on the shared view model,
 * where index 0 addresses this page. The folder travels between pages through TransferHelper:
 * openSubTransfer fills that slot, and onCreate empties it.
 */
package com.quatelin.transfer.download

import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.quatelin.download.core.manager.DownloadDataManager
import com.quatelin.download.core.manager.DownloadListenerManager
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.download.core.manager.TaskCancelChecker
import com.quatelin.libbase.base.LazyFragment
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide as gone
import com.quatelin.libbase.common.makeInvisible as invisible
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show as visible
import com.quatelin.libbase.event.WatchVideoEvent
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libbase.util.WatchedUtil
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.transfer.R
import com.quatelin.transfer.SubTransferActivity
import com.quatelin.transfer.TransferHelper
import com.quatelin.transfer.TransferViewModel
import com.quatelin.transfer.collectVideoItems
import com.quatelin.transfer.databinding.FragmentDownloadBinding
import app.dialog2.DeleteConfirmDialog
import decoration.SpaceDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.listpopup.FileDetailPop
import router.CommonRouter
import status.DownloadStatusUtil as DownloadStatus
import storage.StorageConfig
import java.io.File

/**
 * Serves both as the view and as a DownloadListener; loadData registers it and onDestroyView
 * removes it, so callbacks only arrive between those two points.
 */
class DownloadFragment : LazyFragment<FragmentDownloadBinding>(FragmentDownloadBinding::inflate), DownloadListenerManager.DownloadListener {

    companion object {
        const val IS_IN_ROOT_DIR_KEY = "isInRootDir"

        /**
         * Packs the four options into arguments so they survive recreation; the lazy properties
         * below read them back under the same keys, and hierarchy falls back to 1 both here and
         * when it is read.
         */
        fun createInstance(
            folderId: String = StorageConfig.getDownloadRoot(),
            isOnlyRunning: Boolean = false,
            hierarchy: Int = 1,
            isInRootDir: Boolean = false,
        ): DownloadFragment {
            val fragment = DownloadFragment()
            fragment.arguments = Bundle().apply {
                putString("extra_folder_id", folderId)
                putBoolean("extra_only_running", isOnlyRunning)
                putBoolean(IS_IN_ROOT_DIR_KEY, isInRootDir)
                putInt("extra_hierarchy", hierarchy)
            }
            return fragment
        }
    }

    private val inRootDir by lazy { arguments?.getBoolean(IS_IN_ROOT_DIR_KEY, false) ?: false }

    private val _viewModel by activityViewModels<TransferViewModel>()

    /**
     * The second flag is true only for an ordinary folder page, one that is neither running-only
     * nor root; the root page, for example, builds DLNewAdapter(true, false).
     */
    private val _listController by lazy { DLNewAdapter(inRootDir, !onlyRunning && !inRootDir) }

    /**
     * Wraps the list adapter so that extra adapters such as bottomSpaceDecoration can be appended
     * after it; the RecyclerView is bound to the combined adapter.adapter, not to DLNewAdapter
     * itself.
     */
    private val adapter by lazy {
        QuickAdapterHelper.Builder(getListController())
            .build()
    }

    // Spacer appended below the list while the edit bar is shown
    private val bottomSpaceDecoration by lazy {
        // Computed once on first access; the height falls back to 0 if no context is attached at
        // that moment.
        SpaceDecoration(context?.resources?.getDimensionPixelSize(com.quatelin.libresource.R.dimen.bottomSpace_height) ?: 0)
    }

    /**
     * Folder taken from TransferHelper in onCreate. When it is set, its subTaskList replaces the
     * global queue as the source for submitData, and several callbacks edit that list in place.
     */
    private var folderTask: FolderDLTask? = null

    /**
     * Empty when the argument is missing; it is passed to the view model filter and used as the
     * path prefix in openSubTransfer.
     */
    val folderId by lazy { arguments?.getString("extra_folder_id") ?: "" }

    private val hierarchy by lazy { arguments?.getInt("extra_hierarchy") ?: 1 }

    private val onlyRunning by lazy {
        arguments?.getBoolean("extra_only_running", false) ?: false
    }

    /**
     * Mirrors the latest editing flag from uploadSelection; while it is true, updateBottomBar
     * returns at once so the edit bar keeps the bottom area.
     */
    private var isEditMode = false

    /**
     * Time of the last accepted pause-all or start-all request, used for the 2500 ms throttle in
     * initView.
     */
    private var lastRequestTime = 0L

    /**
     * Tab chosen in statusView, which only the root page shows; it starts at 0 and drives the
     * filter, bottom bar visibility and which branch of onTaskAdded runs.
     */
    private var tabIndex = 0

    /**
     * Keeps the running stats query so that a newer call cancels the older one, and stale counts
     * cannot overwrite fresh ones.
     */
    private var statusCountJob: Job? = null

    fun getListController(): DLNewAdapter = _listController

    /**
     * Only the root page shows statusView, so other pages skip the query. Stats are computed on IO
     * and applied on Main, and binding is null-checked because the view may be gone by then.
     */
    fun setStatusCount() {
        if (inRootDir) {
            statusCountJob?.cancel()
            statusCountJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val stats = _viewModel.getTaskStats(hierarchy)
                withContext(Dispatchers.Main) {
                    binding?.statusView?.setStatusCount(stats)
                }
            }
        }
    }

    /**
     * Registers for download callbacks before the first submit, so changes that happen during
     * loading still reach the page; the runnable hides the loading indicator once the adapter has
     * applied the list.
     */
    fun loadData() {
        DownloadListenerManager.addListener(this)
        submitData(runnable = Runnable { dismissLoading() })
    }

    /**
     * Every Pair observed here starts with a page index, and the TransferViewModel is shared
     * across the activity, so this page reacts only to index 0.
     */
    fun registerObserver() {
        _viewModel.uploadSelection.observe(viewLifecycleOwner) { (index, editing) ->
            if (index != 0) return@observe
            isEditMode = editing
            // Entering edit mode stops the view model's loading, swaps the bottom bar for the edit
            // bar, and appends a spacer so the last row is not covered. The checked count is then
            // republished so the delete and info buttons start in the right state.
            if (editing) {
                getListController().enterEditMode()
                _viewModel.stopLoading()
                binding?.clEditBar?.visible()
                binding?.flBottomBar?.gone()
                adapter.addAfterAdapter(bottomSpaceDecoration)
                _viewModel.progressCounts.postValue(0 to getListController().checkedCount())
            } else {
                // The reverse of entering; updateBottomBar runs after isEditMode has turned false,
                // so the pause/start bar can come back.
                getListController().exitEditMode()
                _viewModel.startLoading()
                binding?.clEditBar?.gone()
                adapter.removeAdapter(bottomSpaceDecoration)
                updateBottomBar()
            }
            binding?.statusView?.canChangeCheck = !editing
        }
        _viewModel.progressCounts.observe(viewLifecycleOwner) { (index, count) ->
            if (index != 0) return@observe
            // Delete needs at least one selected item; info needs exactly one, and it must be
            // complete. Two completed files selected, for example, leave delete enabled and info
            // disabled.
            val selected = getListController().checkedItems.values.toList()
            val allComplete = selected.all { it.isComplete }
            binding?.ivDelete?.isEnabled = count > 0
            binding?.tvDelete?.isEnabled = count > 0
            binding?.ivInfo?.isEnabled = count == 1 && allComplete
            binding?.tvInfo?.isEnabled = binding?.ivInfo?.isEnabled ?: false
        }
        // true checks every item and false clears all checks; either way the count is republished
        // so the button states follow.
        _viewModel.transferSelection.observe(viewLifecycleOwner) { (index, flag) ->
            if (index != 0) return@observe
            if (flag) {
                getListController().selectAll()
            } else {
                getListController().clearCheckedItems()
            }
            _viewModel.progressCounts.postValue(0 to getListController().checkedCount())
        }
        // Handed to DLNewAdapter; it publishes both the selected beans and the checked count under
        // index 0.
        getListController().changeCallback = {
            LogUtils.wTag("transfer_log", "registerObserver: ${getListController().checkedCount()}")
            _viewModel.selectedDownloads.postValue(getListController().getSelectedItems())
            _viewModel.progressCounts.postValue(0 to getListController().checkedCount())
        }
        _viewModel.sizeCounts.observe(viewLifecycleOwner) { (index, state) ->
            if (index != 0) return@observe
            binding?.statusView?.checkedIndex = state
        }
    }

    /**
     * The checkbox for deleting local files appears only if at least one selected entry has
     * something on disk: a file entry checks its localPath, a folder entry asks its folderTask.
     */
    private fun showDeleteDialog(list: List<DownloadWrapBean>) {
        val context = this.context ?: return
        val hasFile = list.any {
            if (!it.isFolderType) {
                FileUtils.isFile(it.downloadTask?.localPath)
            } else {
                it.folderTask?.hasFileExists() == true
            }
        }
        val deleteDialog = DeleteConfirmDialog(
            context = context,
            content = com.quatelin.libresource.R.string.delete_local_files_at_the_same_time.getString2(),
            checkboxVisible = hasFile,
            multiple = list.size > 1
        ) { isDeleteLocal ->
            val tasks = ArrayList<CustomDownLoadTask>()
            // A folder expands into all of its subtasks, so deleting a folder deletes every task
            // beneath it; a plain entry adds its single task.
            for (bean in list) {
                if (bean.isFolderType) {
                    bean.folderTask?.subTaskList?.let { tasks.addAll(it) }
                    continue
                }
                bean.downloadTask?.let { tasks.add(it) }
            }
            // Large batches of more than 500 tasks, such as a folder holding 600 subtasks, show a
            // loading indicator that the completion callback dismisses.
            if (tasks.size > 500) {
                showLoading(null)
            }
            // Watched-progress records are removed by local path before the task deletion starts.
            WatchedUtil.deleteRecords(tasks.map { it.localPath })
            // The completion callback may run after the view is destroyed, so the UI work is
            // guarded by viewDestroyed; posting (0, false) leaves edit mode through the
            // uploadSelection observer.
            DownloadManager.deleteDownloadTask(tasks, isDeleteLocal) {
                ToastHelper.showShortRes(com.quatelin.libresource.R.string.delete_successfully)
                if (!viewDestroyed) {
                    dismissLoading()
                    _viewModel.uploadSelection.postValue(0 to false)
                }
            }
        }
        deleteDialog.show()
    }

    /**
     * Long-press handler. When flags[0] is false it asks for edit mode, checks the pressed row and
     * returns true so the long click counts as handled; otherwise it returns false and changes
     * nothing.
     */
    private fun toggleSelection(position: Int): Boolean {
        var isConsumed = false
        if (!_viewModel.flags[0]) {
            _viewModel.uploadSelection.postValue(0 to true)
            updateSelectionAt(position)
            isConsumed = true
        }
        return isConsumed
    }

    /**
     * Tasks at a level above this page (smaller hierarchy) or marked for deletion are ignored.
     * After that, exactly one of three paths runs: running-only subpage, root page, or ordinary
     * folder page.
     */
    override fun onTaskAdded(task: CustomDownLoadTask) {
        if (task.hierarchy < hierarchy || task.isDeleteTask) {
            return
        }
        // newComplete is set from status 1 before any routing, so every path sees it.
        task.newComplete = task.downloadStatus == 1
        if (onlyRunning) {
            // Only tasks whose folder id at this level matches the shown folder count. A listed
            // task reaching status 1 leaves this running list, and completed entries are pruned
            // from folderTask; any other status refreshes its row in place. Tasks not yet listed
            // are ignored.
            val folderId = task.getFolderId(hierarchy)
            if (folderId != folderTask?.folderPath) {
                //不是当前文件夹内任务
                return
            }
            val index = getListController().items.indexOfFirst { it.downloadTask?.id == task.id }
            if (index in 0 until getListController().items.size) {
                if (1 == task.downloadStatus) {
                    getListController().removeAt(index)
                    refreshList()
                    folderTask?.subTaskList?.removeIf { DownloadStatus.isCompleted(it.downloadStatus) }
                } else {
                    getListController().refreshTaskItem(task, index)
                    updateBottomBar()
                }
            }
            return
        } else if (inRootDir) {
            // Tasks at exactly this level are single rows; deeper tasks appear through folder rows
            // and are handled in the else branch.
            if (task.hierarchy == hierarchy) {
                var bean: DownloadWrapBean?
                val currentIndex = getListController().items.indexOfFirst { it.downloadTask?.id == task.id }
                // A task already listed is removed if the current tab now filters its status out,
                // and refreshed otherwise; the counts and the bottom bar are updated in both
                // cases.
                if (currentIndex in 0 until getListController().items.size) {
                    //如果当前的状态，不在确认的status中，那么，在列表里面移除该任务
                    if (_viewModel.isDownloadStatusFilteredOut(tabIndex, task.downloadStatus)) {
                        getListController().removeAt(currentIndex)
                        refreshList()
                    } else {
                        getListController().refreshTaskItem(task, currentIndex)
                    }
                    setStatusCount()
                    updateBottomBar()
                    return
                }
                // A task not yet listed but visible in the current tab is inserted before the
                // first non-folder row, so folders stay on top. For [folderA, folderB, file1] the
                // index is 2; with no file rows, -1 is raised to 0 by coerceAtLeast.
                if (_viewModel.isDownloadStatusVisible(tabIndex, task.downloadStatus)) {
                    //在确定的状态中，那么重新添加列表
                    val firstIndex = getListController().items.indexOfFirst { !it.isFolderType }
                    val addIndex = firstIndex.coerceAtLeast(0)
                    bean = DownloadWrapBean()
                    bean.downloadTask = task
                    getListController().add(addIndex, bean)
                    refreshList()
                }
            } else {
                //目录触发的task
                val folderPath = task.getHierarchyName(hierarchy + 1)
                var folderIndex = -1
                var fileIndex = -1
                for ((index, item) in getListController().items.withIndex()) {
                    if (item.fileName == folderPath) {
                        if (item.isRunningDir()) {
                            folderIndex = index
                        } else {
                            fileIndex = index
                        }
                    }
                    if (folderIndex >= 0 && fileIndex >= 0) {
                        break
                    }
                }
                // When a needed row is missing, submitData rebuilds the whole list; otherwise only
                // the affected rows are patched through refreshStatus.
                when (tabIndex) {
                    1 -> {
                        // Only status 1 matters on tab 1: the task is added to the existing
                        // non-running row, or the list is rebuilt if that row is missing.
                        if (task.downloadStatus == 1) {
                            if (fileIndex == -1) {
                                submitData()
                            } else {
                                val folder = getListController().getItem(fileIndex)
                                folder?.folderTask?.addDownloadTask(task)
                                refreshStatus(folderIndex, fileIndex)
                            }
                        }
                    }

                    2 -> {
                        // Processing tasks refresh the running row, or trigger a rebuild if it is
                        // missing. Status 1 prunes completed subtasks from the running row. A
                        // cancelled task removes the running row outright.
                        if (DownloadStatus.isProcessing(task.downloadStatus)) {
                            if (folderIndex == -1) {
                                submitData()
                            } else {
                                refreshStatus(folderIndex, fileIndex)
                            }
                        } else if (task.downloadStatus == 1) {
                            val folder = getListController().getItem(folderIndex)?.folderTask
                            val isFolderFinish = folder?.subTaskList?.removeIf { DownloadStatus.isCompleted(it.downloadStatus) }
                            if (isFolderFinish == true) {
                                // removeIf returned true, so the list exists at this point; a
                                // running folder left empty is removed from the list.
                                if (folder!!.subTaskList!!.isEmpty()) {
                                    getListController().removeAt(folderIndex)
                                    refreshList()
                                } else {
                                    refreshStatus(folderIndex, fileIndex)
                                }
                            } else {
                                refreshStatus(folderIndex, fileIndex)
                            }
                        } else if (TaskCancelChecker.isCancelled(task) && folderIndex >= 0) {
                            getListController().removeAt(folderIndex)
                            refreshList()
                        }

                    }

                    3 -> {
                        // On tab 3, any change touching an existing running row, or any
                        // cancellation, rebuilds the whole list.
                        if (folderIndex > -1 || TaskCancelChecker.isCancelled(task)) {
                            //重新刷新下列表
                            submitData()
                        }
                    }

                    else -> {
                        // Status 1 moves the task from the running row to the other row: completed
                        // subtasks are pruned from the running one and the task is appended to the
                        // other. A running row left empty is removed after the other row gets a
                        // payload refresh. If either row is missing, the list is rebuilt.
                        if (task.downloadStatus == 1) {
                            if (folderIndex == -1 || fileIndex == -1) {
                                submitData()
                            } else {
                                val folder = getListController().getItem(folderIndex)?.folderTask
                                val isFolderFinish = folder?.subTaskList?.removeIf { DownloadStatus.isCompleted(it.downloadStatus) }
                                val file = getListController().getItem(fileIndex)
                                file?.folderTask?.subTaskList?.add(task)
                                if (isFolderFinish == true) {
                                    if (folder!!.subTaskList!!.isEmpty()) {
                                        getListController().notifyPayloadItem(fileIndex, false, true)
                                        getListController().removeAt(folderIndex)
                                        refreshList()
                                    } else {
                                        refreshStatus(folderIndex, fileIndex)
                                    }
                                } else {
                                    refreshStatus(folderIndex, fileIndex)
                                }
                            }
                        } else {
                            refreshStatus(folderIndex, fileIndex)
                        }
                    }
                }
                LogUtils.wTag("transfer_log", "downloadTaskInfoChange: $folderPath")
            }
        } else if (task.downloadStatus == 1) {
            // Ordinary folder page: a completed task belonging to this folder is added to
            // folderTask, and the list is rebuilt from it.
            val folderId = task.getFolderId(hierarchy)
            if (folderId == folderTask?.folderPath) {
                folderTask?.addDownloadTask(task)
                submitData()
            }
        }

    }

    /**
     * Patches both rows without rebuilding the list, then recomputes the tab counts and the bottom
     * bar.
     */
    private fun refreshStatus(folderIndex: Int, fileIndex: Int) {
        getListController().notifyPayloadItem(folderIndex)
        getListController().notifyPayloadItem(fileIndex, true)
        setStatusCount()
        updateBottomBar()
    }

    /**
     * The row is removed only on tabs 0 and 2; other tabs keep it, but the bottom bar is
     * recomputed in every case.
     */
    fun downloadTaskRemove(task: CustomDownLoadTask) {
        if (task.hierarchy < hierarchy) return
        when (tabIndex) {
            0, 2 -> {
                getListController().removeTask(task)
            }
        }
        updateBottomBar()
    }

    /**
     * Instead of locating the task, rebinds every row with a DownloadItemPayload, so the work
     * grows with list length; the bottom bar follows because pause and continue availability can
     * change.
     */
    override fun onTaskProgress(task: CustomDownLoadTask) {
        getListController().notifyItemRangeChanged(
            0,
            getListController().items.size,
            DownloadItemPayload()
        )
        updateBottomBar()
    }

    /**
     * Opts into EventBus so that onWatchVideoEvent is delivered.
     */
    override fun isEventBusEnabled(): Boolean = true

    /**
     * Polls every 300 ms, with loading shown, until AppState.premium is true; loadData then
     * registers the listener and submits the list.
     */
    override fun onLazyLoad() {
        lifecycleScope.launch {
            if (AppState.premium) {
                loadData()
            } else {
                // wait until the app state is ready, then try again
                showLoading(null)
                delay(300)
                onLazyLoad()
            }
        }
    }

    /**
     * Takes the folder that openSubTransfer placed in TransferHelper and clears the shared slot at
     * once, so a later page cannot pick up the same folder.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        folderTask = TransferHelper.folderDLTask
        TransferHelper.folderDLTask = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchVideoEvent(event: WatchVideoEvent) {
        // Matches by localPath among file rows only; the watched percent is updated and the row
        // refreshed only when a row matches.
        val index = getListController().items.indexOfFirst {
            !it.isFolderType && it.downloadTask?.localPath == event.videoPath
        }
        getListController().getItem(index)?.downloadTask?.apply {
            watchedPercent = event.percent
            getListController().refreshTaskItem(this, index)
        }
    }

    /**
     * The source is a copy of folderTask's subtasks, or a copy of the global queue when no folder
     * is set, so later in-place edits of folderTask do not change what is being filtered. The view
     * model filters by tab, folder, mode and level; once the adapter has applied the result,
     * refreshList finishes the update.
     */
    private fun submitData(isForceRefresh: Boolean = false, runnable: Runnable? = null) {
        val list = folderTask?.subTaskList?.let { it.toMutableList() }
        val initialList =
            list ?: DownloadQueueManager.getAllTaskList().toMutableList()
        val downloadingWrapList = _viewModel.getFilteredDownloadTasks(
            initialList,
            tabIndex,
            folderId,
            onlyRunning,
            inRootDir,
            hierarchy
        )
        getListController().submitList(downloadingWrapList) {
            refreshList(isForceRefresh, runnable)
        }

        LogUtils.wTag("transfer_log", "cancelsubmitData: ")
    }

    /**
     * The folder object travels through TransferHelper while only the path, flags, level and name
     * go to the start call; the child's onCreate then takes the folder and clears the slot. The
     * path is this folderId plus the folder name.
     */
    private fun openSubTransfer(bean: DownloadWrapBean) {
        val helper = TransferHelper
        var task: FolderDLTask? = null
        task = bean.folderTask
        helper.folderDLTask = task
        SubTransferActivity.start(
            context,
            folderId + File.separator + bean.folderTask?.folderName,
            bean.isRunningDir(),
            bean.folderTask?.folderHierarchy,
            bean.fileName
        )
    }

    override fun initView(savedInstanceState: Bundle?) {

        // A tab change stores the new index and forces a rebuild that scrolls to the top; non-root
        // pages hide the tab view entirely.
        val listener: (Int) -> Unit = { index ->
            tabIndex = index
            submitData(isForceRefresh = true)
        }
        binding?.apply {
            if (inRootDir) {
                statusView.onCheckChange = {
                    listener.invoke(it)
                }
            } else {
                statusView.gone()
            }
            // The text labels forward to their icons, so each action's logic lives in one place.
            tvDelete.setSingleClickListener {
                binding?.ivDelete?.performClick()
            }
            tvInfo.setSingleClickListener {
                binding?.ivInfo?.performClick()
            }
            ivDelete.setSingleClickListener {
                if (getListController().checkedItems.isNotEmpty()) {
                    showDeleteDialog(getListController().checkedItems.values.toList())
                }
            }
            // Builds a LinkedHashMap so the rows keep insertion order in the popup. Folders show
            // count, size and times; files show duration, dimensions, size and times.
            ivInfo.setSingleClickListener {
                val bean = getListController().checkedItems.values.firstOrNull()
                if (bean != null) {
                    val map = LinkedHashMap<String, String?>()
                    if (bean.isFolderType) {
                        map[com.quatelin.libresource.R.string.number.getString2()] =
                            bean.folderTask?.taskCount.toString()
                        map[com.quatelin.libresource.R.string.size.getString2()] =
                            bean.folderTask?.totalLength.formatFileSize
                        map[com.quatelin.libresource.R.string.created.getString2()] =
                            TimeUtils.millis2String(bean.folderTask?.createTime ?: 0L, "yyyy/MM/dd HH:mm")
                        map[com.quatelin.libresource.R.string.modified.getString2()] =
                            TimeUtils.millis2String(bean.folderTask?.createTime ?: 0L, "yyyy/MM/dd HH:mm")
                    } else {
                        bean.downloadTask?.let { downloadTask ->
                            val dimensions =
                                if (downloadTask.isVideo() && downloadTask.widthPx > 0 && downloadTask.heightPx > 0) {
                                    "${downloadTask.widthPx}x${downloadTask.heightPx}"
                                } else {
                                    null
                                }
                            // A zero duration becomes null before it is formatted.
                            val videoDuration =
                                if (downloadTask.videoDuration != 0L) downloadTask.videoDuration else null
                            map[com.quatelin.libresource.R.string.duration.getString2()] = videoDuration.formatDuration()
                            map[com.quatelin.libresource.R.string.dimensions.getString2()] = dimensions
                            map[com.quatelin.libresource.R.string.size.getString2()] =
                                downloadTask.totalLength.formatFileSize
                            map[com.quatelin.libresource.R.string.created.getString2()] =
                                TimeUtils.millis2String(downloadTask.createTime, "yyyy/MM/dd HH:mm")
                            map[com.quatelin.libresource.R.string.modified.getString2()] =
                                TimeUtils.millis2String(downloadTask.createTime, "yyyy/MM/dd HH:mm")
                        }
                    }
                    context?.let {
                        FileDetailPop(it, bean.fileName, map).showPopupWindow()
                    }
                }
            }
            // The global debounce drops taps within 1000 ms across both buttons, and the inner
            // lambda adds a 2500 ms throttle with a toast. A start at t=0 is accepted, a pause at
            // t=1.5 s is rejected with requests_too_many, and a tap at t=3 s is accepted.
            ClickUtils.applyGlobalDebouncing(arrayOf<View>(tvPauseAll, tvStartAll), 1000L) {
                val onCheckedClick = onCheckedClick@{
                    if (System.currentTimeMillis() - lastRequestTime < 2500L) {
                        //请求太多
                        ToastHelper.showShortRes(com.quatelin.libresource.R.string.requests_too_many)
                        return@onCheckedClick
                    }
                    lastRequestTime = System.currentTimeMillis()
                    if (it == tvPauseAll) {
                        // The pressed button is disabled here; updateBottomBar later sets its
                        // enabled state again from the item states.
                        it.isEnabled = false
                        pauseOrResumeAll()
                    } else {
                        //重新开始下载,先判断网络是否连接
                        if (!NetworkUtils.isConnected()) {
                            ToastHelper.showShortRes(com.quatelin.libresource.R.string.network_connection_failed)
                        } else {
                            it.isEnabled = false
                            startDownloadAll()
                        }
                    }
                }
                onCheckedClick.invoke()
            }
            ClickUtils.expandClickArea(tvStartAll, 30f.dpToPx())
            ClickUtils.expandClickArea(tvPauseAll, 30f.dpToPx())
        }

        setupRecyclerView()
        registerObserver()
        // With a saved state, data loads here straight away instead of only through onLazyLoad.
        if (savedInstanceState != null) {
            loadData()
        }
    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        // With no item animator, the frequent payload rebinds from onTaskProgress are not
        // animated.
        binding?.recyclerView?.itemAnimator = null
        binding?.recyclerView?.adapter = adapter.adapter

        // In edit mode a tap toggles selection; otherwise it acts on the item. The cover behaves
        // the same, except that a running directory opens its subpage instead of pausing or
        // resuming.
        getListController().setOnDebouncedItemClick(50L) { _, _, position ->
            getListController().getItem(position)?.let { item ->
                if (getListController().isEditMode) {
                    updateSelectionAt(position)
                } else {
                    handleItemClick(item)
                }
            }
        }
        getListController().addOnDebouncedChildClick(R.id.ivCover) { _, _, position ->
            getListController().getItem(position)?.let { item ->
                if (getListController().isEditMode) {
                    updateSelectionAt(position)
                } else if (item.isRunningDir()) {
                    openSubTransfer(item)
                } else {
                    handleItemClick(item)
                }
            }
        }
        // Long press on a row or its cover enters edit mode through toggleSelection.
        getListController().setOnItemLongClickListener { _, _, position ->
            toggleSelection(position)
        }
        getListController().addOnItemChildLongClickListener(R.id.ivCover) { _, _, position ->
            toggleSelection(position)
        }
        // The source-link icon and the bad-link label both open the task's sourceLink.
        getListController().addOnDebouncedChildClick(R.id.ivSourLink) { _, _, position ->
            openSourceLink(getListController().getItem(position)?.downloadTask?.sourceLink)
        }
        getListController().addOnDebouncedChildClick(R.id.tvBadLink) { _, _, position ->
            openSourceLink(getListController().getItem(position)?.downloadTask?.sourceLink)
        }
    }

    /**
     * Only http and https URLs open the browser; null and other schemes are ignored.
     */
    fun openSourceLink(url: String?) {
        if (URLUtil.isNetworkUrl(url)) {
            CommonRouter.openBrowser(context, url ?: "", "transfer")
        }
    }

    /**
     * A task that can start is started if the device is online, and a running task is cancelled by
     * id. For status 1, the file opens according to its type, or, if the file is gone, the task is
     * set to status 5, refreshed and saved to the database.
     */
    private fun startTaskAction(task: CustomDownLoadTask) {
        when {
            DownloadStatus.canStart(task.downloadStatus) -> {
                //未开始下载的和暂停的，点击后重新开始下载
                val isNetWorkConnected = NetworkUtils.isConnected()
                if (!isNetWorkConnected) {
                    ToastHelper.showShortRes(com.quatelin.libresource.R.string.network_connection_failed)
                } else {
                    DownloadManager.startOkDownloadTask(task)
                }
            }

            DownloadStatus.isRunning(task.downloadStatus) -> {
                DownloadManager.cancelTaskById(task.id)
            }

            1 == task.downloadStatus -> {
                //下载完成
                if (!FileUtils.isFile(task.localPath)) {
                    task.downloadStatus = 5
                    getListController().refreshTaskItem(task)
                    DownloadDataManager.updateDownInfoToDb(task)
                } else {
                    when {
                        task.isImage() -> {
                            // The preview receives, through AppState.previewImageIds, the ids of
                            // every completed image row shown, and opens at the tapped id.
                            val list = getListController().items.filter {
                                !it.isFolderType && DownloadStatus.isCompleted(it.downloadStatus) && it.downloadTask?.isImage() == true
                            }.mapNotNull {
                                it.downloadTask?.id
                            }
                            AppState.previewImageIds = list
                            CommonRouter.openMediaPreview(activity, locMediaId = task.id, mediaType = "image", fromSource = 3)
                        }
                        task.isVideoOrAudio() -> {
                            // Inside a folder the playlist is that folder's subtasks at this
                            // level; otherwise it is every file row shown. collectVideoItems gets
                            // the tapped id and the audio flag and returns the start index and
                            // paths.
                            val list = if (folderTask != null) {
                                folderTask?.subTaskList?.filter {
                                    it.hierarchy == hierarchy
                                }
                            } else {
                                getListController().items.mapNotNull { it.downloadTask }
                            }
                            val (index, paths) = collectVideoItems(task.id, task.isAudio(), sourceTasks = list)
                            CommonRouter.openVideoPlay(activity, paths, index)
                        }

                        else -> {
                            WatchedUtil.previewFile(context, task.localPath)
                        }
                    }

                }
            }
        }
    }


    /**
     * 开始所有下载任务
     */
    fun startDownloadAll() {
        // The root page resumes every task; a folder page resumes only a copy of its own subtasks.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShortRes(com.quatelin.libresource.R.string.network_connection_failed)
        } else if (inRootDir) {
            DownloadManager.resumeAllTasks()
        } else {
            DownloadManager.resumeTasks(folderTask?.subTaskList?.let { it.toList() })
        }
    }


    fun pauseOrResumeAll() {
        // Same split as startDownloadAll: everything on the root page, only a copy of this
        // folder's subtasks elsewhere.
        if (inRootDir) {
            DownloadManager.pauseAllTasks()
        } else {
            DownloadManager.pauseDownloadTaskList(folderTask?.subTaskList?.let { it.toMutableList() })
        }

    }

    /**
     * A running-only subpage inside SubTransferActivity closes the activity once its list is
     * empty, and the callback then does not run. Otherwise, unless the view is destroyed, it
     * optionally scrolls to the top, runs the callback, and updates the empty view, the counts and
     * the bottom bar.
     */
    fun refreshList(isForceRefresh: Boolean = false, callback: Runnable? = null) {
        val bottomFolders: List<DownloadWrapBean> = getListController().items
        if (onlyRunning && bottomFolders.isEmpty() && context is SubTransferActivity) {
            //作为底部页面的时候已经全部完成了，退出子页面，关闭当前界面
            (context as? SubTransferActivity)?.finish()
            return
        }
        if (viewDestroyed) {
            return
        }
        if (isForceRefresh) {
            binding?.recyclerView?.scrollToPosition(0)
        }
        callback?.run()
        updateEmptyView(bottomFolders)
        setStatusCount()
        updateBottomBar()
    }


    /**
     * Only running-only and root pages use this bar, and only on tabs 0 and 2. Pause shows if any
     * row can pause; start shows only if none can pause but some can continue; with neither, the
     * bar is hidden. One running and one paused row, for example, show pause only.
     */
    private fun updateBottomBar() {
        if (isEditMode) return
        if (onlyRunning || inRootDir) {
            binding?.let { binding ->
                if (tabIndex != 0 && tabIndex != 2) {
                    binding.flBottomBar.gone()
                    return@let
                }
                val canPauseAll = getListController().items.any { it.canPauseStatus }
                val canContinueAll = getListController().items.any { it.canContinue }
                if (canPauseAll) {
                    binding.tvPauseAll.visible()
                    binding.tvStartAll.gone()
                } else if (canContinueAll) {
                    binding.tvPauseAll.gone()
                    binding.tvStartAll.visible()
                }
                binding.tvPauseAll.isEnabled = canPauseAll
                binding.tvStartAll.isEnabled = canContinueAll

                binding.flBottomBar.visibility =
                    if (canPauseAll || canContinueAll) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Switches between the empty view and the content, then publishes whether any items exist.
     * While flags[0] is true, edit mode is re-posted as that value, so an emptied list leaves edit
     * mode.
     */
    private fun updateEmptyView(list: List<DownloadWrapBean>) {
        val isEnable = list.isNotEmpty()
        binding?.apply {
            if (isEnable) {
                llEmpty.invisible()
                clContent.visible()
            } else {
                llEmpty.visible()
                clContent.invisible()
            }
        }
        if (_viewModel.flags[0]) {
            _viewModel.uploadSelection.postValue(0 to isEnable)
        }
        _viewModel.downloadSelection.postValue(0 to isEnable)
    }

    /**
     * Each toggle republishes both the checked count and the selected beans so that the observers
     * stay in step.
     */
    private fun updateSelectionAt(index: Int) {
        getListController().toggleChecked(index)
        _viewModel.progressCounts.postValue(0 to getListController().checkedCount())
        _viewModel.selectedDownloads.postValue(getListController().getSelectedItems())
    }

    /**
     * A running directory row toggles between pausing a copy of its subtasks and restarting them
     * when online; other folders open their subpage, and files go to startTaskAction.
     */
    private fun handleItemClick(bean: DownloadWrapBean) {
        val taskAction = ::startTaskAction
        when {
            bean.isFolderType -> {
                if (bean.isRunningDir()) {
                    //可以暂停则暂停，否则重新开始下载
                    if (bean.folderTask?.canPauseStatus == true) {
                        DownloadManager.pauseDownloadTaskList(bean.folderTask?.subTaskList?.let { it.toMutableList() })
                    } else {
                        if (!NetworkUtils.isConnected()) {
                            ToastHelper.showShortRes(com.quatelin.libresource.R.string.network_connection_failed)
                        } else {
                            //重新开始下载
                            DownloadManager.restartTasks(bean.folderTask?.subTaskList?.let { it.toList() })
                        }
                    }
                } else {
                    openSubTransfer(bean)
                }
            }

            else -> {
                bean.downloadTask?.let {
                    taskAction(it)
                }
            }
        }
    }


    /**
     * Removes the changed tasks from the folder snapshot using list equality, then rebuilds the
     * list.
     */
    override fun onTasksChanged2(taskList: List<CustomDownLoadTask>) {
        folderTask?.subTaskList?.removeIf {
            taskList.contains(it)
        }
        submitData()
        LogUtils.wTag("DownloadFragment", "downloadTaskDelete: ")
    }

    /**
     * Newly added tasks trigger a rebuild that scrolls to the top.
     */
    override fun onTasksAdded(taskList: List<CustomDownLoadTask>) {
        submitData(isForceRefresh = true)
        LogUtils.wTag("DownloadFragment", "downloadTaskStart: ${taskList.size}")
    }

    override fun onDestroyView() {
        // Unregistered before super so that no download callback reaches a released binding.
        DownloadListenerManager.removeListener(this)
        super.onDestroyView()
    }

}

/*
 * Shows the upload task list for one status tab and turns upload-manager callbacks into list
 * updates. Once the first list has been shown, the fragment registers itself as an
 * UploadTaskCallback, and it unregisters in onDestroyView. Each change then either patches one row
 * or queries the view model for the filtered list again and passes it to submitTasks, which
 * refreshes the empty state, status counts and the pause/continue bar after the diff is applied.
 * The shared TransferViewModel carries Pair messages between this fragment and the activity,
 * covering selection mode, selected count and select-all. Each observer handles only pairs whose
 * first value is 1. A long press starts selection mode, and the bottom menu then works on
 * uploadAdapter.selectedTasks.
 */
package com.quatelin.transfer.upload

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import backup.pref.BackupPreferences as BackupConfig
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.libbase.base.LazyFragment
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import com.quatelin.libbase.login.LogOutEvent
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libbase.util.WatchedUtil
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.Stats
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import com.quatelin.libhttp.util.DataConversion
import com.quatelin.libresource.R
import com.quatelin.libupload.OKUploadDataManager
import com.quatelin.libupload.OKUploadRepository
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.UploadTask
import com.quatelin.transfer.TransferViewModel
import app.transfer.databinding.FragmentUploadBinding
import decoration.SpaceDecoration
import app.dialog2.DeleteConfirmDialog
import app.dialog2.showIconDialog
import event.BatteryOptimizationEvent
import app.floating.event.CloudFileSyncEvent
import upload.listener.UploadTaskCallback
import app.listpopup.FileDetailPop
import router.CommonRouter
import share.util.ShareHelper
import uploadstatus.UploadStatusHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UploadFragment : LazyFragment<FragmentUploadBinding>(FragmentUploadBinding::inflate),
    UploadTaskCallback {

    private val viewModel: TransferViewModel by activityViewModels()

    private val uploadAdapter = UploadAdapter()
    /**
     * Lazy, so the height is read when edit mode first starts. It falls back to 0 if the fragment
     * has no context at that point. It is added after the list adapter while in edit mode and
     * removed when edit mode ends.
     */
    private val bottomSpaceDecoration: SpaceDecoration by lazy {
        SpaceDecoration(context?.resources?.getDimensionPixelSize(R.dimen.bottomSpace_height) ?: 0)
    }
    /**
     * Wraps uploadAdapter so that extra adapters, such as the bottom space, can be chained after
     * it without changing the list adapter.
     */
    private val listAdapter: QuickAdapterHelper by lazy { QuickAdapterHelper.Builder(uploadAdapter).build() }

    /**
     * Holds the last value received on uploadSelection. While it is true,
     * updateUploadControlVisibility returns at once, so the pause/continue bar stays hidden during
     * selection.
     */
    private var isEditMode = false

    // currently selected status tab
    private var tabType = 0

    /**
     * progressTotal is the selected count sent through progressCounts. Delete only needs a
     * non-empty selection. Share, detail and download also need every selected task to have status
     * 5, a positive uploadId and an existing cloud file. Detail further needs exactly one item.
     * Example: two such cloud tasks selected gives delete, share and download enabled, with detail
     * disabled.
     */
    private fun updateControlButtons(progressTotal: Int) {
        val selectedItems = uploadAdapter.selectedTasks.values
        val isCloud = selectedItems.all {
            it.uploadStatus == 5 && it.uploadId > 0 && it.isCloudFileExits
        }
        binding?.menuActionView?.ivDelete?.isEnabled = progressTotal > 0
        binding?.menuActionView?.ivShare?.isEnabled = progressTotal > 0 && isCloud
        binding?.menuActionView?.ivDetail?.isEnabled = (progressTotal == 1) && isCloud
        binding?.menuActionView?.ivDownload?.isEnabled = progressTotal > 0 && isCloud
        // The text labels copy the enabled state of their icons, because tapping a label forwards
        // the click to its icon.
        binding?.run {
            menuActionView.tvDelete.isEnabled = menuActionView.ivDelete.isEnabled
            menuActionView.tvShare.isEnabled = menuActionView.ivShare.isEnabled
            menuActionView.tvDetail.isEnabled = menuActionView.ivDetail.isEnabled
            menuActionView.tvDownload.isEnabled = menuActionView.ivDownload.isEnabled
        }
    }

    /**
     * The bar is only considered on tabs 0 and 2, and every other tab hides it. canResumeAll is
     * checked before canPauseAll, so when both are true the first branch wins. The bar is hidden
     * when neither is true.
     */
    private fun updateUploadControlVisibility() {
        if (isEditMode) return
        when (tabType) {
            0, 2 -> binding?.apply {
                val canResume = OKUploadRepository.canResumeAll()
                val canPause = OKUploadRepository.canPauseAll()
                when {
                    canResume -> {
                        controlAllView.show()
                        tvPauseAll.show()
                        tvContinueAll.hide()
                    }

                    canPause -> {
                        controlAllView.show()
                        tvPauseAll.hide()
                        tvContinueAll.show()
                    }

                    else -> {
                        controlAllView.hide()
                    }
                }
            }

            else -> {
                binding?.controlAllView?.hide()
            }
        }
    }

    /**
     * Sets up the list and its two gestures. A long press enters selection mode. A single tap
     * either toggles the selection or acts on the task according to its status.
     */
    private fun setupRecyclerView() {
        binding?.apply {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = listAdapter.adapter
            // With no item animator, the frequent partial updates from progress callbacks redraw
            // rows without change animations.
            recyclerView.itemAnimator = null
        }
        // A long press only enters selection mode when viewModel.flags[1] is false. It then asks
        // for selection mode through uploadSelection and selects the pressed row. Returning true
        // consumes the gesture, and false lets it through.
        uploadAdapter.setOnItemLongClickListener { _, _, pos ->
            if (!viewModel.flags[1]) {
                viewModel.uploadSelection.setValue(Pair(1, true))
                toggleItemSelection(pos)
                true
            } else {
                false
            }
        }
        // Taps are debounced by 50 ms. In select mode a tap toggles the row. Otherwise the upload
        // status picks the action: an uploading task pauses, a paused one resumes, a failed one
        // retries, and a successful task whose cloud file exists opens a preview. Any other status
        // does nothing.
        uploadAdapter.setOnDebouncedItemClick(50) { _, _, position ->
            val task = uploadAdapter.getItem(position) ?: return@setOnDebouncedItemClick
            if (uploadAdapter.selectMode) {
                toggleItemSelection(position)
            } else {
                when {
                    UploadStatusHelper.isUploading(task.uploadStatus) -> OKUploadRepository.pauseUpload(
                        task
                    )

                    UploadStatusHelper.isPaused(task.uploadStatus) -> OKUploadRepository.resumeUpload(
                        task
                    )

                    UploadStatusHelper.isFailed(task.uploadStatus) -> OKUploadRepository.retryUpload(
                        task
                    )

                    UploadStatusHelper.isSuccess(task.uploadStatus) && task.isCloudFileExits -> openTaskPreview(
                        task
                    )

                    else -> {}
                }
            }
        }
    }

    /**
     * After each toggle, the new selected count and an all-selected flag are published, so the
     * activity can update its counter and its select-all control.
     */
    private fun toggleItemSelection(position: Int) {
        uploadAdapter.toggleSelection(position)
        viewModel.progressCounts.setValue(Pair(1, uploadAdapter.getSelectedCount()))
        viewModel.folderExpanded.setValue(uploadAdapter.isAllSelected())
    }

    /**
     * Runs only when the cache flag is still false, backup is enabled and battery optimisation is
     * not ignored. The dialog's positive action posts BatteryOptimizationEvent for another
     * component to handle.
     */
    fun checkBackgroundPermission() {
        if (!AppState.cacheEnabled && BackupConfig.isBackupEnabled()
            && !StoragePermissionHelper.isBatteryOptimizationIgnored()
        ) {
            val icon = R.mipmap.ic_backup_battery_mark
            val title = getString2(R.string.enable_background_backup_permission)
            val message = getString2(R.string.enable_background_backup_permission_desc)
            val positiveText = getString2(R.string.str_enable)
            showIconDialog(context, icon, title, message, positiveText) {
                EventBus.getDefault().post(BatteryOptimizationEvent())
            }
            // The flag is set as soon as the dialog is shown, whatever the user picks, so later
            // calls skip the dialog.
            AppState.cacheEnabled = true
        }
    }

    /**
     * Counts every task in the data manager, not only the ones in the current tab. Example: with
     * 10 tasks, of which 3 have status 5 and 2 have status 4, the Stats are (3, 2, 5), since the
     * third value is whatever is left.
     */
    private fun refreshStatusCounts() {
        val tasks = OKUploadDataManager.getInstance().getAllTasks()
        val completed = tasks.count {
            it.uploadStatus == 5
        }
        val failed = tasks.count {
            it.uploadStatus == 4
        }
        val pending = tasks.size - completed - failed
        val statusCount = Stats(completed, failed, pending)
        binding?.statusView?.setStatusCount(statusCount)
    }

    /**
     * Accepts null, as onLoginOut passes it. A null list is treated like an empty one.
     */
    private fun updateEditUi(uploadTasks: List<UploadTask>?) {
        val isEmpty = uploadTasks.isNullOrEmpty()
        val hasData = !isEmpty
        binding?.apply {
            if (isEmpty) {
                emptyDataLayout.show()
                // makeInvisible rather than hide, so the data layout keeps its space while the
                // empty view is shown.
                hasDataLayout.makeInvisible()
            } else {
                emptyDataLayout.makeInvisible()
                hasDataLayout.show()
            }
        }
        // uploadSelection is only republished while flags[1] is set. downloadSelection is always
        // sent the has-data flag.
        if (viewModel.flags[1]) {
            viewModel.uploadSelection.setValue(Pair(1, hasData))
        }
        viewModel.downloadSelection.setValue(Pair(1, hasData))
    }

    /**
     * The "also delete cloud files" checkbox is locked unless at least one chosen task is a
     * success with an existing cloud file. Confirming first leaves selection mode and then
     * deletes, passing the checkbox state as deleteRemote.
     */
    private fun showDeleteDialog(uploadTasks: List<UploadTask>) {
        val mContext = context ?: return
        val enable = uploadTasks.any {
            UploadStatusHelper.isSuccess(it.uploadStatus) && it.isCloudFileExits
        }
        val dialog = DeleteConfirmDialog(
            context = mContext,
            content = getString2(R.string.delete_cloud_storage_files_at_the_same_time),
            checkboxLocked = !enable,
            multiple = uploadTasks.size > 1,
            onDelete = { deleteRemote ->
                viewModel.uploadSelection.setValue(Pair(1, false))
                OKUploadRepository.deleteUploadTasks(uploadTasks, deleteRemote)
            }
        )
        dialog.show()
    }

    /**
     * Asks the server for upload info by uploadId, then queues one cloud download for each
     * selected task.
     */
    private fun downloadFiles(uploadTasks: List<UploadTask>) {
        val downloadTasks = mutableListOf<CustomDownLoadTask>()
        val list = ArrayList<Int>(uploadTasks.size)
        uploadTasks.forEach { task ->
            list.add(task.uploadId)
        }
        launchWithLoadingAndCollect(
            requestBlock = { OkRepository.getUploadInfo(list) }
        ) {
            onSuccess {
                // Each returned entry writes its downloadUrl onto the first task with the same
                // uploadId. A null URL becomes an empty string. Tasks with no match keep the
                // downloadUrl they already had.
                it?.list?.forEach { video ->
                    uploadTasks.firstOrNull { it.uploadId == video.uploadId }?.apply {
                        this.downloadUrl = video.downloadUrl.orEmpty()
                    }
                }
                // Every selected task becomes a download task, matched or not. The local filePath
                // serves as the cover, and the type is tagged "cloud_file".
                uploadTasks.forEach { video ->
                    val builder = CustomDownLoadTask.CustomDownLoadTaskBuilder().apply {
                        url(video.downloadUrl)
                        fileName(video.fileName)
                        cover(video.filePath)
                        totalLength(video.fileSize)
                    }.build()
                    builder.videoDuration = video.duration
                    builder.putFromType("cloud_file")
                    downloadTasks.add(builder)
                }
                if (downloadTasks.isNotEmpty()) {
                    DownloadManager.startDownloadTasks(downloadTasks)
                }
                // Selection mode is left only on success. Otherwise the selection stays as it was.
                viewModel.uploadSelection.setValue(Pair(1, false))
            }
        }
    }

    /**
     * submitList applies the new list asynchronously. The block runs once the list has been
     * committed, so the empty state, counts and control bar reflect the new items. The caller's
     * callback runs first, which initView and onTasksEnqueued use to scroll to the top.
     */
    fun submitTasks(tasks: List<UploadTask>, callback: Runnable? = null) {
        uploadAdapter.submitList(tasks) {
            callback?.run()
            updateEditUi(tasks)
            refreshStatusCounts()
            updateUploadControlVisibility()
        }
    }

    private fun observeViewModel() {
        viewModel.uploadSelection.observe(viewLifecycleOwner) {
            if (it.first != 1) {
                return@observe
            }
            val inEditMode = it.second
            // Stored before the branches below, so the updateUploadControlVisibility call at the
            // end of exit does not hit the edit-mode early return.
            isEditMode = inEditMode
            // Entering edit mode switches the adapter to selection, stops loading, shows the
            // action menu, hides the pause/continue bar and adds bottom space. It then sends the
            // current count so the buttons start out right. Leaving undoes each step and works out
            // the control bar again.
            if (inEditMode) {
                uploadAdapter.enterSelectMode()
                viewModel.stopLoading()
                binding?.menuActionView?.root?.show()
                binding?.controlAllView?.hide()
                listAdapter.addAfterAdapter(bottomSpaceDecoration)
                viewModel.progressCounts.setValue(Pair(1, uploadAdapter.getSelectedCount()))
            } else {
                uploadAdapter.cancelSelectMode()
                viewModel.startLoading()
                binding?.menuActionView?.root?.hide()
                listAdapter.removeAdapter(bottomSpaceDecoration)
                updateUploadControlVisibility()
            }
            // Tab switching is turned off in edit mode, so the filtered list cannot change under a
            // selection.
            binding?.statusView?.canChangeCheck = !inEditMode
        }
        viewModel.progressCounts.observe(viewLifecycleOwner) {
            if (it.first != 1) {
                return@observe
            }
            val progressTotal = it.second
            updateControlButtons(progressTotal)
        }
        // A select-all or select-none request from the activity, followed by the resulting count
        // so the menu buttons update.
        viewModel.transferSelection.observe(viewLifecycleOwner) {
            if (it.first != 1) {
                return@observe
            }
            if (it.second) {
                uploadAdapter.selectAll()
            } else {
                uploadAdapter.unselectAll()
            }
            viewModel.progressCounts.setValue(Pair(1, uploadAdapter.getSelectedCount()))
        }
        // Whenever the adapter reports a list change, the all-selected flag and count are sent
        // again, so a selection that loses or gains rows stays consistent.
        uploadAdapter.onListChanged = {
            viewModel.folderExpanded.setValue(uploadAdapter.isAllSelected())
            viewModel.progressCounts.setValue(Pair(1, uploadAdapter.getSelectedCount()))
        }
    }

    /**
     * For each row whose fileId is in the list, the row is marked as having its cloud file removed
     * and redrawn through a payload update. The change is then saved through the data manager. An
     * empty or null list does nothing.
     */
    private fun removeCloudFilesUnused(cloudFileIds: List<Int>?) {
        if(cloudFileIds.isNullOrEmpty())return
        val allTasks = uploadAdapter.items
        allTasks.forEachIndexed { index, task ->
            if (cloudFileIds.contains(task.fileId)) {
                task.isCloudFileRemove = true
                uploadAdapter.notifyItemChanged(
                    index,
                    UploadItemPayload()
                )
                OKUploadDataManager.getInstance().updateTask(task)
            }
        }
    }


    /**
     * Switching the status tab stores the tab, queries its tasks and scrolls to the top once the
     * list is shown.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            statusView.onCheckChange = {
                tabType = it
                val tasks = viewModel.getUploadTasksByFilter(tabType)
                submitTasks(tasks) {
                    recyclerView.scrollToPosition(0)
                }
            }
            menuActionView.tvDelete.setSingleClickListener {
                menuActionView.ivDelete.performClick()
            }
            menuActionView.tvShare.setSingleClickListener {
                menuActionView.ivShare.performClick()
            }
            menuActionView.tvDetail.setSingleClickListener {
                menuActionView.ivDetail.performClick()
            }
            menuActionView.tvDownload.setSingleClickListener {
                menuActionView.ivDownload.performClick()
            }
            menuActionView.ivDelete.setSingleClickListener {
                if (uploadAdapter.selectedTasks.isNotEmpty()) {
                    showDeleteDialog(uploadAdapter.selectedTasks.values.toList())
                }
            }
            menuActionView.ivDownload.setSingleClickListener {
                if (uploadAdapter.selectedTasks.isNotEmpty()) {
                    downloadFiles(uploadAdapter.selectedTasks.values.toList())
                }
            }
            // Builds the rows for the detail popup from the first selected task. Detail is only
            // enabled with exactly one selection. A linked map keeps rows in insertion order:
            // duration, dimensions, size, then captured, created and modified.
            menuActionView.ivDetail.setSingleClickListener {
                uploadAdapter.selectedTasks.values.firstOrNull()?.let { item ->
                    val resolution = if (item.isVideo) {
                        // Dimensions are shown only for videos with positive width and height, for
                        // example 1920x1080. Otherwise the value is null.
                        if (item.width > 0 && item.height > 0) "${item.width}x${item.height}" else null
                    } else {
                        null
                    }
                    // A duration of 0 becomes null before it is formatted.
                    val duration = if (item.duration == 0L) null else item.duration
                    val createTime = item.createTime
                    val captureTime = if (item.captureTime > 0) item.captureTime else null
                    context?.let {
                        val params = linkedMapOf(
                            getString2(R.string.duration) to formatDuration(duration),
                            getString2(R.string.dimensions) to resolution,
                            getString2(R.string.size) to item.fileSize.formatFileSize
                        )
                        captureTime?.let {
                            // captureTime is multiplied by 1000 before formatting, while
                            // createTime is passed as it is. So captureTime is handled as seconds
                            // and createTime as milliseconds.
                            params[getString2(R.string.captured_time)] =
                                TimeUtils.millis2String(it * 1000, "yyyy/MM/dd HH:mm")
                        }
                        params[getString2(R.string.created)] =
                            TimeUtils.millis2String(createTime, "yyyy/MM/dd HH:mm")
                        params[getString2(R.string.modified)] =
                            TimeUtils.millis2String(createTime, "yyyy/MM/dd HH:mm")
                        FileDetailPop(it, item.fileName, params).showPopupWindow()
                    }
                }
            }
            menuActionView.ivShare.setSingleClickListener {
                if (uploadAdapter.selectedTasks.isEmpty()) return@setSingleClickListener
                val uploadTasks = uploadAdapter.selectedTasks.values.toList()
                context?.apply {
                    // Shares the selected tasks, most recently completed first. The completion
                    // callback leaves selection mode.
                    val tasks = uploadTasks.sortedWith(compareByDescending { it.completeTime })
                    ShareHelper.shareFiles(this, tasks) {
                        viewModel.uploadSelection.setValue(Pair(1, false))
                    }
                }
            }
            // Both bulk buttons get a 20 dp larger touch area. They only act when the network is
            // connected, and show a toast otherwise.
            ClickUtils.expandClickArea(tvPauseAll, 20f.dpToPx)
            tvPauseAll.setSingleClickListener {
                if (NetworkUtils.isConnected()) {
                    OKUploadRepository.pauseAllUpload()
                } else {
                    ToastHelper.showShortRes(R.string.network_connection_failed)
                }
            }
            ClickUtils.expandClickArea(tvContinueAll, 20f.dpToPx)
            tvContinueAll.setSingleClickListener {
                if (NetworkUtils.isConnected()) {
                    OKUploadRepository.resumeAllUpload()
                } else {
                    ToastHelper.showShortRes(R.string.network_connection_failed)
                }
            }
        }
        setupRecyclerView()
        observeViewModel()
        // When the fragment is recreated from saved state, the first load is also started here.
        if (savedInstanceState != null) {
            onLazyLoad()
        }
    }

    override fun isEventBusEnabled(): Boolean = true

    /**
     * The listener is registered inside the submit callback, so upload callbacks start only after
     * the first filtered list is on screen. onDestroyView removes it again.
     */
    override fun onLazyLoad() {
        val tasks = viewModel.getUploadTasksByFilter(tabType)
        submitTasks(tasks) {
            OKUploadDataManager.getInstance().registerListener(this)
        }
        checkBackgroundPermission()
    }

    /**
     * On tab 0 the row is always patched in place. On other tabs rows are matched by createTime.
     * When no row matches, or the new status no longer belongs in this tab, the whole filtered list is
     * queried again.
     */
    fun refreshTaskState(task: UploadTask) {
        when {
            tabType != 0 -> {
                val index = uploadAdapter.items.indexOfFirst {
                    it.createTime == task.createTime
                }
                // indexOfFirst gives -1 when no row has this createTime, which leads to a full
                // query of the current tab.
                if (index < 0 || index >= uploadAdapter.items.size) {
                    val tasks = viewModel.getUploadTasksByFilter(tabType)
                    submitTasks(tasks)
                } else {
                    if (viewModel.isUploadStatusFilteredOut(tabType, task.uploadStatus)) {
                        val tasks = viewModel.getUploadTasksByFilter(tabType)
                        submitTasks(tasks)
                    } else {
                        uploadAdapter.notifyTaskChanged(task, true)
                        refreshStatusCounts()
                        updateUploadControlVisibility()
                    }
                }
            }

            else -> {
                uploadAdapter.notifyTaskChanged(task, true)
                refreshStatusCounts()
                updateUploadControlVisibility()
            }
        }
    }

    /**
     * Called for pause, progress and start events. Rows are patched only on tabs 0 and 2. Counts
     * and the control bar are refreshed on every tab.
     */
    fun updateTaskItem(task: UploadTask) {
        if (tabType == 0 || tabType == 2) {
            uploadAdapter.notifyTaskChanged(task)
        }
        refreshStatusCounts()
        updateUploadControlVisibility()
    }

    /**
     * Video and audio open the player with a list and start position worked out from createTime.
     * Images open the previewer with every row of the current list serialised to JSON. All other
     * files go to the generic file preview.
     */
    fun openTaskPreview(task: UploadTask) {
        when {
            task.isVideoOrAudio -> {
                val (position, videoList) = viewModel.getUploadVideoList(
                    task.createTime,
                    task.isAudio
                )
                CommonRouter.openVideoPlay(activity, videoList, position)
            }

            task.isImage -> {
                val imageList = with(DataConversion) { uploadAdapter.items.uploadTasksToMediaBeans() }
                var json = ""
                try {
                    // If serialisation throws, json stays an empty string and the previewer is
                    // still opened with it.
                    json = GsonUtils.toJson(imageList)
                } catch (ignore: Exception) {
                }
                CommonRouter.openPreview(
                    context,
                    "${task.createTime}",
                    json,
                    "image",
                    0
                )
            }

            else -> {
                WatchedUtil.previewFile(context, task.filePath)
            }
        }
    }

    /**
     * New tasks change membership and order, so the current tab is queried again and the list
     * scrolls to the top.
     */
    override fun onTasksEnqueued(uploadTask: List<UploadTask>) {
        LogUtils.wTag("UploadFragment", "onTaskAdd: ")
        val tasks = viewModel.getUploadTasksByFilter(tabType)
        submitTasks(tasks) {
            binding?.recyclerView?.scrollToPosition(0)
        }
    }

    override fun onTaskPaused(uploadTask: UploadTask) {
        LogUtils.wTag("UploadFragment", "onTaskPause: ")
        updateTaskItem(uploadTask)
    }

    override fun onTaskProgress(uploadTask: UploadTask) {
        LogUtils.wTag("UploadFragment", "onTaskProgress: ")
        updateTaskItem(uploadTask)
    }

    override fun onTaskStarted(uploadTask: UploadTask) {
        LogUtils.wTag("UploadFragment", "onTaskUploading: ")
        updateTaskItem(uploadTask)
    }

    /**
     * Failure, success and waiting can move a task into or out of the current tab, so these go
     * through refreshTaskState rather than updateTaskItem.
     */
    override fun onTaskFailed(uploadTask: UploadTask) {
        LogUtils.wTag("UploadFragment", "onTaskFailed: ")
        refreshTaskState(uploadTask)
    }

    override fun onTaskSuccess(uploadTask: UploadTask) {
        LogUtils.wTag("UploadFragment", "onTaskComplete: ")
        refreshTaskState(uploadTask)
    }

    override fun onTaskWaiting(uploadTask: UploadTask) {
        LogUtils.wTag("UploadFragment", "onTaskWaiting: ")
        refreshTaskState(uploadTask)
    }

    /**
     * Removed tasks are dropped by querying the current tab again rather than by removing rows by
     * index.
     */
    override fun onTasksRemoved(uploadTask: List<UploadTask>) {
        LogUtils.wTag("UploadFragment", "onTaskDelete: ")
        val tasks = viewModel.getUploadTasksByFilter(tabType)
        submitTasks(tasks)
    }

    /**
     * The listener is removed before super.onDestroyView, so upload callbacks stop before the
     * binding is released.
     */
    override fun onDestroyView() {
        val dataManager = OKUploadDataManager.getInstance()
        dataManager.removeListener(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFileRemove(event: CloudFileSyncEvent) {
        // Acts only when the event's flag is true and it carries ids. Null ids are filtered out
        // before matching.
        if (event.getFlag() == true && !event.getIds().isNullOrEmpty()) {
            removeCloudFilesUnused(event.getIds()?.filterNotNull())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(event: LogOutEvent) {
        // On logout the list is cleared, the empty layout is shown and all three status counts are
        // set to zero. The upload listener is left registered.
        uploadAdapter.submitList(null) {
            updateEditUi(null)
            val statusCount = Stats(0, 0, 0)
            binding?.statusView?.setStatusCount(statusCount)
        }
    }
}

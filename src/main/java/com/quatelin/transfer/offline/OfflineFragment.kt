/*
 * Shows a paged list of offline transfer items fetched from OkRepository and keeps it current from
 * WebSocket messages and EventBus events. It also runs a selection mode whose actions download,
 * share, delete or show details. Page one comes from postOfflineList, which resets paging. Later
 * pages come from loadMoreData, which the trailing load-state adapter triggers, and both hand the
 * page to updateListState to decide whether more pages exist. The refreshing and loadingMore flags
 * are shared between these paths and the trailing listener, so no page load starts during a
 * refresh or another page load. Selection state travels through the activity-scoped
 * TransferViewModel as LiveData pairs tagged with channel 2, and the observers here ignore every
 * other channel.
 */
package com.quatelin.transfer.offline

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.libbase.base.LazyFragment
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2 as getResString
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.makeInvisible as invisible
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import com.quatelin.libbase.event.DeleteOfflineListEvent
import com.quatelin.libbase.event.WatchVideoEvent
import com.quatelin.libbase.login.LogOutEvent
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libbase.util.WatchedUtil
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.FileInfo
import com.quatelin.libhttp.bean.OfflineItem
import com.quatelin.libhttp.bean.Stats
import com.quatelin.libhttp.bean.WsMessage
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libhttp.ws.WsListener
import com.quatelin.libhttp.ws.WsManager
import com.quatelin.libresource.R
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.transfer.TransferViewModel
import app.transfer.databinding.FragmentOfflineBinding
import app.dialog2.DeleteConfirmDialog
import event.CloudFileDeleteEvent
import transferstate.TransferStatusChecker as StatusHelper
import kotlinx.coroutines.Job
import paging.PagingController
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.listpopup.FileDetailPop as FileDetailPopup
import router.CommonRouter as RouterHelper
import share.util.ShareHelper

/**
 * The first load runs through onLazyLoad, and the inherited loaded flag gates the reload on login
 * and the WebSocket updates.
 */
class OfflineFragment : LazyFragment<FragmentOfflineBinding>(FragmentOfflineBinding::inflate) {

        /**
         * Scoped to the activity rather than to this fragment's view, so the selection and count
         * LiveData outlive a recreated view.
         */
        private val viewModel by activityViewModels<TransferViewModel>()
        private val adapter = OfflineAdapter()
        /**
         * Filter sent with every list request. Only checkTransferType changes it, and
         * checkDataByNetChanged skips types 1 and 3.
         */
        private var listType = 0
        /**
         * A page holding fewer than this many items is treated as the last one in updateListState.
         */
        private val pageSize = 40
        /**
         * Page index starting at 1. Each refresh resets it, and the trailing listener increments
         * it before loadMoreData runs.
         */
        private var pageNum = 1
        /**
         * Holds the latest list request so that a refresh or filter change can cancel it.
         */
        private var loadJob: Job? = null
        /**
         * True when the last page received was full. doDeleteList and deleteOffline use it to
         * choose between a reload and local row removal.
         */
        private var hasMore = false
        private var loadingMore = false
        /**
         * Starts as true, so WebSocket messages and trailing loads are ignored until the first
         * page request finishes.
         */
        private var refreshing = true

        /**
         * Trailing footer adapter. Its listener runs when the list is scrolled to the end or the
         * error footer is tapped.
         */
        private val pagingController by lazy {
                PagingController(true).apply {
                        setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
                                override fun onLoad() {
                                        // Advances before fetching, so loadMoreData requests the
                                        // next page. For example, after page 1 is shown, onLoad
                                        // requests page 2.
                                        pageNum++
                                        loadMoreData()
                                }

                                override fun onFailRetry() {
                                        // Keeps the current pageNum, because onLoad already
                                        // advanced it before the attempt that failed.
                                        loadMoreData()
                                }

                                override fun isAllowLoading(): Boolean {
                                        // Refuses a trailing load while a refresh or another page
                                        // load is running, so two responses cannot be appended in
                                        // the wrong order.
                                        return !refreshing && !loadingMore
                                }
                        })
                }
        }

        /**
         * Combines the item adapter with the trailing footer. Its adapter is the one set on the
         * RecyclerView, and its trailingLoadState drives the footer.
         */
        private val stateMachine by lazy {
                QuickAdapterHelper.Builder(adapter)
                        .setTrailingLoadStateAdapter(pagingController)
                        .build()
        }

        /**
         * Sends socket messages to applyWsMessage. On each open, checkDataByNetChanged asks for
         * fresh state for unfinished rows.
         */
        private val wsListener =
                object : WsListener {
                        override fun onMessage(wsMessage: WsMessage) {
                                applyWsMessage(wsMessage)
                        }

                        override fun onOpen(response: Response) {
                                checkDataByNetChanged()
                        }
                }

        override fun isEventBusEnabled() = true

        /**
         * Pairs with addListener in initView, so the socket no longer reaches this fragment once
         * its binding is gone.
         */
        override fun onDestroyView() {
                super.onDestroyView()
                WsManager.removeListener(wsListener)
        }

        /**
         * First visible load: show the loading panel, then fetch page one.
         */
        override fun onLazyLoad() {
                showStatePanel(1)
                postOfflineList()
        }

        private fun initViews() {
                binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
                // With no item animator, the payload updates from socket messages redraw rows in
                // place without a change animation.
                binding?.recyclerView?.itemAnimator = null
                binding?.recyclerView?.adapter = stateMachine.adapter
                // The source-link icon opens the row's sourcePage in a browser, passing an empty
                // string when sourcePage is null.
                adapter.addOnDebouncedChildClick(com.quatelin.transfer.R.id.ivSourLink) { _, _, position ->
                        val item = adapter.getItem(position)
                        if (item != null) {
                                RouterHelper.openBrowser(context, item.sourcePage.orEmpty(), "transfer")
                        }
                }
                // Item taps are debounced with a value of 50, so repeated taps inside that window
                // count as one.
                adapter.setOnDebouncedItemClick(50) { _, _, position ->
                        onItemPreview(position)
                }
                // Returns onItemLongClick's result. False leaves the long press unconsumed.
                adapter.setOnItemLongClickListener { _, _, position ->
                        onItemLongClick(position)
                }
        }

        /**
         * Replaces the list with page one of the current listType. When showLoading is true it
         * also resets downloadSelection, and failures show the error panel instead of a toast.
         * When refresh is true the list scrolls to the top once the new rows are committed.
         */
        fun postOfflineList(showLoading: Boolean = true, refresh: Boolean = true) {
                // Cancelled before the paging fields are reset, so the earlier request's collect
                // block is stopped before this one starts.
                loadJob?.cancel()
                loadingMore = false
                // Keeps trailing loads blocked until onFinish of this request clears the flag.
                refreshing = true
                pageNum = 1
                if (showLoading) {
                        viewModel.downloadSelection.postValue(2 to false)
                }
                // Hides the footer while page one loads; updateListState sets it again afterwards.
                stateMachine.trailingLoadState = LoadState.None
                loadJob = launchAndCollect(
                        {
                                OkRepository.postOfflineList(pageNum, listType, pageSize)
                        }
                ) {
                        onSuccess {
                                val list = it?.list
                                // The commit callback runs after the diff is applied, so the
                                // scroll, the paging state and the empty check all see the new
                                // rows.
                                adapter.submitList(list) {
                                        if (refresh) {
                                                binding?.recyclerView?.scrollToPosition(0)
                                        }
                                        // showLoadEnd is false here, so a short first page leaves
                                        // the footer at None instead of showing Complete.
                                        updateListState(list, false)
                                        binding?.statusView?.setStatusCount(it?.stats)
                                        updateEmptyState()
                                }
                        }
                        onFinish {
                                // Runs after success and after failure, so trailing loads are
                                // unblocked and the loading indicator is dismissed either way.
                                refreshing = false
                                dismissLoading()
                        }
                        // Server failures and exceptions are shown the same way: the error panel
                        // for a visible load, a toast for a silent one.
                        onFailed { _, _ ->
                                if (showLoading) {
                                        showStatePanel(3)
                                } else {
                                        ToastHelper.showShortRes(R.string.network_connection_failed)
                                }
                        }
                        onException {
                                if (showLoading) {
                                        showStatePanel(3)
                                } else {
                                        ToastHelper.showShortRes(R.string.network_connection_failed)
                                }
                        }
                }
        }

        /**
         * Appends page pageNum to the current rows. loadJob is reassigned so that a later refresh
         * can cancel this request.
         */
        fun loadMoreData() {
                loadingMore = true
                loadJob = launchAndCollect(
                        {
                                OkRepository.postOfflineList(pageNum, listType, pageSize)
                        }
                ) {
                        // Shared by both failure paths. It puts the footer in its error state, and
                        // the footer's retry calls onFailRetry.
                        val onLoadFailed = {
                                stateMachine.trailingLoadState = LoadState.Error(Throwable("error"))
                        }
                        onSuccess {
                                // A null list becomes empty, so updateListState marks the end of
                                // the list.
                                val list = it?.list ?: ArrayList()
                                adapter.appendItems(list) {
                                        updateListState(list)
                                }
                                // Each page's stats overwrite the status view's counts.
                                binding?.statusView?.setStatusCount(it?.stats)
                        }
                        onFinish {
                                loadingMore = false
                        }
                        onFailed { _, _ ->
                                onLoadFailed()
                        }
                        onException {
                                onLoadFailed()
                        }
                }
        }

        /**
         * Decides the footer state from the page size. A full page of 40 sets hasMore and shows
         * Incomplete. A page of 25, an empty page or a null page clears hasMore and shows
         * Complete, or None when showLoadEnd is false.
         */
        fun updateListState(list: List<OfflineItem>?, showLoadEnd: Boolean = true) {
                if (list.isNullOrEmpty() || list.size < pageSize) {
                        if (showLoadEnd) {
                                stateMachine.trailingLoadState = LoadState.NotLoading.Complete
                        } else {
                                stateMachine.trailingLoadState = LoadState.None
                        }
                        hasMore = false
                } else {
                        hasMore = true
                        stateMachine.trailingLoadState = LoadState.NotLoading.Incomplete
                }
        }

        // 1: loading, 2: empty, 3: error, anything else: content
        fun showStatePanel(state: Int) {
                // Every branch starts with the empty layout shown and the content layout
                // invisible; only the else branch swaps them back.
                binding?.emptyDataLayout?.show()
                binding?.hasDataLayout?.invisible()
                when (state) {
                        1 -> {
                                binding?.noRecordText?.hide()
                                binding?.loadingBar?.show()
                                binding?.netFailText?.hide()
                                binding?.retryButton?.hide()
                        }

                        2 -> {
                                binding?.noRecordText?.show()
                                binding?.loadingBar?.hide()
                                binding?.netFailText?.hide()
                                binding?.retryButton?.hide()
                        }

                        3 -> {
                                binding?.noRecordText?.hide()
                                binding?.loadingBar?.hide()
                                binding?.netFailText?.show()
                                binding?.retryButton?.show()
                        }

                        else -> {
                                binding?.emptyDataLayout?.invisible()
                                binding?.hasDataLayout?.show()
                        }
                }
        }

        /**
         * Keeps the panels and the activity's selection LiveData in step with whether any rows
         * remain.
         */
        private fun updateEmptyState() {
                val isEmpty = adapter.currentList.isEmpty()
                val hasContent = !isEmpty
                if (!isEmpty) {
                        binding?.emptyDataLayout?.hide()
                        binding?.hasDataLayout?.show()
                } else {
                        showStatePanel(2)
                }
                // uploadSelection is pushed only while viewModel.flags[2] is set.
                // downloadSelection always receives whether channel 2 has content.
                if (viewModel.flags[2]) {
                        viewModel.uploadSelection.value = 2 to hasContent
                }
                viewModel.downloadSelection.value = 2 to hasContent
        }

        /**
         * When more pages exist on the server, reloads page one without scrolling to the top.
         * Otherwise every row is held locally, so the deleted rows are removed here and their
         * status counts adjusted.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun doDeleteList(event: DeleteOfflineListEvent) {
                if (hasMore) {
                        postOfflineList(refresh = false)
                } else {
                        // Indexes the current rows by id so each deleted id needs one lookup. Ids
                        // not in the list are skipped.
                        val map = adapter.currentList.associateBy { it.id }
                        for (id in event.array) {
                                map[id]?.let { item ->
                                        val type = viewModel.getStatusPriority(
                                                item.downloadStatus,
                                                item.transferStatus
                                        )
                                        // Adjusts the status view's count for the bucket that
                                        // getStatusPriority gives this row.
                                        binding?.statusView?.adjustCount(type, 1)
                                }
                        }
                        // The empty check runs after the removal is committed, so it sees the
                        // remaining rows.
                        adapter.removeByIds(event.array) { updateEmptyState() }
                }
        }

        /**
         * Deletes the items on the server; deleteFile comes from the dialog checkbox. On success
         * it leaves selection mode, drops the watched records and posts DeleteOfflineListEvent,
         * which this fragment's doDeleteList handles. It then reports the deletion for tracking.
         */
        fun deleteOffline(list: List<OfflineItem>, deleteFile: Boolean) {
                val ids = list.map { it.id }.toIntArray()
                showLoading(null)
                launchAndCollect(
                        {
                                OkRepository.deleteOffline(ids, deleteFile)
                        }
                ) {
                        // Tells onFinish whether it must still dismiss the loading dialog; it
                        // starts as true, so a failed delete also dismisses it.
                        var isLoading = true
                        onSuccess {
                                viewModel.uploadSelection.value = 2 to false
                                ToastHelper.showShortRes(R.string.delete_successfully)
                                WatchedUtil.deleteRecords(list.map { item -> item.id.toString() })
                                if (hasMore) {
                                        // the reload triggered by the delete event dismisses the loading itself
                                        isLoading = false
                                }
                                // Posted after the state changes above, so doDeleteList reads the
                                // hasMore value checked here.
                                EventBus.getDefault().post(DeleteOfflineListEvent(ids))
                                reportDeleteTrack(list)
                        }
                        onFinish {
                                if (isLoading) {
                                        dismissLoading()
                                }
                        }
                }
        }

        /**
         * Builds one JSON object per item. For example, a name of "clip.mp4" gives file_type
         * "mp4", a name with no dot gives "", and video_resolution such as "1920x1080" is added
         * only when duration, width and height are all positive. The branches are checked in
         * order: downloadStatus 1 wins over transferStatus 3. The progress field reads like "45%".
         */
        private fun reportDeleteTrack(list: List<OfflineItem>) {
                val array = ArrayList<JSONObject>()
                for (item in list) {
                        val json = JSONObject()
                        json.put("file_type", item.downloadName?.substringAfterLast('.', "") ?: "")
                        if (item.fileInfo != null &&
                                (item.fileInfo?.duration ?: 0f) > 0f &&
                                (item.fileInfo?.width ?: 0) > 0 &&
                                (item.fileInfo?.height ?: 0) > 0
                        ) {
                                json.put("video_resolution", "${item.fileInfo!!.width}x${item.fileInfo!!.height}")
                        }
                        val sourcePage = item.sourcePage ?: ""
                        json.put("url", sourcePage)
                        // A sourcePage with no parsable host gives an empty domain_name.
                        json.put("domain_name", Uri.parse(sourcePage)?.host ?: "")
                        var progress = 0
                        val status: String
                        if (item.downloadStatus == 1) {
                                status = "pending"
                        } else if (item.transferStatus == 3) {
                                progress = 100
                                status = "success"
                        } else if (item.downloadStatus == 4 || item.transferStatus == 4) {
                                progress = adapter.getProgressPercent(item)
                                status = "fail"
                        } else {
                                progress = adapter.getProgressPercent(item)
                                status = "saving"
                        }
                        json.put("progress", "$progress%")
                        json.put("status", status)
                        array.add(json)
                }
                // Nothing is posted for an empty selection.
                if (array.isNotEmpty()) {
                        PostTrackUtil.postDownloadDelete(array)
                }
        }

        /**
         * Checked in order. Selection mode only toggles the row, and no network shows a toast.
         * Status 4 retries the transfer, and a valid file opens a player or image preview by type.
         * A row that fits none of these does nothing.
         */
        private fun onItemPreview(position: Int) {
                val item = adapter.getItem(position) ?: return
                if (adapter.getSelectionMode()) {
                        selectItemAt(position)
                } else if (!NetworkUtils.isConnected()) {
                        ToastHelper.showShortRes(R.string.network_connection_failed)
                } else if (item.downloadStatus == 4 ||
                        item.transferStatus == 4
                ) {
                        retryOffline(item.id)
                } else if (item.isFileValid()) {
                        if (item.isVideoOrAudio()) {
                                // getOfflineVideoList returns a start index and a list built from
                                // the current rows, and both are handed to the player.
                                val (index, items) = viewModel.getOfflineVideoList(item, adapter.currentList)
                                RouterHelper.openVideoPlay(context, items, index)
                        } else if (item.isImage()) {
                                RouterHelper.openMediaPreview(
                                        activity,
                                        item.id,
                                        item.fileInfo?.fileId ?: -1,
                                        mediaType = "image",
                                        fromSource = 2
                                )
                        } else {
                                ToastHelper.showShortRes(R.string.this_type_of_file_does_not_support_preview_yet_please_download)
                        }
                }
        }

        /**
         * While viewModel.flags[2] is set, the press is left unconsumed. Otherwise it enters
         * selection mode through uploadSelection and selects the pressed row.
         */
        private fun onItemLongClick(position: Int): Boolean {
                return if (viewModel.flags[2]) {
                        false
                } else {
                        viewModel.uploadSelection.value = 2 to true
                        selectItemAt(position)
                        true
                }
        }

        private fun selectItemAt(position: Int) {
                // Toggles the row, then publishes the selected count and, through folderExpanded,
                // whether every row is selected.
                adapter.toggleSelection(position)
                viewModel.progressCounts.value = 2 to adapter.getSelectedCount()
                viewModel.folderExpanded.value = adapter.isAllSelected()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onCloudFileDelete(event: CloudFileDeleteEvent) {
                // Only a successful delete with a non-empty id list reaches markFilesRemoved.
                if (event.success == true) {
                        if (!event.fileIds.isNullOrEmpty()) {
                                markFilesRemoved(event.fileIds)
                        }
                }
        }

        /**
         * Marks matching rows as removed and redraws them with a payload; the rows stay in the
         * list. A row with no fileInfo has a null fileId, which an Int list cannot contain, so it
         * never matches.
         */
        fun markFilesRemoved(fileIds: List<Int>?) {
                if (fileIds.isNullOrEmpty()) return
                adapter.currentList.forEachIndexed { index, item ->
                        if (fileIds.contains(item.fileInfo?.fileId)) {
                                item.isFileRemove = true
                                adapter.notifyItemChanged(index, OfflineItemPayload())
                        }
                }
        }

        override fun initView(savedInstanceState: Bundle?) {
                // Registered here and removed in onDestroyView, so the two calls pair with each
                // view lifecycle.
                WsManager.addListener(wsListener)
                initViews()

                binding?.run {
                        menuActionView.run {
                                // Each text label forwards its click to its icon, so label and
                                // icon share one handler and that handler's enabled checks.
                                tvDelete.setSingleClickListener { ivDelete.performClick() }
                                tvDetail.setSingleClickListener { ivDetail.performClick() }
                                tvDownload.setSingleClickListener { ivDownload.performClick() }
                                tvShare.setSingleClickListener { ivShare.performClick() }
                                ivDownload.setSingleClickListener { onDownloadClick() }
                                ivDelete.setSingleClickListener { onDeleteIconClick() }
                                ivDetail.setSingleClickListener { showItemInfo() }
                                ivShare.setSingleClickListener { onShareClick() }
                        }
                        retryButton.setSingleClickListener { onNetworkRetry() }

                        // Entering selection stops the view model's loading, shows the action menu
                        // and republishes the count; leaving reverses these. During selection the
                        // status filter cannot change, and the paging controller is told the mode.
                        viewModel.uploadSelection.observe(viewLifecycleOwner) { (channel, isSelection) ->
                                if (channel != 2) return@observe
                                if (isSelection) {
                                        adapter.enterSelectionMode()
                                        viewModel.stopLoading()
                                        menuActionView.root.show()
                                        viewModel.progressCounts.value = 2 to adapter.getSelectedCount()
                                } else {
                                        adapter.exitSelectionMode()
                                        viewModel.startLoading()
                                        menuActionView.root.hide()
                                }
                                statusView.canChangeCheck = !isSelection
                                pagingController.setSelectionMode(isSelection)
                        }

                        // True selects every row, and false calls refreshAllItems; the selected
                        // count is republished either way.
                        viewModel.transferSelection.observe(viewLifecycleOwner) { (channel, select) ->
                                if (channel != 2) return@observe
                                if (select) {
                                        adapter.selectAll()
                                } else {
                                        adapter.refreshAllItems()
                                }
                                viewModel.progressCounts.value = 2 to adapter.getSelectedCount()
                        }

                        adapter.setOnSelectionChanged {
                                viewModel.folderExpanded.value = adapter.isAllSelected()
                                viewModel.progressCounts.value = 2 to adapter.getSelectedCount()
                        }

                        // Picking a status filter reloads the list with the new listType.
                        statusView.onCheckChange = { checkTransferType(it) }

                        // Counts for other channels are ignored; channel 2 counts drive the action
                        // buttons' enabled state.
                        viewModel.progressCounts.observe(viewLifecycleOwner) { (channel, count) ->
                                if (channel != 2) return@observe
                                updateActionButtons(count)
                        }
                }

                // When the fragment is recreated from saved state, the list is loaded here
                // directly.
                if (null != savedInstanceState) {
                        onLazyLoad()
                }
        }

        /**
         * Cancels any running request, switches the filter and reloads page one behind the loading
         * panel. postOfflineList then sets the footer to None again.
         */
        private fun checkTransferType(type: Int) {
                loadJob?.cancel()
                listType = type
                loadingMore = false
                stateMachine.trailingLoadState = LoadState.NotLoading.Incomplete
                showStatePanel(1)
                postOfflineList()
        }

        /**
         * The "also delete cloud files" checkbox is offered only when some selected item has
         * transferStatus 3 and a valid file; its checked state becomes deleteFile.
         */
        private fun showDeleteConfirmDialog(items: List<OfflineItem>) {
                val ctx = context ?: return
                val showDeleteSource = items.any {
                        it.transferStatus == 3 && it.isFileValid()
                }
                val dialog = DeleteConfirmDialog(
                        context = ctx,
                        content = getResString(R.string.delete_cloud_storage_files_at_the_same_time),
                        checkboxVisible = showDeleteSource,
                        multiple = items.size > 1,
                        onDelete = { isChecked ->
                                deleteOffline(items, isChecked)
                        }
                )
                dialog.show()
        }

        private fun onDownloadClick() {
                if (adapter.selectedItems.isNotEmpty()) {
                        // Passes the selected items on to downloadFile; nothing happens when none
                        // are selected.
                        downloadFile(adapter.selectedItems.values.toList())
                }
        }

        private fun onShareClick() {
                if (adapter.selectedItems.isNotEmpty()) {
                        val list = adapter.selectedItems.values.toList()
                        val ctx = context
                        if (ctx != null) {
                                // Shares the items oldest first by createTime; the completion
                                // callback leaves selection mode.
                                ShareHelper.shareFiles(ctx, list.sortedBy { it.createTime }) {
                                        viewModel.uploadSelection.value = 2 to false
                                }
                        }
                }
        }

        private fun onDeleteIconClick() {
                if (adapter.selectedItems.isNotEmpty()) {
                        val list = adapter.selectedItems.values.toList()
                        showDeleteConfirmDialog(list)
                }
        }

        private fun showItemInfo() {
                // Uses the first selected item; updateActionButtons enables the detail button only
                // when exactly one valid item is selected.
                val item = adapter.selectedItems.values.firstOrNull() ?: return
                val width = item.fileInfo?.width ?: 0
                val height = item.fileInfo?.height ?: 0
                var resolution: String? = null
                if (width > 0 && height > 0) {
                        resolution = "${width}x$height"
                }
                // createTime is multiplied by 1000 into the milliseconds that millis2String
                // expects, e.g. 1000 becomes 1000000.
                val time = item.createTime * 1000
                val duration = item.fileInfo?.duration ?: 0f
                // Whole seconds only, e.g. 12.7 becomes 12. A duration of zero or less gives null.
                val seconds: Long? = if (duration > 0f) duration.toLong() else null
                val ctx = context ?: return
                // A linked map keeps the rows in insertion order; the created and modified rows
                // both come from createTime.
                val map = linkedMapOf(
                        getResString(R.string.duration) to formatDuration(seconds),
                        getResString(R.string.dimensions) to resolution,
                        getResString(R.string.size) to formatFileSize(item.totalSize),
                        getResString(R.string.created) to TimeUtils.millis2String(
                                time,
                                "yyyy/MM/dd HH:mm"
                        ),
                        getResString(R.string.modified) to TimeUtils.millis2String(
                                time,
                                "yyyy/MM/dd HH:mm"
                        )
                )
                FileDetailPopup(ctx, item.downloadName, map).showPopupWindow()
        }

        private fun onNetworkRetry() {
                // A retry is attempted only while connected; otherwise a toast is shown and the
                // error panel stays.
                if (NetworkUtils.isConnected()) {
                        showStatePanel(1)
                        postOfflineList(true)
                } else {
                        ToastHelper.showShortRes(R.string.network_connection_failed)
                }
        }

        /**
         * Delete needs only a selection. Download and share need every selected item to be valid,
         * and detail needs exactly one valid item. For example, with two selected and one invalid,
         * only delete is enabled. The text labels copy their icons' state.
         */
        fun updateActionButtons(selectedCount: Int) {
                val selected = adapter.selectedItems.values
                val isValid = selected.isEmpty() || selected.all { it.isFileValid() }
                binding?.run {
                        menuActionView.run {
                                ivDownload.isEnabled = selectedCount > 0 && isValid
                                ivDelete.isEnabled = selectedCount > 0
                                ivDetail.isEnabled = selectedCount == 1 && selected.firstOrNull()?.isFileValid() == true
                                ivShare.isEnabled = selectedCount > 0 && isValid
                                tvDelete.isEnabled = ivDelete.isEnabled
                                tvDownload.isEnabled = ivDownload.isEnabled
                                tvDetail.isEnabled = ivDetail.isEnabled
                                tvShare.isEnabled = ivShare.isEnabled
                        }
                }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onWatchVideoEvent(event: WatchVideoEvent) {
                // Matches a saved row whose fileId, as a string, equals event.videoPath. With no
                // match the index is -1, getItem returns null and nothing is updated.
                val index = adapter.currentList.indexOfFirst {
                        it.isSaved() && it.fileInfo?.fileId.toString() == event.videoPath
                }
                adapter.getItem(index)?.run {
                        watchedPercent = event.percent
                        adapter.notifyItemChanged(index, OfflineItemPayload())
                }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLoginIn(event: LoginInEvent) {
                // Reloads only when the first lazy load has already run.
                if (loaded) {
                        onLazyLoad()
                }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLoginOut(event: LogOutEvent) {
                // Clears the rows, then sets the footer to None, zeroes the counts and updates the
                // empty panel and selection LiveData.
                adapter.submitList(null) {
                        updateListState(null, false)
                        binding?.statusView?.setStatusCount(Stats(0, 0, 0))
                        updateEmptyState()
                }
        }

        fun subscribeDownload(id: Int) {
                // Asks the socket manager for the current state of one item id.
                WsManager.refreshMessageState(mutableListOf(id), 0)
        }

        /**
         * Runs for filters other than 1 and 3. It collects the ids of rows whose transferStatus is
         * not 3 and asks the socket for their state, returning early when there are none.
         */
        fun checkDataByNetChanged() {
                if (listType != 1 && listType != 3) {
                        LogUtils.wTag(
                                "transfer_log",
                                "checkDataByNetChanged: \u7f51\u7edc\u8fde\u63a5\u6062\u590d\uff0c\u5ef6\u8fdf\u83b7\u53d6\u4fe1\u606f1"
                        )
                        val list = ArrayList<Int>()
                        for (item in adapter.currentList) {
                                if (item.transferStatus != 3) {
                                        list.add(item.id)
                                }
                        }
                        if (list.isEmpty()) {
                                return
                        }
                        LogUtils.wTag(
                                "transfer_log",
                                "checkDataByNetChanged: \u7f51\u7edc\u8fde\u63a5\u6062\u590d\uff0c\u5ef6\u8fdf\u83b7\u53d6\u4fe1\u606f2"
                        )
                        WsManager.refreshMessageState(list)
                }
        }

        /**
         * Fetches download info for the selected ids, leaves selection mode and queues one
         * download task per returned media. The task's sourceLink is found by matching
         * media.downloadId back to the selected item.
         */
        fun downloadFile(items: List<OfflineItem>) {
                val ids = items.map { it.id }.toIntArray().toList()
                launchWithLoadingAndCollect(
                        { OkRepository.postOfflineDownloadInfoList(ids) }
                ) {
                        onSuccess {
                                viewModel.uploadSelection.value = 2 to false
                                val list = it?.list
                                if (list.isNullOrEmpty()) return@onSuccess
                                val tasks = ArrayList<CustomDownLoadTask>()
                                for (media in list) {
                                        val task = CustomDownLoadTask.CustomDownLoadTaskBuilder()
                                                .url(media.downloadUrl ?: "")
                                                .fileName(media.mediaName ?: "")
                                                .cover(media.thumbUrl ?: "")
                                                .totalLength(media.totalSize?.toLong() ?: 0L)
                                                .build()
                                        if (media.needTranscode == true) {
                                                // Tasks flagged needTranscode start with
                                                // downloadStatus 101 instead of the builder's value.
                                                task.downloadStatus = 101
                                        }
                                        // A missing fileId or duration becomes 0.
                                        task.putCloudFileId(media.fileId ?: 0)
                                        task.videoDuration = (media.duration ?: 0).toLong()
                                        task.sourceLink =
                                                items.find { it.id == media.downloadId }?.sourcePage
                                                        ?: ""
                                        task.putFromType("cloud_file")
                                        tasks.add(task)
                                }
                                DownloadManager.startDownloadTasks(tasks)
                        }
                }
        }

        fun applyWsMessage(message: WsMessage) {
                // Ignored before the first load, during a refresh and while in the background.
                if (!loaded || refreshing || isInBackground()) return
                val items = adapter.currentList
                val index = items.indexOfFirst { it.id == message.downloadId }
                // For an id not in the list, the list is reloaded silently only when
                // isMatchingStatus accepts the message's statuses for the current listType.
                if (index !in items.indices) {
                        val needFetch = viewModel.isMatchingStatus(
                                listType,
                                message.downloadStatus,
                                message.transferStatus
                        )
                        LogUtils.wTag("onReceiveMessage", "isNeedFetch: $needFetch")
                        if (needFetch) {
                                postOfflineList(showLoading = false)
                        }
                        return
                }
                LogUtils.wTag("transfer_log", "refreshByWs: $index")
                val item = items[index]
                // The old statuses are saved before the fields are overwritten, because the status
                // count and refresh decisions compare old with new.
                val oldDownloadStatus = item.downloadStatus
                val oldTransferStatus = item.transferStatus
                // Only non-null fields overwrite the row's values, so a partial message keeps the
                // rest of the row.
                message.downloadSize?.let { item.downloadSize = it.toLong() }
                message.totalSize?.let { item.totalSize = it.toLong() }
                message.downloadStatus?.let { item.downloadStatus = it }
                message.transferStatus?.let { item.transferStatus = it }
                message.downloadSegment?.let { item.downloadSegment = it }
                message.totalSegment?.let { item.totalSegment = it }
                message.isM3u8?.let { item.isM3u8 = it }
                message.downloadStatusText?.let { item.downloadStatusText = it }
                message.downloadFailTypeText?.let { item.downloadFailTypeText = it }
                message.downloadFailType?.let { item.downloadFailType = it }
                message.transferStatusText?.let { item.transferStatusText = it }
                // fileInfo is created when absent, so duration, fileId and thumbUrl can each
                // arrive first.
                message.duration?.let { duration ->
                        val value = duration.toFloat()
                        if (item.fileInfo == null) {
                                item.fileInfo = FileInfo(duration = value)
                        } else {
                                item.fileInfo?.duration = value
                        }
                }
                message.fileId?.let { fileId ->
                        if (item.fileInfo == null) {
                                item.fileInfo = FileInfo(fileId = fileId)
                        } else {
                                item.fileInfo?.fileId = fileId
                        }
                }
                // A blank thumbUrl leaves the current cover.
                if (!message.thumbUrl.isNullOrBlank()) {
                        if (item.fileInfo == null) {
                                item.fileInfo = FileInfo(thumbUrl = message.thumbUrl)
                        } else {
                                item.fileInfo?.thumbUrl = message.thumbUrl
                        }
                }
                // An empty or null name keeps the current name.
                item.downloadName =
                        message.downloadName?.takeIf { it.isNotEmpty() } ?: item.downloadName
                val isNeedRefresh = viewModel.isStatusChanged(
                        listType,
                        item.downloadStatus,
                        item.transferStatus,
                        oldDownloadStatus,
                        oldTransferStatus
                )
                LogUtils.wTag("onReceiveMessage", "isNeedRefresh: $isNeedRefresh")
                val oldType = viewModel.getStatusPriority(oldDownloadStatus, oldTransferStatus)
                val newType = viewModel.getStatusPriority(
                        item.downloadStatus,
                        item.transferStatus
                )
                // Moves the row's contribution in the status view from the old priority bucket to
                // the new one.
                binding?.statusView?.incrementCount(newType)
                binding?.statusView?.adjustCount(oldType)
                // One of three results. When isStatusChanged is true, the row is removed and the
                // empty check runs. When the row is still saving and the message carried no
                // thumbUrl, the row is resubscribed. Otherwise the row is redrawn, refreshing the
                // cover only when a thumbnail arrived and the file type only once a duration is
                // known.
                if (isNeedRefresh) {
                        adapter.removeById(item.id) { updateEmptyState() }
                } else if (StatusHelper.isSaving(item.transferStatus) && message.thumbUrl == null) {
                        subscribeDownload(item.id)
                } else {
                        val isTransferring = StatusHelper.isSaving(item.transferStatus)
                        val hasDuration = (item.fileInfo?.duration ?: 0f) > 0f
                        val hasThumb = !message.thumbUrl.isNullOrBlank()
                        adapter.notifyItemChanged(
                                index,
                                OfflineItemPayload(
                                        refreshCover = hasThumb,
                                        refreshFileType = hasDuration
                                )
                        )
                }
        }

        /**
         * Asks the server to retry the item behind a loading indicator; the result is not handled
         * here.
         */
        fun retryOffline(id: Int) {
                launchWithLoadingAndCollect(
                        { OkRepository.retryOffline(id) }
                ) {
                }
        }
}

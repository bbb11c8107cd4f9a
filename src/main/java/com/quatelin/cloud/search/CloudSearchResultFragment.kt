/*
 * Shows one file-type tab of cloud search results and lets the user act on the hits singly or
 * through a multi-select action menu. loadFiles asks FilesViewModel for matches using the host
 * Listener's keyword and sort type, and showResultListInternal submits them to FilesAdapter and
 * updates the empty and count views. Long-press or the row checkbox enters selection mode, and the
 * menu buttons then download, share, delete, rename, move or show details of the selected items.
 * After a successful move, delete, rename or share, showResultList leaves selection mode. EventBus
 * events for search, sort and sync reload the list, and watch-progress events update a single row.
 */
package com.quatelin.cloud.search

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import checkpop.CloudRemoveCheckPop
import adapterext.addOnDebouncedChildClick
import adapterext.setOnDebounceItemClick
import app.cloud.adapter.FilesAdapter
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.cloud.pop.CreateFolderDialogFragment
import com.quatelin.cloud.pop.SelectUploadDirDialogFragment
import com.quatelin.cloud.viewmodel.FilesViewModel
import com.quatelin.libbase.base.BaseFragment
import com.quatelin.libbase.bean.FilesItemPayload
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.isVideo
import com.quatelin.libbase.common.show
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.event.WatchVideoEvent
import com.quatelin.libbase.snack.CommendBellSnack
import com.quatelin.libbase.snack.CommendBellView
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.CloudFolderInfo
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import com.quatelin.libresource.R
import com.quatelin.libupload.utlis.ViewHelper
import com.quatelin.room.bean.CloudItem
import databinding.FragmentCloudSearchResultBinding
import app.listpopup.FileDetailPop
import app.dialog2.DeleteConfirmDialog
import event.FileSearchEvent
import event.FileSortChangeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import paging.PagingController
import cloud.nortatec.CloudUtils
import app.floating.event.CloudFileSyncEvent
import router.CommonRouter
import share.util.ShareHelper

class CloudSearchResultFragment :
    BaseFragment<FragmentCloudSearchResultBinding>(FragmentCloudSearchResultBinding::inflate) {

    /**
     * Callbacks to the hosting screen: it supplies the keyword and sort type for each query and
     * receives back-navigation, selection-mode and result-count updates.
     */
    interface Listener {
        fun onPrepare()
        fun onBack()
        fun getSortType(): Int
        fun getKeyword(): String?
        fun setSelectMode(start: Boolean)
        fun updateResultCount(fileType: Int, isCount: Boolean)
    }

    companion object {
        const val EXTRA_FILE_TYPE = "extra_file_type"

        /**
         * The listener is only kept in memory and is never put into arguments, so newInstance is
         * the only place it is set; the file type goes into the Bundle under EXTRA_FILE_TYPE.
         */
        fun newInstance(fileType: Int, listener: Listener? = null): CloudSearchResultFragment {
            return CloudSearchResultFragment().apply {
                this.listener = listener
                val args = Bundle()
                args.putInt(EXTRA_FILE_TYPE, fileType)
                arguments = args
            }
        }
    }

    /**
     * 是否全选
     */
    private var allSelected = false

    private var listener: Listener? = null

    /**
     * Reads the type from arguments and falls back to 0 when there are no arguments.
     */
    val fileType: Int by lazy {
        arguments?.getInt(EXTRA_FILE_TYPE) ?: 0
    }

    /**
     * 适配器
     */
    private val adapter = FilesAdapter()

    /**
     * Wraps the files adapter with the paging controller as its trailing load-state footer; the
     * RecyclerView is given this helper's combined adapter, not the bare FilesAdapter.
     */
    private val listAdapter by lazy {
        QuickAdapterHelper.Builder(adapter).setTrailingLoadStateAdapter(actionSheet).build()
    }

    /**
     * 数据加载Mamager
     */
    val viewModel: FilesViewModel by lazy {
        ViewModelProvider(this)[FilesViewModel::class.java]
    }

    /**
     * isAllowLoading returns false, so the trailing footer never asks for a next page; the whole
     * result set comes from one searchCloudItems call.
     */
    private val actionSheet by lazy {
        PagingController(true).also {
            // 搜索结果不分页加载
            it.setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {}

                override fun isAllowLoading(): Boolean = false

                override fun onFailRetry() {}
            })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The host is told before any view setup, so it is ready by the time loadFiles reads its
        // keyword and sort type.
        listener?.onPrepare()
        adapter.showFolderName = true

        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        // With no item animator, partial rebinds such as the watch-progress payload redraw in
        // place without change animations.
        binding?.recyclerView?.itemAnimator = null

        binding?.recyclerView?.adapter = listAdapter.adapter

        binding?.llEmptyArea?.setSingleClickListener {
            listener?.onBack()
        }

        // Selection changes from inside the adapter refresh the select-all state and the count
        // shown by the activity, but not the menu button states.
        adapter.onSelectionChanged = { _ ->
            updateToolbar()
            updateActivityCount()
        }

        doRecyclerViewItemEvent()

        // Sort type 0 is used when there is no listener.
        ViewHelper.setSortLabel(binding?.sortLabel, binding?.sortIcon, listener?.getSortType() ?: 0)

        initActionMenu()
        // The first query runs only after click handlers and the menu are wired.
        loadFiles()
    }

    /**
     * Each text label forwards to its icon's performClick, so icon and label always run the same
     * handler.
     */
    fun initActionMenu() {
        binding?.actionMenu?.let { action ->
            action.ivDownload.setSingleClickListener {
                if (adapter.selectedItems.isNotEmpty()) {
                    val items = ArrayList(adapter.selectedItems.values)
                    downloadSelectedFiles(items)
                }
            }
            action.ivShare.setSingleClickListener {
                shareSelectedFiles()
            }
            action.ivDelete.setSingleClickListener {
                deleteSelectedFiles()
            }
            action.ivRename.setSingleClickListener {
                renameSelectedFile()
            }
            action.ivMove.setSingleClickListener {
                moveSelectedFiles()
            }
            action.ivDetail.setSingleClickListener {
                showSelectedFileDetail()
            }
            //绑定按钮文字
            action.tvDownload.setSingleClickListener {
                action.ivDownload.performClick()
            }
            action.tvShare.setSingleClickListener {
                action.ivShare.performClick()
            }
            action.tvDelete.setSingleClickListener {
                action.ivDelete.performClick()
            }
            action.tvRename.setSingleClickListener {
                action.ivRename.performClick()
            }
            action.tvMove.setSingleClickListener {
                action.ivMove.performClick()
            }
            action.tvDetail.setSingleClickListener {
                action.ivDetail.performClick()
            }
        }
    }

    /**
     * 显示详情
     */
    private fun showSelectedFileDetail() {
        // Shows details only for the first selected item; nothing happens when the selection is
        // empty.
        val selected = adapter.selectedItems.values.firstOrNull() ?: return
        showFileDetail(selected)
    }

    /**
     * 显示文件详情
     */
    fun showFileDetail(item: CloudItem) {
        // folderCheck 1 marks a folder. Its totals come from the server through getFolderInfo,
        // behind a loading indicator, while a file's rows are built locally from its own fields.
        val folderCheck = item.folderCheck
        if (folderCheck == 1) {
            //如果打开的是文件夹，则需要统计文件夹内的文件信息
            launchWithLoadingAndCollect({
                OkRepository.getFolderInfo(item.id)
            }) {
                onSuccess { data -> showFolderInfoPopup(item, data) }
            }
        } else {
            // LinkedHashMap keeps insertion order, so the popup rows appear as duration,
            // dimensions, size, created, modified.
            val caselink = LinkedHashMap<String, String?>()
            val width = item.width
            val height = item.height
            var dimensions: String? = null
            // Dimensions are only filled for video names with positive width and height, e.g. 1920
            // and 1080 give "1920x1080"; otherwise the row value stays null.
            if (item.name.isVideo() && width > 0 && height > 0) {
                dimensions = "${width}x${height}"
            }

            // A zero duration becomes null before formatting, so formatDuration receives null
            // rather than 0.
            val duration: Long? = if (item.duration != 0f) item.duration.toLong() else null
            caselink[getString2(R.string.duration)] = duration.formatDuration()
            caselink[getString2(R.string.dimensions)] = dimensions
            caselink[getString2(R.string.size)] = item.totalSize.formatFileSize()
            // createTime is multiplied by 1000 before formatting, i.e. treated as seconds; 60
            // becomes 60000 ms.
            caselink[getString2(R.string.created)] =
                TimeUtils.millis2String(item.createTime * 1000, "yyyy/MM/dd HH:mm")
            caselink[getString2(R.string.modified)] =
                TimeUtils.millis2String(item.updateTime * 1000, "yyyy/MM/dd HH:mm")
            showFileDetailPopup(item.name, caselink)
        }
    }

    /**
     * The selection is split by checkIsSysFile. System items cannot be moved and are listed in a
     * popup first; when every selected item is a system item, confirming shows a toast instead of
     * moving. Example: 3 selected with 1 system item shows the popup, then moves the other 2.
     */
    private fun moveSelectedFiles() {
        if (adapter.selectedItems.isNotEmpty()) {
            val list = ArrayList(adapter.selectedItems.values)
            val canMove: MutableList<CloudItem> = list.filter {
                !it.checkIsSysFile()
            }.toMutableList()

            val mustCantMove: MutableList<CloudItem> = list.filter {
                it.checkIsSysFile()
            }.toMutableList()

            val move = {
                showUploadDirDialog(canMove)
            }

            if (mustCantMove.isNotEmpty()) {
                activity?.let {
                    //在显示页面之前 赋值递涨顺序
                    CloudRemoveCheckPop(
                        it, filterSysFiles(adapter.items, mustCantMove),
                        getString2(R.string.str_tip_title_file_move_failed),
                        getString2(R.string.str_tip_content_file_move_failed),
                    ) {
                        if (list.size == mustCantMove.size) {
                            ToastHelper.showShortRes(R.string.str_tip_move_sys_fail)
                        } else {
                            move()
                        }
                    }.showPopupWindow()
                }
            } else {
                move()
            }
        }
    }

    /**
     * The picked folder receives only the non-system ids.
     */
    private fun showUploadDirDialog(canMove: MutableList<CloudItem>) {
        val act = activity ?: return
        val dialog = SelectUploadDirDialogFragment(act, true) { folderId, folderName ->
            showLoading(getString2(R.string.str_moving))
            viewModel.moveFile(ArrayList(canMove.map { it.id }), folderId) { ids ->
                dismissLoading()
                // A null or empty id list ends here with the loader closed and selection mode
                // still active.
                if (ids.isNullOrEmpty()) return@moveFile
                CommendBellSnack.show(act,
                    getString2(R.string.str_tip_move_success),
                    getString2(R.string.str_toast_view),
                    object : CommendBellView.BellClickListener {
                        override fun onBellClick() {
                            CommonRouter.openCloudTab(act)
                        }
                    })
                // Selection mode ends before the returned ids are passed to selectPositions.
                showResultList()
                updateSelectedIds(ids)
            }
        }
        // The origin directory is set to -1 because search results can come from many folders.
        dialog.setMoveOriginDirId(-1)
        dialog.show(childFragmentManager, "SelectUploadDirDialogFragment")
    }

    /**
     * 按文件在列表中的位置排序
     */
    fun filterSysFiles(
        datas: List<CloudItem>,
        mustCanRemove: List<CloudItem>,
    ): List<CloudItem> {
        // Maps each id to its index in the displayed list. Items that are not on the list get
        // Int.MAX_VALUE, so they sort last, and the stable sort keeps their relative order.
        // Example: list ids [7,3,9] and input [9,7] give [7,9].
        val map = datas.mapIndexed { index, cloudItem -> Pair(cloudItem.id, index) }.toMap()
        return mustCanRemove.sortedWith { item1, item2 ->
            val index1 = map[item1.id] ?: Int.MAX_VALUE
            val index2 = map[item2.id] ?: Int.MAX_VALUE
            index1.compareTo(index2)
        }
    }

    /**
     * Turns on adapter selection, shows the action panel and disables the empty-area click. It
     * reports false to both the activity and the host listener; showResultList reports true.
     */
    private fun enterSelectionMode() {
        adapter.enableSelectMode()
        setPanelVisible(true)
        ViewHelper.setViewEnabled(binding?.llEmptyArea, false)
        (activity as? com.quatelin.cloud.search.Listener)?.setSelectionMode(false)
        listener?.setSelectMode(false)
    }

    /**
     * Leaves selection mode and hides the panel. Every successful move, delete, rename, share and
     * download path ends here.
     */
    fun showResultList() {
        adapter.disableSelectMode()
        setPanelVisible(false)
        ViewHelper.setViewEnabled(binding?.llEmptyArea, true)
        (activity as? com.quatelin.cloud.search.Listener)?.setSelectionMode(true)
        listener?.setSelectMode(true)
    }

    /**
     * The paging controller is told about the mode as well, not only the menu view.
     */
    private fun setPanelVisible(visible: Boolean) {
        actionSheet.setSelectionMode(visible)
        binding?.actionMenu?.root?.let { menu ->
            if (visible) {
                menu.show()
            } else {
                menu.hide()
            }
        }
    }

    private fun shareSelectedFiles() {
        if (adapter.selectedItems.isEmpty()) return
        val positions = adapter.selectedPositions
        // Sorts the positions in place, so the files are shared in list order rather than in the
        // order they were selected.
        positions.sort()
        val items = mutableListOf<CloudItem>()
        positions.forEach { position ->
            adapter.getItem(position)?.let { items.add(it) }
        }
        context?.let { ctx ->
            ShareHelper.shareFiles(ctx, items) {
                showResultList()
            }
        }
    }

    /**
     * Uses the same system-file split as moving. System items are shown in list order, and if all
     * selected items are system files, a toast replaces the delete confirmation.
     */
    private fun deleteSelectedFiles() {
        if (adapter.selectedItems.isNotEmpty()) {
            val list = ArrayList(adapter.selectedItems.values)
            val canRemove: MutableList<CloudItem> = list.filter {
                !it.checkIsSysFile()
            }.toMutableList()
            val mustCantRemove: MutableList<CloudItem> = list.filter {
                it.checkIsSysFile()
            }.toMutableList()
            //先判断有没有系统文件
            if (mustCantRemove.isNotEmpty()) {
                activity?.let {
                    CloudRemoveCheckPop(
                        it, filterSysFiles(adapter.items, mustCantRemove),
                        getString2(R.string.str_tip_title_file_delete_failed),
                        getString2(R.string.str_tip_content_file_delete_failed)
                    ) {
                        if (list.size == mustCantRemove.size) {
                            ToastHelper.showShortRes(R.string.str_tip_delete_sys_fail)
                        } else {
                            //有可删除的文件/文件
                            confirmDelete(canRemove.map { it.id })
                        }
                    }.showPopupWindow()
                }
            } else {
                confirmDelete(canRemove.map { it.id })
            }
        }
    }

    /**
     * 确认删除
     */
    fun confirmDelete(ids: List<Int>) {
        // An empty id list shows no dialog.
        if (ids.isEmpty()) {
            return
        }
        // True whenever more than one id is given; it picks the plural message and is also passed
        // as the dialog's last flag.
        val hasDir = ids.size > 1
        val message = if (hasDir) {
            getString2(R.string.delete_the_selected_files)
        } else {
            getString2(R.string.delete_the_selected_file)
        }
        context?.let { ctx ->
            DeleteConfirmDialog(
                ctx,
                getString2(R.string.recovered_once_deleted),
                message,
                true,
                true,
                hasDir,
            ) { _ ->
                deleteFiles(ids)
            }.show()
        }
    }

    /**
     * 执行删除逻辑
     */
    private fun deleteFiles(ids: List<Int>) {
        showLoading(null)
        // On failure the list and selection are left as they are; the loader is closed in both
        // cases.
        viewModel.deleteFile(ids) { success ->
            if (success) {
                showResultList()
                updateSelectedIds(ids)
                // Local records for the deleted ids are removed only after the server delete
                // succeeds.
                CloudFileManager.deleteLocalCloudFile(ids)
            }
            dismissLoading()
        }
    }

    private fun renameSelectedFile() {
        // Renaming needs exactly one selected item.
        if (adapter.selectedItems.isEmpty() || adapter.selectedItems.size != 1) return //只有选中一项才能改名
        val selected = ArrayList(adapter.selectedItems.values)
        if (selected[0].checkIsSysFile()) {
            ToastHelper.showShortRes(R.string.str_tip_rename_fail_sys)
        } else {
            // The dialog gets copy() of the item, and the list changes only through adapter.update
            // when the callback returns a non-null item.
            showCreateFolderDialog(selected[0].copy())
        }
    }

    private fun showCreateFolderDialog(item: CloudItem) {
        if (activity == null) {
            return
        }
        CreateFolderDialogFragment().apply {
            resultCallback = { dateBean ->
                if (dateBean != null) {
                    showResultList()
                    adapter.update(dateBean)
                }
            }
            setCloudItem(item)
            show(this@CloudSearchResultFragment.childFragmentManager, "CreateFolderDialogFragment")
        }
    }

    /**
     * Outside select mode nothing is toggled, but the toolbar, buttons and count are still
     * refreshed.
     */
    private fun toggleItemSelection(position: Int) {
        if (adapter.selectMode) {
            adapter.toggleSelect(position)
        }
        updateToolbar()
        updateActionButtons()
        updateActivityCount()
    }

    private fun updateToolbar() {
        // Caches the flag that toggleSelectAll reads to decide between clearing and selecting all.
        allSelected = adapter.isAllSelected()
        (activity as? com.quatelin.cloud.search.Listener)?.updateSelectAllText(allSelected)
    }

    private fun updateActivityCount() {
        val count = adapter.getSelectedCount()
        (activity as? com.quatelin.cloud.search.Listener)?.onSelectionCountChanged(count)
    }

    /**
     * Depends on allSelected being current, which updateToolbar keeps after each change.
     */
    fun toggleSelectAll() {
        if (allSelected) {
            adapter.clearSelection()
        } else {
            adapter.selectAll()
        }
        updateToolbar()
        updateActionButtons()
        updateActivityCount()
    }

    /**
     * Most buttons need at least one selected item, while details need exactly one. Rename uses
     * the selected state rather than enabled: one non-system item sets it true, two items set it
     * false.
     */
    private fun updateActionButtons() {
        val count = adapter.selectedItems.size
        binding?.actionMenu?.let {
            it.ivDownload.isEnabled = count > 0
            it.ivShare.isEnabled = count > 0
            it.ivDelete.isEnabled = count > 0
            //只选中一项且不是系统文件时才能改名称
            it.ivRename.isSelected = count == 1 &&
                    adapter.selectedItems.values.firstOrNull()?.checkIsSysFile() != true
            it.ivMove.isEnabled = count > 0
            it.ivDetail.isEnabled = count == 1
            //同时绑定文字
            it.tvDownload.isEnabled = it.ivDownload.isEnabled
            it.tvShare.isEnabled = it.ivShare.isEnabled
            it.tvDelete.isEnabled = it.ivDelete.isEnabled
            it.tvRename.isSelected = it.ivRename.isSelected
            it.tvMove.isEnabled = it.ivMove.isEnabled
            it.tvDetail.isEnabled = it.ivDetail.isEnabled
        }
    }

    fun updateSelectedIds(ids: List<Int>) {
        adapter.selectPositions(ids)
    }

    fun showFileDetailPopup(
        title: String?,
        linkData: Map<String, String?>,
    ) {
        context?.let { ctx ->
            FileDetailPop(ctx, title, linkData)
                .showPopupWindow()
        }
    }

    private fun showFolderInfoPopup(
        item: CloudItem,
        data: CloudFolderInfo?,
    ) {
        // A null response shows no popup.
        if (data == null) return
        // A null totalFileNum is shown as "0". The popup title is the server's folderName, not the
        // item's name.
        val linkData = linkedMapOf(
            getString2(R.string.number) to (data.totalFileNum?.toInt() ?: 0).toString(),
            getString2(R.string.size) to data.totalFileSize.formatFileSize(),
            getString2(R.string.created) to TimeUtils.millis2String(
                item.createTime * 1000,
                "yyyy/MM/dd HH:mm"
            ),
            getString2(R.string.modified) to TimeUtils.millis2String(
                item.updateTime * 1000,
                "yyyy/MM/dd HH:mm"
            ),
        )
        showFileDetailPopup(data.folderName, linkData)
    }

    /**
     * Resolves the selected ids to downloadable files on the server, then hands the result to the
     * view model's downloader.
     */
    private fun downloadSelectedFiles(selected: Collection<CloudItem>) {
        val list = selected.map { it.id }
        if (list.isEmpty()) return
        showLoading(null)
        launchAndCollect({
            OkRepository.getCloudFolderFile(list)
        }) {
            // Records whether a download started. If it did, the download callback closes the
            // loader; otherwise onComplete does, so the loader is closed once either way.
            var started = false
            onSuccess { bean ->
                if (bean != null) {
                    started = true
                    viewModel.downloadCloudFiles(bean) { dismissLoading() }
                }
            }
            // Selection mode ends whether or not the request succeeded.
            onComplete {
                showResultList()
                // 未开始下载时由这里关闭加载框
                if (!started) {
                    dismissLoading()
                }
            }
        }
    }

    fun loadFiles(
        scrollToFirst: Boolean = false,
        scrollPosition: Int = -1,
    ) {
        // Without a listener the query uses an empty keyword and sort type 0.
        viewModel.searchCloudItems(
            fileType,
            listener?.getKeyword() ?: "",
            listener?.getSortType() ?: 0,
        ) { files ->
            showResultListInternal(files, scrollToFirst, scrollPosition)
        }
    }

    fun showResultListInternal(
        files: List<CloudItem>?,
        scrollToFirst: Boolean = false,
        scrollPosition: Int = -1,
    ) {
        // Null or empty results show the empty text, hide the count and disable the empty-area
        // click.
        if (files.isNullOrEmpty()) {
            binding?.emptyText?.show()
            binding?.resultCountText?.hide()
            listener?.updateResultCount(fileType, false)
            ViewHelper.setViewEnabled(binding?.llEmptyArea, false)
        } else {
            binding?.emptyText?.hide()
            binding?.llEmptyArea?.show()
            binding?.resultCountText?.show()
            binding?.resultCountText?.text = getString2(R.string.str_search_result, files.size)
            listener?.updateResultCount(fileType, true)
            ViewHelper.setViewEnabled(binding?.llEmptyArea, true)
        }

        // 保留位置时默认回到当前第一个可见项
        val finalScrollPosition = if (scrollToFirst) {
            if (scrollPosition == -1) {
                (binding?.recyclerView?.layoutManager as? LinearLayoutManager)
                    ?.findFirstVisibleItemPosition() ?: 0
            } else {
                scrollPosition
            }
        } else {
            0
        }

        // Keyword filtering and scrolling run in submitList's callback, after the new list is in
        // place.
        adapter.submitList(files) {
            adapter.filterByKeyword(listener?.getKeyword() ?: "")
            if (scrollToFirst) {
                binding?.recyclerView?.scrollToPosition(finalScrollPosition)
            }
        }
    }

    private fun doRecyclerViewItemEvent() {
        // Clicks within 300 ms are ignored. In select mode a click toggles the row; otherwise it
        // opens a folder (folderCheck 1) or previews the file with the whole current list.
        adapter.setOnDebounceItemClick(300L) { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnDebounceItemClick
            if (adapter.selectMode) {
                toggleItemSelection(position)
            } else if (item.folderCheck == 1) {
                CommonRouter.openFolder(context, item.id, item.name, true)
            } else {
                //打开预览
                CloudUtils.openPreview(context, item, adapter.items)
            }
        }
        // In select mode a long press returns false and is not consumed; otherwise it starts
        // selection and selects the pressed row.
        adapter.setOnItemLongClickListener { _, _, position ->
            if (adapter.selectMode) {
                false
            } else {
                enterSelectionMode()
                toggleItemSelection(position)
                true
            }
        }
        // The checkbox only starts selection mode; once selection mode is active this handler does
        // nothing.
        adapter.addOnDebouncedChildClick(com.quatelin.cloud.R.id.ivNormalCheckBox, 300L) { _, _, position ->
            if (!adapter.selectMode) {
                enterSelectionMode()
                toggleItemSelection(position)
            }
        }
        // Outside select mode, tapping the folder label opens the item's parent folder, with an
        // empty name when parentName is null.
        adapter.addOnDebouncedChildClick(com.quatelin.cloud.R.id.llFolderName, 300L) { _, _, position ->
            val item = adapter.getItem(position) ?: return@addOnDebouncedChildClick
            if (adapter.selectMode) {
                toggleItemSelection(position)
            } else {
                //打开所在目录
                CommonRouter.openFolder(context, item.parentId, item.parentName ?: "", true)
            }
        }
    }

    override fun isEventBusEnabled(): Boolean = true

    /**
     * 刷新当前页数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFileSearchEvent(event: FileSearchEvent) {
        // A new search reloads and scrolls to the top.
        loadFiles(true, 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFileSortChangeEvent(event: FileSortChangeEvent) {
        // The sort label is refreshed before the reload so it matches the new query.
        ViewHelper.setSortLabel(binding?.sortLabel, binding?.sortIcon, listener?.getSortType() ?: 0)
        loadFiles(true, 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshLocalCloudFileEvent(event: CloudFileSyncEvent) {
        // Sync events reload only when enabled, with no scroll change.
        if (event.isEnabled()) {
            loadFiles()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchVideoEvent(event: WatchVideoEvent) {
        // Finds the row whose id, as text, equals videoPath. With no match indexOfFirst gives -1,
        // and the early return relies on getItem returning null for it.
        val position = adapter.items.indexOfFirst { "${it.id}" == event.videoPath }
        val item = adapter.getItem(position) ?: return
        item.watchedPercent = event.percent
        // The payload asks the row to redraw its cover without a full rebind.
        adapter.notifyItemChanged(position, FilesItemPayload(refreshCover = true))
    }
}

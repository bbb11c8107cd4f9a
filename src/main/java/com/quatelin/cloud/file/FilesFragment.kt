/*
 * Shows one cloud folder at a time inside a breadcrumb path, reloading through FilesViewModel
 * whenever the folder, the sort order or the local cache changes. The host sets the folder and
 * flags through openFolderWithState, initFolder or initSpecified before the view is made, since
 * initView reads showToolbar and showPath once. After that, showFolder is the one place that moves
 * to another folder. Select mode lives in the adapter; its bar is this page's own or, with a
 * selectListener and no toolbar, the host's. Add, move, delete and rename set filesChanged, which
 * exit reports when no activityCallback is set.
 */
package com.quatelin.cloud.file

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.cloud.adapter.FilesAdapter
import app.cloud.databinding.FragmentFilesBinding
import app.dialog2.DeleteConfirmDialog
import app.floating.event.CloudFileSyncEvent
import app.listpopup.FileDetailPop
import app.listpopup.SortPopup
import app.prefs.AppPrefs
import callback.ActivityCallback
import cloud.nortatec.CloudUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.quatelin.cloud.AddToCloudDialog
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.cloud.pop.CreateFolderDialogFragment
import com.quatelin.cloud.pop.SelectUploadDirDialogFragment
import com.quatelin.cloud.viewmodel.FilesViewModel
import com.quatelin.libbase.base.BaseFragment
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.isVideo
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import com.quatelin.libresource.R
import com.quatelin.libupload.utlis.ViewHelper
import com.quatelin.room.bean.CloudItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import event.DirPathEvent
import event.FileSortChangeEvent
import listener.FolderListener
import listener.FilesSelectListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import share.util.ShareHelper

/**
 * One folder of the cloud files, listed from the local cache (cloud_file) through FilesViewModel,
 * in the order of AppPrefs.fileSortType (SortPopup's codes). The Cloud tab's root page
 * (CloudFileMainFragment) hides this page's toolbar and hands folder taps and select mode to the
 * main fragment; a folder page (FilesActivity, or a page opened over the tab) shows its toolbar and
 * breadcrumb and opens subfolders in place. A long press starts select mode with the actions bar:
 * download, share, delete, rename, move, detail; the add button opens the add-to-cloud sheet.
 */
class FilesFragment : BaseFragment<FragmentFilesBinding>(FragmentFilesBinding::inflate), FolderListener {

    /**
     * Created on first use and scoped to this fragment, so each page keeps its own loads.
     */
    val filesViewModel: FilesViewModel by lazy { ViewModelProvider(this)[FilesViewModel::class.java] }

    /**
     * The folder on screen: refresh loads it, the result observer drops lists for any other
     * folder, and move and add use it as their origin.
     */
    var currentFolderId = 0
        private set
    private var currentFolderName = ""
    private var showToolbar = false
    private var showPath = false
    private var toMain = false
    /**
     * When set, folder taps go to it instead of opening in this page.
     */
    private var folderListener: FolderListener? = null
    /**
     * With this set and no toolbar, the select count and select-all text go to the host instead of
     * this page's select bar.
     */
    private var selectListener: FilesSelectListener? = null
    /**
     * When set, leaving and folder changes are reported to it, and exit then does not report
     * filesChanged.
     */
    private var activityCallback: ActivityCallback? = null

    /** The breadcrumb, root first: (folder id, name). */
    private val paths = mutableListOf<Pair<Int, String>>()
    /** How deep the page was opened; back goes up until it is reached again. */
    private var startDepth = 1
    /**
     * Set by a cache change and cleared by every refresh, so it stays true when the change came
     * while the view was gone; the host reads it through isRefreshNeeded.
     */
    private var refreshNeeded = false
    /**
     * Whether this page added, moved, deleted or renamed anything; only exit reads it, and only
     * without an activityCallback.
     */
    private var filesChanged = false

    /**
     * Null until setRefreshViews or initView fills it; the host's layout, when given, wins over
     * this page's own.
     */
    var smartRefreshLayout: SmartRefreshLayout? = null
        private set
    private var addButton: View? = null

    private val adapter = FilesAdapter()

    /**
     * Only stores state: the breadcrumb restarts as this one folder with startDepth 1, and nothing
     * loads until initView or refresh runs. Listeners left out become null, so a second call drops
     * earlier ones.
     */
    fun openFolderWithState(
        folderId: Int,
        folderName: String,
        showToolbar: Boolean,
        showPath: Boolean,
        toMain: Boolean = false,
        folderListener: FolderListener? = null,
        selectListener: FilesSelectListener? = null,
    ) {
        currentFolderId = folderId
        currentFolderName = folderName
        this.showToolbar = showToolbar
        this.showPath = showPath
        this.toMain = toMain
        this.folderListener = folderListener
        this.selectListener = selectListener
        paths.clear()
        paths.add(folderId to folderName)
        startDepth = paths.size
    }

    fun initFolder(
        folderId: Int,
        folderName: String,
        showToolbar: Boolean,
        showPath: Boolean,
        toMain: Boolean,
        folderListener: FolderListener?,
        activityCallback: ActivityCallback?,
    ) {
        // Passes no selectListener, so this path always clears it and select mode uses the page's
        // own bar.
        openFolderWithState(folderId, folderName, showToolbar, showPath, toMain, folderListener)
        this.activityCallback = activityCallback
    }

    /** Opens the folder of a resolved path (CloudService.goToDir), the breadcrumb being its path. */
    fun initSpecified(
        event: DirPathEvent,
        showToolbar: Boolean,
        showPath: Boolean,
        fromList: Boolean,
        toMain: Boolean,
        folderListener: FolderListener?,
        activityCallback: ActivityCallback?,
    ) {
        // The path's last entry names the folder; an empty path falls back to the event's folder
        // id under the default cloud title.
        val last = event.paths.lastOrNull() ?: (event.folderId to getString2(R.string.str_cloud_files))
        // toMain holds only when the page was not opened from a list.
        initFolder(event.folderId, last.second, showToolbar, showPath, toMain && !fromList, folderListener, activityCallback)
        paths.clear()
        paths.addAll(event.paths.ifEmpty { listOf(last) })
        // The whole resolved path becomes the breadcrumb and the start depth, so back never climbs
        // above the folder opened. Example: a path of root, A and B gives startDepth 3; opening C
        // makes 4, one back returns to B, and the next back returns false.
        startDepth = paths.size
    }

    /** Puts the given entries (the root) ahead of the page's own path. */
    fun prependPath(parents: List<Pair<Int, String>>) {
        // Example: a breadcrumb of just Docs with the root prepended becomes root, Docs with
        // startDepth 2; the root is then reached only by tapping the breadcrumb, not by back.
        paths.addAll(0, parents)
        startDepth = paths.size
        updatePath()
    }

    /** The Cloud tab's refresh layout and add button stand for this page's own. */
    fun setRefreshViews(addView: View?, refreshLayout: SmartRefreshLayout?) {
        // Must come before initView, which falls back to this page's own views only when these are
        // null.
        addButton = addView
        smartRefreshLayout = refreshLayout
    }

    override fun isEventBusEnabled(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        val binding = binding ?: return
        if (smartRefreshLayout == null) smartRefreshLayout = binding.llRefresh
        if (addButton == null) addButton = binding.ivAddCloudDownload
        if (showToolbar) {
            binding.llToolbar.show()
            binding.ivBack.setSingleClickListener { if (!handleBackPress()) exit() }
            binding.llSort.setSingleClickListener { showSortDialog() }
        } else {
            // Without a toolbar the page's own add button hides too; the host's button, if given,
            // is the one wired below.
            binding.llToolbar.hide()
            binding.ivAddCloudDownload.hide()
        }
        if (showPath) binding.layoutFilePath.show() else binding.layoutFilePath.hide()
        binding.layoutFilePath.itemClick = { index, _ -> openPathAt(index) }
        binding.llSelectView.hide()
        binding.menuActionView.root.hide()
        binding.tvCancel.setSingleClickListener { cancelSelection() }
        binding.tvSelectAll.setSingleClickListener { refreshSelection() }

        binding.ryFiles.layoutManager = LinearLayoutManager(context)
        // Without an item animator, selection toggles and list swaps redraw with no change
        // animation.
        binding.ryFiles.itemAnimator = null
        binding.ryFiles.adapter = adapter
        adapter.setOnDebouncedItemClick(300L) { _, _, position -> onItemClick(position) }
        // A long press only starts select mode with the pressed row chosen; in select mode it does
        // nothing. Returning true consumes the press.
        adapter.setOnItemLongClickListener { _, _, position ->
            if (!adapter.selectMode) {
                startSelection()
                toggleItem(position)
            }
            true
        }
        // A checkbox tap outside select mode acts like a long press.
        adapter.addOnDebouncedChildClick(com.quatelin.cloud.R.id.ivNormalCheckBox, 300L) { _, _, position ->
            if (!adapter.selectMode) {
                startSelection()
                toggleItem(position)
            }
        }
        initActionMenu()
        addButton?.setSingleClickListener { showAddToCloud() }

        smartRefreshLayout?.setOnRefreshListener {
            // The cloud sync is not awaited: the list reloads from the cache as it is, and the
            // spinner closes at once.
            CloudFileManager.syncCloudFile(true)
            refresh()
            it.finishRefresh()
        }

        // A result whose dirId names another folder, such as a late load from the folder just
        // left, is dropped; one without a dirId is shown. An empty list shows the empty view and
        // tells the select listener.
        filesViewModel.cloudResult.observe(viewLifecycleOwner) { (_, bean) ->
            if (bean?.dirId != null && bean.dirId != currentFolderId) return@observe
            val list = bean?.list.orEmpty()
            adapter.submitList(list)
            if (list.isEmpty()) binding.llEmptyView.show() else binding.llEmptyView.hide()
            selectListener?.onUploadVisibilityChanged(list.isEmpty())
        }
        updatePath()
        updateSortLabel()
        refresh()
    }

    /**
     * In select mode a tap toggles the row. Otherwise folders, marked by folderCheck 1, open
     * through folderListener or in this page, and files open in the preview with the whole list.
     */
    private fun onItemClick(position: Int) {
        val item = adapter.getItem(position) ?: return
        if (adapter.selectMode) {
            toggleItem(position)
        } else if (item.folderCheck == 1) {
            (folderListener ?: this).onFolderSelected(item.id, item.name ?: "")
        } else {
            CloudUtils.openPreview(context, item, adapter.items)
        }
    }

    /** Opens a subfolder in this page. */
    override fun onFolderSelected(pid: Int, name: String) {
        // Pushes onto the breadcrumb before showing, so back can pop it again.
        paths.add(pid to name)
        showFolder(pid, name)
    }

    private fun openPathAt(index: Int) {
        // Out-of-range taps and taps on the current folder do nothing. Example: with four entries,
        // tapping index 1 removes entries 3 and 2 and shows entry 1.
        if (index !in paths.indices || index == paths.size - 1) return
        while (paths.size > index + 1) paths.removeAt(paths.size - 1)
        val (id, name) = paths.last()
        showFolder(id, name)
    }

    private fun showFolder(id: Int, name: String) {
        // Selection ends first, since its positions belong to the list being replaced.
        cancelSelection()
        currentFolderId = id
        currentFolderName = name
        activityCallback?.onFolderChanged(id, name)
        updatePath()
        refresh()
    }

    private fun updatePath() {
        val binding = binding ?: return
        binding.tvTitle.setTextSafe(CloudUtils.getTitleOrDefault(currentFolderName))
        // A copy is handed over, so later pushes and pops do not reach the view's list.
        binding.layoutFilePath.setData(paths.toList())
    }

    private fun updateSortLabel() {
        ViewHelper.setSortLabel(binding?.tvSortType, binding?.icSortDirection, AppPrefs.fileSortType)
    }

    /** Back: leaves select mode, else goes up to the parent folder while above the page's start. */
    fun handleBackPress(): Boolean {
        // True means back was consumed. False, at startDepth and outside select mode, leaves
        // leaving to the caller, as the toolbar's back does through exit.
        if (adapter.selectMode) {
            cancelSelection()
            return true
        }
        if (paths.size > startDepth) {
            paths.removeAt(paths.size - 1)
            val (id, name) = paths.last()
            showFolder(id, name)
            return true
        }
        return false
    }

    private fun exit() {
        // The activity callback takes precedence; only a page without one hands filesChanged to
        // the select listener.
        val callback = activityCallback
        if (callback != null) {
            callback.onExitRequested(toMain)
        } else {
            selectListener?.onFilesChanged(filesChanged)
        }
    }

    fun isRefreshNeeded(): Boolean = refreshNeeded

    fun refresh() {
        // Clearing the flag first marks a pending cache change as handled by this reload.
        refreshNeeded = false
        filesViewModel.resetAndLoadFolder(currentFolderId)
    }

    fun showSortDialog() {
        val ctx = context ?: return
        SortPopup(ctx, AppPrefs.fileSortType) { key, ascending ->
            val sortType = CloudUtils.getSortTypeCode(key, ascending)
            // An unchanged choice does nothing. A new code is saved and broadcast, and every
            // subscribed files page, this one included, refreshes its label and list from
            // onFileSortChangeEvent.
            if (sortType != AppPrefs.fileSortType) {
                AppPrefs.fileSortType = sortType
                EventBus.getDefault().post(FileSortChangeEvent())
            }
        }.showPopupWindow()
    }

    fun setNestedScrollEnabled(enabled: Boolean) {
        binding?.ryFiles?.isNestedScrollingEnabled = enabled
    }

    // ---- select mode ----

    private fun startSelection() {
        adapter.enableSelectMode()
        binding?.menuActionView?.root?.show()
        // A host with a select listener and no page toolbar shows its own bar, told false on
        // entering and true on leaving; otherwise this page's select bar replaces the toolbar.
        if (selectListener != null && !showToolbar) {
            selectListener?.onSelectModeChanged(false)
        } else {
            binding?.llToolbar?.hide()
            binding?.llSelectView?.show()
        }
        updateSelection()
    }

    fun cancelSelection() {
        // Outside select mode it returns at once, so showFolder and every action can call it
        // unconditionally.
        if (!adapter.selectMode) return
        adapter.disableSelectMode()
        binding?.menuActionView?.root?.hide()
        if (selectListener != null && !showToolbar) {
            selectListener?.onSelectModeChanged(true)
        } else {
            binding?.llSelectView?.hide()
            if (showToolbar) binding?.llToolbar?.show()
        }
    }

    /** Select all, or none when all are selected. */
    fun refreshSelection() {
        if (!adapter.selectMode) return
        if (adapter.isAllSelected()) adapter.clearSelection() else adapter.selectAll()
        updateSelection()
    }

    private fun toggleItem(position: Int) {
        adapter.toggleSelect(position)
        updateSelection()
    }

    private fun updateSelection() {
        val count = adapter.getSelectedCount()
        val all = adapter.isAllSelected()
        if (selectListener != null && !showToolbar) {
            selectListener?.updateSelectCount(count)
            selectListener?.updateSelectAllText(all)
        } else {
            // More than one selected uses the plural string; one, and also zero, use the singular.
            binding?.tvSelectCount?.setTextSafe(
                getString2(if (count > 1) R.string.items_select_count else R.string.item_select_count, count.toString())
            )
            binding?.tvSelectAll?.setText(if (all) R.string.deselect_all else R.string.select_all)
        }
        // Download, share, delete and move need at least one item, and rename and detail exactly
        // one. Example: three selected enables the first four and disables rename and detail.
        binding?.menuActionView?.let {
            val single = count == 1
            it.ivDownload.isEnabled = count > 0
            it.ivShare.isEnabled = count > 0
            it.ivDelete.isEnabled = count > 0
            it.ivMove.isEnabled = count > 0
            it.ivRename.isEnabled = single
            it.ivDetail.isEnabled = single
        }
    }

    /**
     * Sorted positions give the list's order; a position no longer in the list is skipped.
     */
    private fun selectedItems(): List<CloudItem> =
        adapter.selectedPositions.sorted().mapNotNull { adapter.getItem(it) }

    private fun initActionMenu() {
        val action = binding?.menuActionView ?: return
        action.ivDownload.setSingleClickListener { downloadSelected() }
        action.ivShare.setSingleClickListener { shareSelected() }
        action.ivDelete.setSingleClickListener { deleteSelected() }
        action.ivRename.setSingleClickListener { renameSelected() }
        action.ivDetail.setSingleClickListener { showDetail() }
        action.ivMove.setSingleClickListener { moveSelected() }
        // Each label forwards to its icon's performClick, so both share one handler; the handlers
        // themselves return early on an empty or unfit selection.
        action.tvDownload.setSingleClickListener { action.ivDownload.performClick() }
        action.tvShare.setSingleClickListener { action.ivShare.performClick() }
        action.tvDelete.setSingleClickListener { action.ivDelete.performClick() }
        action.tvRename.setSingleClickListener { action.ivRename.performClick() }
        action.tvMove.setSingleClickListener { action.ivMove.performClick() }
        action.tvDetail.setSingleClickListener { action.ivDetail.performClick() }
    }

    /** The add-to-cloud sheet for this folder; a folder made there is shown at the top. */
    private fun showAddToCloud() {
        val act = activity ?: return
        AddToCloudDialog(act) { folder ->
            filesChanged = true
            adapter.addItem(0, folder)
            binding?.llEmptyView?.hide()
        }.apply { setFolder(CloudUtils.getTitleOrDefault(currentFolderName), currentFolderId) }.showPopupWindow()
    }

    /** Moves the selection (system folders stay) to the folder picked in SelectUploadDirDialogFragment. */
    private fun moveSelected() {
        // System items are left out; the toast shows only when nothing else remains.
        val items = selectedItems().filter { !it.checkIsSysFile() }
        if (items.isEmpty()) {
            ToastHelper.showShortRes(R.string.str_tip_move_sys_fail)
            return
        }
        val act = activity ?: return
        val dialog = SelectUploadDirDialogFragment(act, true) { folderId, _ ->
            filesViewModel.moveFile(items.map { it.id }, folderId) { ids ->
                if (!ids.isNullOrEmpty()) {
                    filesChanged = true
                    cancelSelection()
                    adapter.selectPositions(ids)
                }
            }
        }
        dialog.setMoveOriginDirId(currentFolderId)
        dialog.show(childFragmentManager, "SelectUploadDirDialogFragment")
    }

    private fun downloadSelected() {
        val ids = selectedItems().map { it.id }
        if (ids.isEmpty()) return
        // The request runs under a loading indicator; its result goes to the view model to start
        // the downloads, and select mode ends whether it succeeded or not.
        launchWithLoadingAndCollect({ downloadFile(ids) }) {
            onSuccess { bean ->
                bean?.let { filesViewModel.downloadCloudFiles(it) {} }
            }
            onFinish { cancelSelection() }
        }
    }

    private fun shareSelected() {
        val items = selectedItems()
        val ctx = context ?: return
        if (items.isEmpty()) return
        ShareHelper.shareFiles(ctx, items) { cancelSelection() }
    }

    private fun deleteSelected() {
        val items = selectedItems()
        if (items.isEmpty()) return
        // Unlike move, one system item blocks the whole delete.
        if (items.any { it.checkIsSysFile() }) {
            ToastHelper.showShortRes(R.string.str_tip_delete_sys_fail)
            return
        }
        val ctx = context ?: return
        val ids = items.map { it.id }
        // With more than one file, the confirm dialog gets the plural text and its last flag set.
        val message = getString2(if (ids.size > 1) R.string.delete_the_selected_files else R.string.delete_the_selected_file)
        DeleteConfirmDialog(ctx, getString2(R.string.recovered_once_deleted), message, true, true, ids.size > 1) {
            filesViewModel.deleteFile(ids) { success ->
                if (success) {
                    filesChanged = true
                    cancelSelection()
                    adapter.selectPositions(ids)
                    CloudFileManager.deleteLocalCloudFile(ids)
                }
            }
        }.show()
    }

    private fun renameSelected() {
        val item = selectedItems().singleOrNull() ?: return
        if (item.checkIsSysFile()) {
            ToastHelper.showShortRes(R.string.str_tip_rename_fail_sys)
            return
        }
        CreateFolderDialogFragment().apply {
            resultCallback = { renamed ->
                if (renamed != null) {
                    this@FilesFragment.filesChanged = true
                    this@FilesFragment.cancelSelection()
                    this@FilesFragment.adapter.update(renamed)
                }
            }
            // The dialog works on a copy, so the list's item changes only through adapter.update
            // when a rename comes back.
            setCloudItem(item.copy())
            show(this@FilesFragment.childFragmentManager, "CreateFolderDialogFragment")
        }
    }

    private fun showDetail() {
        val item = selectedItems().singleOrNull() ?: return
        val ctx = context ?: return
        // Times are seconds, scaled to milliseconds before formatting: 90 becomes 90000.
        val time = { seconds: Long -> TimeUtils.millis2String(seconds * 1000, "yyyy/MM/dd HH:mm") }
        if (item.folderCheck == 1) {
            // A folder's count and size come from a request. A null answer shows nothing, a
            // missing count shows 0, and the answer's folder name wins over the cached one.
            launchAndCollect({ showFileDetail(item) }) {
                onSuccess { info ->
                    if (info == null) return@onSuccess
                    FileDetailPop(ctx, info.folderName ?: item.name, linkedMapOf(
                        getString2(R.string.number) to (info.totalFileNum?.toInt() ?: 0).toString(),
                        getString2(R.string.size) to info.totalFileSize.formatFileSize,
                        getString2(R.string.created) to time(item.createTime),
                        getString2(R.string.modified) to time(item.updateTime),
                    )).showPopupWindow()
                }
            }
        } else {
            // Dimensions appear only for a video with positive width and height, as 1920x1080. A
            // zero duration passes null to formatDuration, and linkedMapOf keeps the rows in this
            // order.
            val dimensions = if (item.name.isVideo() && item.width > 0 && item.height > 0) "${item.width}x${item.height}" else null
            FileDetailPop(ctx, item.name, linkedMapOf(
                getString2(R.string.duration) to (if (item.duration != 0f) item.duration.toLong() else null).formatDuration(),
                getString2(R.string.dimensions) to dimensions,
                getString2(R.string.size) to item.totalSize.formatFileSize,
                getString2(R.string.created) to time(item.createTime),
                getString2(R.string.modified) to time(item.updateTime),
            )).showPopupWindow()
        }
    }

    // ---- events ----

    /** The cache changed (sync, move, rename): the list is read again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloudFileSyncEvent(event: CloudFileSyncEvent) {
        refreshNeeded = true
        // Without a view only the flag is set, so the host can reload later through
        // isRefreshNeeded and refresh.
        if (binding != null) refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFileSortChangeEvent(event: FileSortChangeEvent) {
        updateSortLabel()
        refresh()
    }
}

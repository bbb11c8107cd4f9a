/*
 * A bottom-anchored dialog lets the user browse cloud folders one level at a time and pick one as
 * the target for an upload, a move or a plain selection. Each visited folder is cached as a
 * PickerFolder in folderMap, keyed by id, with its parent id, breadcrumb path and last loaded
 * items. Back navigation and breadcrumb clicks reuse these cached folders, while entering a child
 * calls FilesViewModel to load it. List results come back through LiveData and are applied only if
 * they match the current dirId. Confirming may run a sharing check before callBack receives the
 * chosen id and title.
 */
package com.quatelin.cloud.pop

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.cloud.adapter.FilesSelectAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.quatelin.cloud.viewmodel.FilesViewModel
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setEllipsizedByLines
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.show
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.bean.CheckFolderSharingBean
import com.quatelin.libresource.R
import com.quatelin.room.bean.CloudItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.cloud.databinding.PopSelectUploadDirBinding
import model.PickerFolder
import movetarget.MoveTargetStore
import paging.PagingController
import app.prefs.AppPrefs

/**
 * mContext must be a LifecycleOwner, because observeViewModel casts it to one. callBack gets the
 * chosen folder id and its display title. hideInsteadOfDismiss makes every close path only hide
 * the window, keeping the fragment attached.
 */
class SelectUploadDirDialogFragment(
    private val mContext: Context,
    private val checkShare: Boolean,
    private val selectMode: Boolean = false,
    val hideInsteadOfDismiss: Boolean = false,
    private val callBack: (Int, String) -> Unit
) : DialogFragment() {
    /**
     * Id of the folder on screen. pushFolder sets it to 0 for the root. It filters incoming list
     * results, is the target of load-more and is the value passed to callBack.
     */
    var dirId: Int = 0
    /**
     * Read once in setupViews for the confirm label and in every updateTitle call, so it has to be
     * set before the view is created.
     */
    var moveMode = false
    /**
     * Stays null outside move mode. When it equals dirId, confirming only shows a toast.
     */
    private var originDirId: Int? = null
    private lateinit var binding: PopSelectUploadDirBinding
    private var currentFolder: PickerFolder? = null
    /**
     * Visited folders by id. enterFolder removes the folder being left, so that folder has to be
     * loaded again if entered later.
     */
    private val folderMap = HashMap<Int, PickerFolder>()
    private var hasMore = false
    private var firstDirId = -1

    //云文件标题
    private var title = getString2(R.string.str_cloud_files)
    /**
     * onCreate sets this to true so the first onResume only clears it. Every later resume, such as
     * the host returning to the foreground, hides the dialog window.
     */
    private var hideOnResume = false
    private val filesViewModel by lazy {
        ViewModelProvider(this).get(FilesViewModel::class.java)
    }
    /**
     * Drives the trailing load-more footer. A load asks for the next page of the current dirId.
     * Loading is blocked while the view model is busy or a pull-to-refresh is running, so two
     * requests never overlap.
     */
    private val refreshHelper by lazy {
        PagingController(true).also {
            it.setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    filesViewModel.loadNextDirPage(dirId)
                }

                override fun onFailRetry() {
                }

                override fun isAllowLoading(): Boolean {
                    return !filesViewModel.loading && !(binding.llRefresh?.isRefreshing
                        ?: false)
                }
            })
        }
    }
    /**
     * Lazy, so the wrapper is built only after adapter, declared below, has been initialised. It
     * adds the trailing load-state footer that the RecyclerView uses.
     */
    private val stateAdapter by lazy {
        QuickAdapterHelper.Builder(adapter)
            .setTrailingLoadStateAdapter(refreshHelper)
            .build()
    }
    private val adapter = FilesSelectAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideOnResume = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The window becomes a full-width, transparent, bottom-aligned sheet with a slide
        // animation.
        binding = PopSelectUploadDirBinding.inflate(inflater, container, false)
        // 设置对话框窗口属性
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                windowAnimations = R.style.BottomAnimation
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (!hideOnResume) {
            dialog?.hide()
        } else {
            hideOnResume = false
        }
    }

    /**
     * Observers are registered in setupViews before the first load so its result is not missed.
     * The root (id 0, parentId -1) is pushed first so that dirId and title are set before
     * reloadFiles and updateTitle read them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupKeyListener()
        pushFolder(0, getString2(R.string.str_cloud_files))
        updateTitle(title)
        // 初始化加载
        reloadFiles(true)
        updatePathView()
        updateConfirmButton()
    }

    fun setupKeyListener() {
        // Only ACTION_DOWN of the back key is handled and consumed. Other key events return false
        // and reach the default handling.
        dialog?.setOnKeyListener { _, keyCode, event ->
            when {
                event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK -> {
                    if (!handleBackPress()) {
                        dismiss()
                    }
                    true
                }

                else -> false
            }
        }
    }

    fun setupViews() {
        binding.apply {
            // 关闭按钮
            rootLayout.setSingleClickListener { dismiss() }
            // 返回按钮
            ivBack.setSingleClickListener {
                if (!handleBackPress()) {
                    dismiss()
                }
            }
            // 新建文件夹
            tvCreateFolder.setSingleClickListener { showCreateFolderDialog() }
            // 确认按钮
            tvConfirm.setSingleClickListener {
                //同一文件夹不移动
                if (moveMode && originDirId != null && dirId == originDirId) {
                    ToastHelper.showShortRes(R.string.str_tip_file_move_already_in)
                } else {
                    // In move mode the current folder is stored as the move target before the
                    // result is delivered and the dialog closes.
                    val callback = {
                        if (moveMode) {
                            MoveTargetStore.save(currentFolder)
                        }
                        callBack(dirId, title)
                        dismiss()
                    }
                    // The sharing check runs only when the caller asked for it, the preference for
                    // this folder is on (its second argument is true for upload and false for
                    // move) and dirId is not -1. Otherwise the result is delivered at once.
                    if (checkShare && AppPrefs.isFolderDialogEnabled(dirId, !moveMode) && dirId != -1
                    ) {
                        showLoading()
                        // 检测是否分享
                        filesViewModel.checkFolderSharing(dirId) {
                            checkShareThenRun(callback, it)
                        }
                    } else {
                        callback()
                    }
                }
            }
            // 文件路径
            layoutFilePath?.itemClick = { position, id ->
                // 处理路径点击
                val folder = folderMap[id as Int]
                if (folder != null) {
                    // The breadcrumb id is cast to Int. Only folders still held in folderMap can
                    // be reached, and a missing entry is ignored.
                    enterFolder(folder)
                }
            }
            // Fires whenever the adapter's list changes and toggles the empty placeholder.
            adapter.changeCallback = {
                LogUtils.dTag("test_log", "onCountChange")
                // 处理空数据显示
                updateEmptyView(adapter.items)
            }
            adapter.checkable = true
            // The RecyclerView gets the footer-wrapped adapter from stateAdapter, not the bare
            // FilesSelectAdapter. Item animations are turned off.
            ryFiles.apply {
                layoutManager = LinearLayoutManager(this@SelectUploadDirDialogFragment.context)
                itemAnimator = null
                adapter = stateAdapter.adapter
            }
            //文件夹列表点击监听
            adapter.setOnDebouncedItemClick(300L) { _, _, position ->
                val item = adapter.getItem(position)
                item?.let {
                    // Only items whose folderCheck is 1 can be entered. Taps closer together than
                    // 300 ms are dropped by the debounce.
                    if (item.folderCheck == 1) {
                        selectFolder(it.id, item.name ?: "")
                    }
                }
            }
            llRefresh.setOnRefreshListener {
                // A pull-to-refresh reloads without the full-screen loading panel, because the
                // pull indicator already shows progress.
                reloadFiles(false)
            }
            btnCloudRetry.setSingleClickListener {
                reloadFiles(true)
            }
            // The confirm label is chosen only once, so a later change to moveMode does not
            // relabel the button.
            if (moveMode) {
                tvConfirm.text = getString2(R.string.str_file_menu_move)
            } else {
                tvConfirm.text = getString2(R.string.confirm)
            }
            // 观察结果
            observeViewModel()
        }
    }

    private fun checkShareThenRun(
        callback: () -> Unit,
        isShareBean: CheckFolderSharingBean?
    ) {
        dismissLoading()
        // A null response counts as not shared. When the folder is shared, callback is handed to
        // ShareTipDialogFragment instead of being run here.
        val isShare = isShareBean?.isShare ?: false
        if (isShare) {
            ShareTipDialogFragment(mContext, moveMode, dirId) {
                callback()
            }.show(childFragmentManager, "ShareTipDialogFragment")
        } else {
            callback()
        }
    }

    /**
     * Loading UI exists only when the host is a BaseActivity. Otherwise showLoading and
     * dismissLoading do nothing.
     */
    private fun dismissLoading() {
        (context as? BaseActivity<*>)?.dismissLoading()
    }

    private fun showLoading() {
        (context as? BaseActivity<*>)?.let {
            it.showLoading(null)
        }
    }

    fun updateConfirmButton() {
        // This only changes the button colour and the button stays clickable. The confirm handler
        // blocks the same-folder case with its own toast.
        if (moveMode && originDirId == dirId) {
            setConfirmEnabled(false)
        } else {
            setConfirmEnabled(true)
        }
    }

    fun setConfirmEnabled(enable: Boolean) {
        if (enable) {
            binding.tvConfirm.setBackgroundColor(ColorUtils.getColor(R.color.main_color))
        } else {
            binding.tvConfirm.setBackgroundColor(ColorUtils.getColor(R.color.color_B6C9FD))
        }
    }

    private fun showCreateFolderDialog() {
        // 显示创建文件夹弹窗
        val createFolderDialog = CreateFolderDialogFragment()
        // The new folder is put at the front of the current folder's cached items, so it shows
        // when the user comes back here. selectFolder then enters it and loads its contents from
        // the server.
        createFolderDialog.resultCallback = {
            // 创建文件夹后将其插入当前列表并进入该文件夹
            val folderBean = it
            if (folderBean != null) {
                val newFileList = ArrayList<CloudItem>().apply {
                    add(folderBean)
                    val list = currentFolder?.items
                    if (!list.isNullOrEmpty()) {
                        addAll(list)
                    }
                }
                currentFolder?.apply {
                    items = newFileList
                }
                selectFolder(folderBean.id, folderBean.name ?: "")
            }
        }
        createFolderDialog.setNameAndParentId(getString2(R.string.str_new_folder), dirId)
        createFolderDialog.show(childFragmentManager, "CreateFolderDialogFragment")
    }

    private fun observeViewModel() {
        // 观察文件操作完成结果
        filesViewModel.operationDone.observe(mContext as LifecycleOwner) {
            onLoadResult(it)
        }
        // 观察云盘文件结果
        filesViewModel.cloudResult.observe(mContext as LifecycleOwner) {
            val isRefresh = it.first
            val fileBean = it.second
            // 只处理当前文件夹的结果
            if (fileBean != null && fileBean.dirId == dirId) {
                // Results for other folders are dropped, for example a reply that arrives after
                // the user has moved on. After the list is applied, the loading panel hides, the
                // footer state follows the page size, the items and sort type are cached in
                // currentFolder, and the list scrolls to the top.
                adapter.submitList(fileBean.list) {
                    updateLoadState(4)
                    updateMoreState(fileBean.list?.size ?: 0, false)
                    currentFolder?.apply {
                        items = adapter.items
                        //更新排序类型
                        sortType = fileBean.sortType
                    }
                    binding.ryFiles?.apply {
                        scrollToPosition(0)
                    }
                }
            }
        }
    }

    /**
     * With reloadLoading true the full loading panel appears. The footer is reset to None before
     * each refresh so that a stale Complete or Error state does not stay visible.
     */
    private fun reloadFiles(reloadLoading: Boolean = false) {
        // 重置状态
        if (reloadLoading) {
            updateLoadState(1)
        }
        stateAdapter.trailingLoadState = LoadState.None
        filesViewModel.refreshDirList(dirId)
    }

    private fun updateMoreState(listSize: Int, isError: Boolean) {
        // 重置状态
        adapter.isStateViewEnable = true
        // 根据数据量判断是否有更多数据
        hasMore = listSize >= filesViewModel.pageSize
        if (!hasMore) {
            if (isError) {
                stateAdapter.trailingLoadState = LoadState.NotLoading.Complete
            } else {
                stateAdapter.trailingLoadState = LoadState.None
            }
        } else {
            stateAdapter.trailingLoadState = LoadState.NotLoading.Incomplete
        }
    }

    /**
     * An error shows only in the trailing footer. Success hides the full loading panel.
     */
    private fun onLoadResult(error: Boolean) {
        if (error) {
            stateAdapter.trailingLoadState = LoadState.Error(Throwable("error"))
        } else {
            updateLoadState(4)
        }
    }

    /**
     * Pushes the child as the new current folder, whose parent is the folder left, then reloads it
     * from the server with the full loading panel.
     */
    private fun selectFolder(dirId: Int, folderName: String) {
        binding.llRefresh?.finishRefresh()
        pushFolder(dirId, folderName)
        updateTitle(folderName)
        reloadFiles(true)
        updatePathView()
        // 更新确认按钮状态
        updateConfirmButton()
    }

    /**
     * Restores a cached folder without a network request, using its saved items and the last entry
     * of its path as the title. The view model's loading flag is cleared so load-more is allowed
     * again for this folder.
     */
    private fun enterFolder(folder: PickerFolder) {
        binding.llRefresh?.finishRefresh()
        folderMap.remove(this.dirId)
        currentFolder = folder
        this.dirId = folder.folderId
        val pathInfo = folder.pathList.lastOrNull()?.second ?: ""
        title = pathInfo
        updateTitle(pathInfo)
        updatePathView()
        adapter.submitList(folder.items) {
            filesViewModel.loading = false
            // 有更多数据
            hasMore = true
            // 重置状态
            stateAdapter.trailingLoadState = LoadState.None
            updateLoadState(4)
            binding.ryFiles.scrollToPosition(0)
        }
        // 更新确认按钮状态
        updateConfirmButton()
    }

    private fun updatePathView() {
        binding.layoutFilePath?.setData(currentFolder?.pathList)
    }

    private fun handleBackPress(): Boolean {
        // At the root (parentId -1) the dialog is dismissed. Otherwise the cached parent is
        // entered. If the parent is not cached or there is no current folder, false is returned
        // and the caller dismisses.
        currentFolder?.let {
            if (it.parentId == -1) {
                dismiss()
                return true
            } else {
                val folder = folderMap[it.parentId]
                if (folder != null) {
                    enterFolder(folder)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Every close path, including the back key, the outside area and confirm, goes through this
     * override.
     */
    override fun dismiss() {
        if (hideInsteadOfDismiss) {
            dialog?.hide()
        } else {
            super.dismiss()
        }
    }

    // state: 1 加载中, 3 失败, 4 成功
    private fun updateLoadState(state: Int) {
        binding.let {
            it.llRefresh?.let { refreshLayout: SmartRefreshLayout ->
                if (refreshLayout.isRefreshing) {
                    refreshLayout.finishRefresh()
                }
            }
            val isLoading = state == 1
            val isError = state == 3
            val llLoadingView = it.llLoadingView
            val loadingBar = it.loadingBar
            val tvNetFail = it.tvNetFail
            val btnCloudRetry = it.btnCloudRetry
            if (state == 4) {
                llLoadingView?.hide()
            } else {
                llLoadingView?.show()
                if (loadingBar != null) {
                    if (isError) {
                        applyErrorState(loadingBar, tvNetFail, btnCloudRetry)
                    } else if (isLoading) {
                        applyLoadingState(loadingBar, tvNetFail, btnCloudRetry)
                    }
                }
            }
        }
    }

    /**
     * A null list counts as empty.
     */
    private fun updateEmptyView(list: List<CloudItem>?) {
        if (list.isNullOrEmpty()) {
            binding.llEmptyView?.show()
        } else {
            binding.llEmptyView?.hide()
        }
    }

    private fun applyLoadingState(
        loadingBar: View?,
        tvNetFail: View?,
        btnCloudRetry: View?
    ) {
        loadingBar?.show()
        tvNetFail?.hide()
        btnCloudRetry?.hide()
    }

    private fun applyErrorState(loadingBar: View?, tvNetFail: View?, btnCloudRetry: View?) {
        loadingBar?.hide()
        tvNetFail?.show()
        btnCloudRetry?.show()
    }

    /**
     * The path list is copied before the new entry is added, so the parent's breadcrumb is left
     * unchanged. For example, pushFolder(0, root) gives parentId -1 and path [(0, root)], and
     * pushFolder(7, "Docs") next gives parentId 0 and path [(0, root), (7, "Docs")].
     */
    private fun pushFolder(dirId: Int, folderName: String) {
        val folder = PickerFolder()
        val id = dirId
        if (firstDirId == -1) {
            firstDirId = id
        }
        folder.folderId = id
        currentFolder?.also { current ->
            folder.parentId = current.folderId
            val list = current.pathList.toMutableList()
            list.add(Pair(id, folderName))
            folder.pathList = list
        } ?: run {
            folder.parentId = -1
            folder.pathList = mutableListOf(Pair(id, folderName))
        }
        folderMap[id] = folder
        currentFolder = folder
        title = folderName
        this.dirId = id
    }

    fun updateTitle(titleStr: String) {
        // selectMode takes priority over moveMode. The title is limited to four lines and
        // ellipsized past that.
        val s = if (selectMode) {
            getString2(R.string.str_select_dir_title, titleStr)
        } else if (moveMode) {
            getString2(R.string.str_move_dir_title, titleStr)
        } else {
            getString2(R.string.str_upload_dir_title, titleStr)
        }
        binding.tvTitle.maxLines = 4
        binding.tvTitle.setEllipsizedByLines(s, null)
    }

    /**
     * Turns on move mode. It has to be called before the view is created, since the confirm label
     * is set only once in setupViews.
     */
    fun setMoveOriginDirId(originDirId: Int) {
        this.originDirId = originDirId
        moveMode = true
    }
}

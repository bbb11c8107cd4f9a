/*
 * Shows one cloud folder, chosen by intent extras, as a paged list with pull-to-refresh,
 * load-more, a selection mode for batch download, share, delete and details, and an add button
 * that scales in and out as the list scrolls. loadData and the footer's load-more listener ask the
 * view model for pages. Results come back through the folderResult and loadFailed observers into
 * onDataLoaded and onRefreshResult. Those update the adapter, the full-screen state and the
 * trailing footer state. keepLoading is set when a page lands and read when a delete finishes, and
 * currentScale and targetScale carry the button animation across restarts.
 */
package com.quatelin.cloud

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.URLUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cloud.adapter.CloudAdapter
import app.cloud.adapter.CloudPayload
import com.chad.library.adapter4.util.addOnDebouncedChildClick as addOnDebouncedItemChildClickListener
import com.chad.library.adapter4.util.setOnDebouncedItemClick as setOnDebouncedItemClickListener
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import app.cloud.databinding.ActivityCloudfileBinding
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.isAudio
import com.quatelin.libbase.common.isImage
import com.quatelin.libbase.common.isVideo
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.setSingleClickListener as onSingleClick
import com.quatelin.libbase.common.getString2 as resString
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libbase.event.WatchVideoEvent
import com.quatelin.libbase.util.ToastHelper as ToastUtil
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.CloudBean
import com.quatelin.libhttp.bean.CloudItem
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libresource.R
import com.quatelin.room.bean.CustomDownLoadTask
import app.dialog2.DeleteConfirmDialog
import app.ui.popup.LoadingView
import loadmore.LoadMoreAdapter as LoadMoreStateAdapter
import paging.PagingController as CloudLoadStateAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.listpopup.FileDetailPop
import router.CommonRouter as PageRouter
import share.util.ShareHelper

/**
 * Folder id, type and name come from intent extras and are read lazily on first use, so they
 * cannot change while the screen lives; missing extras fall back to -1, 1 and an empty name.
 */
class CloudChildActivity : BaseParseActivity<ActivityCloudfileBinding>(ActivityCloudfileBinding::inflate) {

    val viewModel: CloudViewModel by lazy { ViewModelProvider(this)[CloudViewModel::class.java] }

    val folderId: Int by lazy { intent?.getIntExtra("folderId", -1) ?: -1 }

    val folderType: Int by lazy { intent?.getIntExtra("folderType", 1) ?: 1 }

    val folderName: String by lazy { intent?.getStringExtra("folderName") ?: "" }

    private val adapter = CloudAdapter()

    /**
     * Wraps the list adapter with the trailing load-state footer; built lazily on first access,
     * which also builds loadStateAdapter.
     */
    private val helper by lazy {
        QuickAdapterHelper.Builder(adapter).setTrailingLoadStateAdapter(loadStateAdapter).build()
    }

    private val loadStateAdapter by lazy {
        CloudLoadStateAdapter(true).apply {
            setOnLoadMoreListener(object : LoadMoreStateAdapter.OnLoadMoreListener {
                override fun onLoadMore() {
                    viewModel.loadNextPage(folderId)
                }

                // Load-more is refused while the pull-to-refresh spinner is showing or the view
                // model is already loading, so a next-page request never runs alongside a
                // first-page load.
                override fun isLoadAllowed(): Boolean {
                    return !binding.swipeRefreshLayout.isRefreshing && !viewModel.loading
                }

                // A retry from the footer's error state reloads the folder instead of asking for
                // the next page.
                override fun onRetry() {
                    viewModel.reloadFolder(folderId)
                }
            })
        }
    }

    /**
     * Last scale (and alpha) of the add button as reported by the running animation, so a reversed
     * animation starts where the cancelled one stopped, e.g. 0.4 back to 1.0 rather than jumping.
     */
    private var currentScale = 1.0f

    private var targetScale = 0f

    private var scaleAnimator: AnimatorSet? = null

    /**
     * True when the last page received was full (size at least the view model's page size),
     * meaning more pages may exist; deleteCloudFile reads it to decide who dismisses the loading
     * dialog.
     */
    private var keepLoading = false

    private var morePopup: AddToCloudDialog? = null

    /**
     * Cached result of adapter.isAllSelected(), refreshed by updateSelectAllText; the select-all
     * button uses it to decide between selecting and deselecting.
     */
    private var allSelected = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        private var isScrollingDown = true

        private var lastScrollingDown = true

        // Positive dy (content moving toward later items) hides the add button and negative dy
        // shows it; dy of 0 keeps the last direction. The animation starts only when the direction
        // flips, so steady scrolling does not restart it on every frame.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0) {
                isScrollingDown = false
            } else if (dy < 0) {
                isScrollingDown = true
            }
            if (lastScrollingDown != isScrollingDown) {
                lastScrollingDown = isScrollingDown
                animateAddButton(isScrollingDown)
            }
        }
    }

    override fun isEventBusEnabled() = true

    /**
     * Uses the folder name as the title when present, otherwise the separate "title" extra.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        if (folderName.isNotEmpty()) {
            binding.tvCloudTitle.setTextSafe(folderName)
        } else {
            binding.tvCloudTitle.setTextSafe(intent?.getStringExtra("title"))
        }

        binding.ivBack.onSingleClick { finish() }
        binding.ivAddCloudDownload.onSingleClick { showMorePopup() }
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.main_color)
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadData(false)
        }
        // The retry button checks connectivity first, so with no network it only shows a toast and
        // leaves the error screen as it is.
        binding.btnCloudRetry.onSingleClick {
            if (!NetworkUtils.isConnected()) {
                ToastUtil.showLongRes(R.string.network_connection_failed)
            } else {
                loadData(true)
            }
        }

        // Observers are registered before the first load is requested, and the adapter is attached
        // before any result can be submitted to it.
        setupMenuViews()
        initRecyclerView()
        bindActionViews()
        observeViewModel()
        loadData(true)
    }

    /**
     * Pull-to-refresh passes false so the list stays visible under the spinner; initial load and
     * retry pass true to show the full-screen loading state. Resetting the footer to None keeps it
     * from offering load-more while the first page is being fetched.
     */
    private fun loadData(showLoading: Boolean = false) {
        if (showLoading) {
            showState(1)
        }
        helper.trailingLoadState = LoadState.None
        viewModel.loadFirstPage(folderId)
    }

    /**
     * The RecyclerView gets the helper's adapter, which holds the list and the trailing footer,
     * not the bare CloudAdapter.
     */
    private fun initRecyclerView() {
        binding.rvCloudFile.apply {
            setHasFixedSize(true)
            addOnScrollListener(scrollListener)
            layoutManager = LinearLayoutManager(context)
            this@CloudChildActivity.adapter.setStateViewLayout(
                this@CloudChildActivity,
                com.quatelin.libbase.R.layout.view_empty
            )
            adapter = helper.adapter
        }
        // Any data change in the adapter refreshes the menu button's enabled state, the select-all
        // label and the selection count together.
        adapter.setOnDataChangedListener {
            updateMenuEnabled()
            updateSelectAllText()
            updateSelectCount()
        }
        // Clicks closer together than 50 ms are dropped.
        adapter.setOnDebouncedItemClickListener(50L) { _, view, position ->
            this@CloudChildActivity.onItemClick(view, position)
        }
        adapter.setOnItemLongClickListener { _, _, position -> onItemLongClick(position) }
        adapter.addOnDebouncedItemChildClickListener(com.quatelin.transfer.R.id.ivSourLink) { _, _, position ->
            onSourceLinkClick(position)
        }
    }

    private fun onSourceLinkClick(position: Int) {
        val item = adapter.getItem(position)
        checkSourceLink(item?.sourcePage)
    }

    // Only validates the link; the result is not used
    private fun checkSourceLink(url: String?) {
        URLUtil.isNetworkUrl(url)
    }

    private fun updateSelectAllText() {
        allSelected = adapter.isAllSelected()
        if (allSelected) {
            binding.tvSelectAll.text = resString(R.string.deselect_all)
        } else {
            binding.tvSelectAll.text = resString(R.string.select_all)
        }
    }

    /**
     * In selection mode a tap only toggles the item. Otherwise a connection is required. Video and
     * audio open the player with a playlist built from all loaded items plus the start index,
     * images open the media preview for this folder, and other types only show a toast.
     */
    private fun onItemClick(view: View, position: Int) {
        val item = adapter.getItem(position) ?: return
        if (adapter.isSelectionMode()) {
            toggleSelection(position)
        } else {
            if (!NetworkUtils.isConnected()) {
                ToastUtil.showLongRes(R.string.network_connection_failed)
            } else {
                if (item.name.isVideo() || item.name.isAudio()) {
                    val (index, playlist) = buildPlaylist(item, adapter.items, folderType)
                    PageRouter.openVideoPlay(this, playlist, index)
                } else if (item.name.isImage()) {
                    PageRouter.openMediaPreview(
                        this,
                        item.id,
                        item.id,
                        mediaType = "image",
                        fromSource = 1,
                        folderId = folderId
                    )
                } else {
                    ToastUtil.showLongRes(R.string.this_type_of_file_does_not_support_preview_yet)
                }
            }
        }
    }

    /**
     * The selectFrom branch runs only when the adapter is not in selection mode; both callers here
     * enter selection mode first, so they reach the toggle branch.
     */
    private fun toggleSelection(position: Int) {
        if (adapter.isSelectionMode()) {
            adapter.toggleSelection(position)
        } else {
            adapter.selectFrom(position)
        }
        updateSelectAllText()
        updateActionButtons()
        updateSelectCount()
    }

    /**
     * A long press outside selection mode enters it and selects the pressed item, returning true
     * to consume the press. In selection mode it returns false, so the regular click path handles
     * the item.
     */
    private fun onItemLongClick(position: Int): Boolean {
        if (!adapter.isSelectionMode()) {
            enterSelectMode()
            toggleSelection(position)
            return true
        } else {
            return false
        }
    }

    // 1: loading, 3: network error, 4: content
    private fun showState(state: Int) {
        binding.swipeRefreshLayout.isRefreshing = false
        if (state == 4) {
            binding.llNotNetWork.hide()
            binding.swipeRefreshLayout.show()
        } else {
            binding.swipeRefreshLayout.makeInvisible()
            binding.llNotNetWork.show()
            when (state) {
                1 -> {
                    binding.loadingBar.show()
                    binding.tvNetFail.hide()
                    binding.btnCloudRetry.hide()
                }

                3 -> {
                    binding.loadingBar.hide()
                    binding.tvNetFail.show()
                    binding.btnCloudRetry.show()
                }
            }
        }
    }

    private fun observeViewModel() {
        viewModel.loadFailed.observe(
            this,
            Observer { shouldRetry ->
                onRefreshResult(shouldRetry)
            }
        )
        viewModel.folderResult.observe(
            this,
            Observer { pair ->
                onDataLoaded(pair)
            }
        )
    }

    /**
     * The first value of the pair tells a first-page result from an appended page, and a null
     * CloudBean means the load failed. A failed first page shows the full-screen error; a failed
     * later page puts the footer into its error state, where retry reloads the folder.
     * dismissLoading runs on every path, which also ends the dialog left open by deleteCloudFile.
     */
    private fun onDataLoaded(pair: Pair<Boolean, CloudBean?>) {
        val folderData = pair.second
        val isRefresh = pair.first
        folderData?.let { data ->
            if (isRefresh) {
                adapter.submitList(data.list) {
                    onListLoaded(data)
                }
            } else {
                // A null page list is appended as empty, which counts as a short page and ends
                // load-more.
                val list = data.list ?: mutableListOf()
                adapter.appendList(list) {
                    onListUpdated(list.size)
                }
            }
        } ?: run {
            if (isRefresh) {
                showState(3)
            } else {
                helper.trailingLoadState = LoadState.Error(Throwable("error"))
            }
        }
        dismissLoading()
    }

    private fun onListUpdated(size: Int) {
        updateLoadState(size, false)
    }

    /**
     * isRefreshing is read before showState(4), which clears it, so a pull-to-refresh result
     * scrolls back to the top and an initial load or retry does not.
     */
    private fun onListLoaded(data: CloudBean) {
        if (binding.swipeRefreshLayout.isRefreshing) {
            binding.rvCloudFile.scrollToPosition(0)
        }
        showState(4)
        updateLoadState(data.list?.size ?: 0, true)
    }

    private fun onCancelClick(view: View) {
        exitSelectMode()
    }

    /**
     * Uses the cached allSelected flag, so the button's label and its action stay in step.
     */
    private fun onSelectAllClick(view: View) {
        if (allSelected) {
            adapter.deselectAll()
        } else {
            adapter.selectAll()
        }
        updateSelectAllText()
        updateActionButtons()
        updateSelectCount()
    }

    private fun bindActionViews() {
        binding.tvDelete.onSingleClick { onDeleteTextClick() }
        binding.tvDetail.onSingleClick { onDetailTextClick() }
        binding.tvDownload.onSingleClick { onDownloadTextClick() }
        binding.tvShare.onSingleClick { onShareTextClick() }
        binding.ivDownload.onSingleClick { onDownloadClick() }
        binding.ivDelete.onSingleClick { onDeleteClick() }
        binding.ivDetail.onSingleClick { onDetailClick() }
        binding.ivShare.onSingleClick { onShareClick() }
    }

    /**
     * Each text label forwards to its icon's click handler, so icon and label share one action
     * path.
     */
    private fun onDeleteTextClick() {
        binding.ivDelete.performClick()
    }

    private fun onDetailTextClick() {
        binding.ivDetail.performClick()
    }

    private fun onDownloadTextClick() {
        binding.ivDownload.performClick()
    }

    private fun onShareTextClick() {
        binding.ivShare.performClick()
    }

    /**
     * Download, share and delete need at least one selected item, while detail needs exactly one;
     * the labels copy their icons' enabled state.
     */
    private fun updateActionButtons() {
        val selected = adapter.getSelectedItems()
        val hasSelection = selected.isNotEmpty()
        binding.ivDownload.isEnabled = hasSelection
        binding.ivShare.isEnabled = hasSelection
        binding.ivDelete.isEnabled = hasSelection
        binding.ivDetail.isEnabled = selected.size == 1
        binding.tvDownload.isEnabled = binding.ivDownload.isEnabled
        binding.tvShare.isEnabled = binding.ivShare.isEnabled
        binding.tvDelete.isEnabled = binding.ivDelete.isEnabled
        binding.tvDetail.isEnabled = binding.ivDetail.isEnabled
    }

    private fun setupMenuViews() {
        binding.apply {
            // The menu button starts disabled and is enabled by updateMenuEnabled once the adapter
            // holds items.
            ivMenuView.isEnabled = false
            ivMenuView.onSingleClick { onMenuClick(it) }
            tvCancel.onSingleClick { onCancelClick(it) }
            tvSelectCount.setTextSafe(resString(R.string.item_select_count, 0))
            tvSelectAll.onSingleClick { onSelectAllClick(it) }
        }
    }

    private fun onMenuClick(view: View) {
        enterSelectMode()
        updateActionButtons()
    }

    private fun updateMenuEnabled() {
        binding.ivMenuView.isEnabled = adapter.items.isNotEmpty()
    }

    /**
     * Removes all scroll listeners so scrolling in selection mode does not animate the add button,
     * which setActionMenuVisible has already hidden; exitSelectMode adds scrollListener back.
     */
    private fun enterSelectMode() {
        binding.layoutHeader.hide()
        binding.llSelectView.show()
        adapter.startSelectionMode()
        setActionMenuVisible(true)
        binding.rvCloudFile.clearOnScrollListeners()
    }

    /**
     * Plural wording and the multiple flag are used when more than one item is selected;
     * confirming passes the same list to onDeleteConfirmed.
     */
    private fun showDeleteDialog(selected: List<CloudItem>) {
        DeleteConfirmDialog(
            context = this,
            title = resString(R.string.recovered_once_deleted),
            content = if (selected.size > 1) {
                resString(R.string.delete_the_selected_files)
            } else {
                resString(R.string.delete_the_selected_file)
            },
            checkboxLocked = true,
            checkboxVisible = true,
            multiple = selected.size > 1,
            onDelete = { onOptionChecked ->
                onDeleteConfirmed(selected, onOptionChecked)
            }
        ).show()
    }

    /**
     * Enables the adapter's empty view only once a result has arrived, so it does not flash before
     * the first load. With a page size of 20, a page of 20 sets NotLoading(false) so load-more
     * stays armed. A first page of 7 sets NotLoading(true) to mark the end, and a later page of 7
     * sets None.
     */
    private fun updateLoadState(listSize: Int, isRefresh: Boolean) {
        adapter.isStateViewEnable = true
        keepLoading = listSize >= viewModel.pageSize
        if (!keepLoading) {
            if (isRefresh) {
                helper.trailingLoadState = LoadState.NotLoading(true)
            } else {
                helper.trailingLoadState = LoadState.None
            }
        } else {
            helper.trailingLoadState = LoadState.NotLoading(false)
        }
    }

    /**
     * true marks a failed next-page load and shows the footer error; false marks a failed first
     * load and shows the full-screen network error.
     */
    private fun onRefreshResult(shouldRetry: Boolean) {
        if (shouldRetry) {
            helper.trailingLoadState = LoadState.Error(Throwable("error"))
        } else {
            showState(3)
        }
    }

    private fun onDeleteClick() {
        if (adapter.getSelectedItems().isNotEmpty()) {
            val selected = adapter.getSelectedItems().values.toList()
            showDeleteDialog(selected)
        }
    }

    /**
     * Reads only the first selected item. createTime is multiplied by 1000 to get milliseconds, so
     * 1,000 becomes 1,000,000. Missing width or height show as 0, e.g. "0x0". The linked map keeps
     * rows in insertion order, and a missing duration stays a null value in the map.
     */
    private fun onDetailClick() {
        adapter.getSelectedItems().values.firstOrNull()?.let { item ->
            val dimension = "${item.width ?: 0}x${item.height ?: 0}"
            val createTimeMs = item.createTime * 1000
            val fileName = item.name
            val hashMap = linkedMapOf<String, String?>().apply {
                put(resString(R.string.duration), item.duration?.toLong()?.formatDuration())
                val dimensionText = resString(R.string.dimensions)
                put(dimensionText, dimension)
                put(resString(R.string.size), item.totalSize.formatFileSize())
                put(resString(R.string.created), TimeUtils.millis2String(createTimeMs, "yyyy/MM/dd HH:mm"))
                put(resString(R.string.modified), TimeUtils.millis2String(createTimeMs, "yyyy/MM/dd HH:mm"))
            }
            FileDetailPop(this, fileName = fileName, contentMap = hashMap).showPopupWindow()
        }
    }

    private fun onDeleteConfirmed(
        selected: List<CloudItem>,
        isChecked: Boolean
    ) {
        deleteCloudFile(selected)
    }

    private fun exitSelectMode() {
        binding.apply {
            layoutHeader.show()
            llSelectView.hide()
            adapter.exitSelectionMode()
            setActionMenuVisible(false)
            tvSelectAll.text = resString(R.string.select_all)
            tvSelectCount.setTextSafe(resString(R.string.item_select_count, 0))
            rvCloudFile.addOnScrollListener(scrollListener)
        }
    }

    /**
     * Sends every selected id in one request. On success it reports tracking, leaves selection
     * mode, shows a toast and reloads the first page without the full-screen loading state.
     */
    fun deleteCloudFile(selected: List<CloudItem>) {
        showLoading(null)
        val idsList = selected.map { it.id }
        launchAndCollect({ OkRepository.deleteCloudFile(idsList) }) {
            // When more pages remain, the loading dialog stays shown until the reloaded first page
            // is in (onDataLoaded dismisses it).
            var dismissOnComplete = true
            onSuccess {
                reportTrackEvents(selected)
                exitSelectMode()
                ToastUtil.showLongRes(R.string.delete_successfully)
                loadData()
                if (keepLoading) {
                    dismissOnComplete = false
                }
            }
            onComplete {
                if (dismissOnComplete) {
                    dismissLoading()
                }
            }
        }
    }

    /**
     * Download tasks are built from the selected items before exitSelectMode runs.
     */
    private fun onDownloadClick() {
        if (adapter.getSelectedItems().isNotEmpty()) {
            val selected = adapter.getSelectedItems().values
            downloadCloudItems(selected)
            exitSelectMode()
        }
    }

    private fun onShareClick() {
        if (adapter.getSelectedItems().isNotEmpty()) {
            val selected = adapter.getSelectedItems().values.toList()
            // Shared files are ordered newest first by createTime, and selection mode ends only in
            // the share success callback.
            ShareHelper.shareFiles(this, selected.sortedByDescending { it.createTime }) {
                onShareSuccess()
            }
        }
    }

    private fun onShareSuccess() {
        exitSelectMode()
    }

    /**
     * Counts above one use the plural string; zero and one use the singular one.
     */
    private fun updateSelectCount() {
        val selectedCount = adapter.selectedCount()
        if (selectedCount > 1) {
            binding.tvSelectCount.setTextSafe(resString(R.string.items_select_count, selectedCount.toString()))
        } else {
            binding.tvSelectCount.setTextSafe(resString(R.string.item_select_count, selectedCount.toString()))
        }
    }

    /**
     * Also tells the footer adapter whether selection mode is on, and hides the add button while
     * the action menu is shown.
     */
    private fun setActionMenuVisible(visible: Boolean) {
        binding.menuActionView.visibility = if (visible) View.VISIBLE else View.GONE
        loadStateAdapter.setSelectionMode(visible)
        binding.ivAddCloudDownload.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * Rebuilt for each run because its start and end values are read from currentScale and
     * targetScale when it is built. Alpha uses the same values as scale, so the button fades as it
     * shrinks. Only the scaleX animator updates currentScale, which is enough because all three
     * share one duration and interpolator.
     */
    fun buildScaleAnimator() {
        scaleAnimator = AnimatorSet().apply {
            val scaleXAnim = ObjectAnimator.ofFloat(binding.ivAddCloudDownload, "scaleX", currentScale, targetScale)
            scaleXAnim.addUpdateListener { animation ->
                onScaleAnimationUpdate(animation)
            }
            val scaleYAnim = ObjectAnimator.ofFloat(binding.ivAddCloudDownload, "scaleY", currentScale, targetScale)
            val alphaAnim = ObjectAnimator.ofFloat(binding.ivAddCloudDownload, "alpha", currentScale, targetScale)

            playTogether(scaleXAnim, scaleYAnim, alphaAnim)

            duration = 300
            interpolator = AccelerateDecelerateInterpolator()

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.ivAddCloudDownload.show()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Leaves the button GONE when it ends hidden, so it takes no touches at scale
                    // zero.
                    binding.ivAddCloudDownload.visibility = if (targetScale == 0.0f) View.GONE else View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    private fun onScaleAnimationUpdate(animation: ValueAnimator) {
        currentScale = animation.animatedValue as Float
    }

    /**
     * Cancelling first stops the old run, and Android's cancel also reports an end, which sees the
     * old targetScale. The new target is then set, the animator is rebuilt from the current scale,
     * and its start makes the button visible again.
     */
    fun animateAddButton(show: Boolean) {
        scaleAnimator?.cancel()
        targetScale = if (show) 1.0f else 0f
        buildScaleAnimator()
        scaleAnimator?.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchVideoEvent(event: WatchVideoEvent) {
        // Matches on the item id converted to text against event.videoPath. When no item matches,
        // the index is -1 and nothing is updated unless getItem returns an item for it. The
        // CloudPayload lets the adapter rebind only the changed part of the row.
        val index = adapter.items.indexOfFirst { it.id.toString() == event.videoPath }
        adapter.getItem(index)?.let { item ->
            item.watchedPercent = event.percent
            adapter.notifyItemChanged(index, CloudPayload())
        }
    }

    /**
     * The popup is created on first use and the same instance is reused afterwards.
     */
    fun showMorePopup() {
        if (morePopup == null) {
            morePopup = AddToCloudDialog(this@CloudChildActivity) { }
        }
        morePopup?.showPopupWindow()
    }

    /**
     * Reports only for folderType 2 (upload delete) and folderType 1 (download delete); other
     * types send nothing. file_type is the text after the last dot, e.g. "clip.mp4" gives "mp4",
     * and a name without a dot gives "".
     */
    fun reportTrackEvents(selected: List<CloudItem>) {
        if (folderType == 2) {
            val fileItems = selected.map {
                JSONObject().apply {
                    put("type", "cloud")
                    put("file_type", it.name?.substringAfterLast(".", ""))
                    put("file_size", it.totalSize.formatFileSize())
                    put("status", "success")
                    put("progress", "100%")
                }
            }
            PostTrackUtil.postUploadDelete(fileItems)
        } else if (folderType == 1) {
            val fileItems = selected.map { item ->
                JSONObject().apply {
                    put("file_type", item.name?.substringAfterLast(".", ""))
                    // Resolution is added only when the item has a positive duration.
                    if (item.duration != null && item.duration!! > 0) {
                        put("video_resolution", "${item.width}x${item.height}")
                    }
                    put("progress", "100%")
                    put("status", "success")
                    val sourceUrl = item.sourcePage ?: ""
                    put("url", sourceUrl)
                    // A missing sourcePage becomes an empty URL, whose host is null, so
                    // domain_name falls back to "".
                    put("domain_name", Uri.parse(sourceUrl)?.host ?: "")
                }
            }
            if (fileItems.isNotEmpty()) {
                PostTrackUtil.postDownloadDelete(fileItems)
            }
        }
    }

    /**
     * Null fields become empty strings or 0 in the task. A duration of 12.9 is truncated to 12.
     * All tasks go to the download manager in one call.
     */
    fun downloadCloudItems(selected: Collection<CloudItem>) {
        val list = selected.map { item ->
            CustomDownLoadTask.CustomDownLoadTaskBuilder()
                .url(item.downloadUrl ?: "")
                .fileName(item.name ?: "")
                .cover(item.thumbUrl ?: "")
                .totalLength(item.totalSize?.toLong() ?: 0L)
                .build().apply {
                    putFromType("cloud_file")
                    // Items flagged for transcoding get download status 101 instead of the
                    // builder's default.
                    if (item.needTranscode == true) {
                        downloadStatus = 101
                    }
                    putCloudFileId(item.id)
                    videoDuration = (item.duration ?: 0f).toLong()
                }
        }
        DownloadManager.startDownloadTasks(list)
    }

    /**
     * Back first leaves selection mode and closes the screen only when no selection is active.
     */
    override fun onBackPressed() {
        if (adapter.isSelectionMode()) {
            exitSelectMode()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.rvCloudFile.clearOnScrollListeners()
    }

    /**
     * Stops a running button animation once the window is detached, so its listeners no longer
     * touch the view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scaleAnimator?.cancel()
    }
}

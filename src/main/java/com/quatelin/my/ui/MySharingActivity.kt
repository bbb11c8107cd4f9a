/*
 * Shows the user's shares as a paged list with pull-to-refresh, a trailing load-more footer and a
 * selection mode for cancelling shares or copying one share link. Loads go through
 * MySharingViewModel, whose shareList LiveData sends back a (first page flag, page) pair.
 * onDataLoaded uses that pair to replace or append adapter items, then sets the footer state by
 * comparing the server total with the adapter's item count. The adapter keeps the selection and
 * reports counts through onSelectionChanged, which drives the bottom action bar. EventBus
 * SharingChangedEvent triggers a reload, and closing the screen posts ShareStateChangedEvent.
 */
package com.quatelin.my.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ClipboardUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.setTextColorRes
import com.quatelin.libbase.common.show
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.bean.MyShareList
import com.quatelin.libhttp.bean.ShareData
import com.quatelin.libhttp.bean.ShareUrlBean
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libresource.R
import com.quatelin.my.viewmodel.MySharingViewModel
import app.databinding2.ActivityMySharingBinding
import app.dialog2.showTitleAlterDialog
import event.ShareStateChangedEvent
import loadmore.LoadMoreFooterAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.chad.library.adapter4.loadState.LoadState
import event.SharingChangedEvent
import session.UserSession
import share.util.ShareHelper
import app.adapter2.SharingAdapter
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter

// 列表区域的显示状态
private const val STATE_LOADING = 1
/**
 * Codes passed to showState; STATE_SUCCESS shows the list, and every other code hides it behind
 * the llNotNetWork panel.
 */
private const val STATE_NET_FAIL = 3
private const val STATE_SUCCESS = 4

class MySharingActivity : BaseParseActivity<ActivityMySharingBinding>(ActivityMySharingBinding::inflate) {

    private val viewModel by lazy { ViewModelProvider(this)[MySharingViewModel::class.java] }
    /**
     * The adapter receives onSelectionChanged as a callback that takes the selected count, so
     * selection changes made inside the adapter reach the action bar.
     */
    private val adapter by lazy { SharingAdapter(::onSelectionChanged) }
    /**
     * isAllowLoading blocks paging while a swipe refresh runs and once the adapter holds total
     * items, for example total 45 with 45 items loaded. onFailRetry reloads through
     * viewModel.refresh rather than asking for the next page again.
     */
    private val stateManager by lazy {
        LoadMoreFooterAdapter(true).apply {
            setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    viewModel.loadNextPage()
                }

                override fun isAllowLoading() =
                    !binding.swipeRefreshLayout.isRefreshing && total > this@MySharingActivity.adapter.itemCount

                override fun onFailRetry() {
                    viewModel.refresh()
                }
            })
        }
    }
    private val loadStateHelper by lazy {
        QuickAdapterHelper.Builder(adapter).setTrailingLoadStateAdapter(stateManager).build()
    }
    /**
     * Checks only the first selected item, and is true when its status is 3 or 4;
     * updateSelectionBar uses it to disable copy link.
     */
    val isExpired: Boolean
        get() {
            val data = adapter.getSelectedList().firstOrNull()
            return data != null && (data.status == 3 || data.status == 4)
        }
    /**
     * Holds page.total from the latest successful response and is compared with adapter.itemCount
     * to decide whether more pages exist.
     */
    private var total: Int = 0

    override fun handleIntent(intent: Intent, isNewIntent: Boolean) {
        // Both values fall back to -1 when the extra is missing.
        viewModel.fileId = intent.getIntExtra("fileId", -1)
        viewModel.status = intent.getIntExtra("fileStatus", -1)
    }

    /**
     * While selection mode is on, back leaves selection mode instead of closing the screen.
     */
    override fun onBackPressed() {
        if (adapter.checkMode) {
            exitSelectionMode()
        } else {
            super.onBackPressed()
        }
    }

    override fun isEventBusEnabled() = true

    override fun onDestroy() {
        super.onDestroy()
        viewModel.fileId
        // The event carries whether the adapter still has any items at the moment the screen is
        // destroyed.
        EventBus.getDefault().post(
            ShareStateChangedEvent(
                viewModel.fileId,
                adapter.items.isNotEmpty()
            )
        )
    }

    /**
     * Runs on the main thread because refreshList touches views and the footer state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMySharingEvent(event: SharingChangedEvent) {
        refreshList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 返回
        binding.ivBack.setSingleClickListener {
            finish()
        }
        // 刷新
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.main_color)
        binding.swipeRefreshLayout.setOnRefreshListener { refreshList() }
        // 菜单
        binding.ivMenuView.isEnabled = false
        binding.ivMenuView.setSingleClickListener {
            enterSelectionMode(null)
        }
        // 取消
        binding.tvCancel.setSingleClickListener { exitSelectionMode() }
        // 全选
        binding.tvSelectAll.setSingleClickListener {
            if (!adapter.isAllSelected()) {
                adapter.selectAll()
            } else {
                adapter.enterCheckMode()
            }
        }
        // 提示
        if (viewModel.hasFileId()) {
            binding.tvTip.show()
        }
        // With a null itemAnimator, item changes from selecting and deselecting are redrawn
        // without animation.
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = loadStateHelper.adapter
            itemAnimator = null
        }
        // 取消分享
        binding.tvCancelSharing.setSingleClickListener { onCancelSharingClick() }
        // 复制链接
        binding.tvCopyLink.setSingleClickListener { onCopyLinkClick() }
        // 重试
        binding.btnRetry.setSingleClickListener {
            refreshList(true)
        }
        adapter.setOnItemClickListener { a, _, p ->
            onItemClick(a, p)
        }
        adapter.setOnItemLongClickListener { a, _, p ->
            onItemLongClick(a, p)
        }
        observeViewModel()
        // The first load shows the full-screen loading state. Pull-to-refresh calls refreshList()
        // with the default false because the swipe spinner already shows progress.
        refreshList(true)
    }

    private fun observeViewModel() {
        viewModel.shareList.observe(this) {
            onDataLoaded(it)
        }
        viewModel.loadFailed.observe(this) {
            onLoadFailed(it)
        }
    }

    /**
     * 刷新列表
     * @param loading 是否显示加载动画
     */
    private fun refreshList(loading: Boolean = false) {
        if (loading) showState(STATE_LOADING)
        // The footer is reset so that an old Error or end-of-list state is not shown during the
        // reload.
        loadStateHelper.trailingLoadState = LoadState.None
        viewModel.loadFirstPage()
    }

    /**
     * first is true for a first-page load, which replaces the list, and false for a later page,
     * which appends. A null second means the load failed: a failed later page turns the footer
     * into Error, whose retry calls viewModel.refresh, and a failed first page shows the
     * full-screen failure view with its retry button.
     */
    private fun onDataLoaded(data: Pair<Boolean, MyShareList?>) {
        val shareList = data.second
        val refresh = data.first
        if (shareList != null) {
            total = shareList.page.total
            if (refresh) {
                if (shareList.list.isEmpty()) {
                    binding.ltEmpty.show()
                    binding.ivMenuView.isEnabled = false
                } else {
                    binding.ltEmpty.hide()
                    binding.ivMenuView.isEnabled = true
                }
                // onSubmitDone runs in the commit callback, so adapter.itemCount already counts
                // the new list when updateLoadState compares it with total.
                adapter.submitList(shareList.list) {
                    onSubmitDone()
                }
            } else {
                adapter.appendItems(shareList.list) { onLoadDone() }
            }
        } else {
            if (!refresh) {
                loadStateHelper.trailingLoadState = LoadState.Error(Throwable("error"))
            } else {
                showState(STATE_NET_FAIL)
            }
        }
        dismissLoading()
    }

    private fun onSubmitDone() {
        // isRefreshing must be read before showState, because showState sets it to false; only a
        // pull-to-refresh scrolls back to the top.
        if (binding.swipeRefreshLayout.isRefreshing) binding.recyclerView.scrollToPosition(0)
        showState(STATE_SUCCESS)
        updateLoadState()
    }

    private fun onLoadDone() {
        updateLoadState()
        // Appended items can change whether every item is selected, so the bar text is recomputed.
        updateSelectionBar(adapter.getSelectedCount())
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // The nullable cast with return skips positions for which the adapter returns no item.
        val data = adapter.getItem(position) as ShareData? ?: return
        if (this.adapter.checkMode) {
            if (this.adapter.isSelected(data)) {
                this.adapter.deselectItem(position, data)
            } else {
                this.adapter.selectItem(position, data)
            }
            updateSelectionBar(this.adapter.getSelectedCount())
        } else {
            MySharingDetailActivity.start(this, data)
        }
    }

    private fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, position: Int): Boolean {
        if (!this@MySharingActivity.adapter.checkMode) {
            enterSelectionMode(adapter.getItem(position) as ShareData?)
        }
        // Returning true consumes the long press, so the normal click handler does not also run.
        return true
    }

    private fun onLoadFailed(laterPage: Boolean?) {
        // Every value from loadFailed shows the full-screen failure view, whatever its page flag.
        showState(STATE_NET_FAIL)
    }

    private fun onSelectionChanged(count: Int) {
        updateSelectionBar(count)
    }

    fun enterSelectionMode(data: ShareData?) {
        binding.clTopEdit.show()
        binding.menuActionView.show()
        binding.llToolbar.hide()
        adapter.selectOnly(data)
        // From the menu button data is null, so the mode starts with 0 selected; a long press
        // passes the pressed item, so it starts with 1 selected.
        updateSelectionBar(if (data != null) 1 else 0)
        stateManager.setSelectMode(true)
    }

    fun exitSelectionMode() {
        binding.llToolbar.show()
        binding.clTopEdit.hide()
        binding.menuActionView.hide()
        adapter.exitCheckMode()
        stateManager.setSelectMode(false)
    }

    private fun onCancelSharingClick() {
        showTitleAlterDialog(
            this,
            getString2(R.string.cancel_sharing),
            getString2(R.string.cancel_sharing_tip),
            submitText = getString2(R.string.continue_single)
        ) {
            // The dialog result arrives as an Int, and cancelSharing acts only on 1.
            cancelSharing(it)
        }
    }

    private fun cancelSharing(type: Int) {
        when (type) {
            1 -> {
                // Both lists are built from the same selection in the same order, so index i in
                // shareIds and in extras refers to the same share. After the view model reports
                // completion, onBackClickDone reloads the list and leaves selection mode.
                val shareIds = adapter.getSelectedList().map { it.id }
                val userId = UserSession.getUserId()
                val extras = adapter.getSelectedList().map {
                    it.shareUrl.orEmpty() to userId.toString()
                }
                viewModel.cancelSharing(shareIds, extras) {
                    onBackClickDone()
                }
            }
        }
    }

    private fun onBackClickDone() {
        refreshList()
        exitSelectionMode()
    }

    private fun onCopyLinkClick() {
        // Copies the first selected item; the copy button is enabled only when exactly one item is
        // selected and isExpired is false. The last argument to buildShareText is true when
        // shareType is 1.
        val data = adapter.getSelectedList().firstOrNull() ?: return
        ClipboardUtils.copyText(
            ShareHelper.buildShareText(
                ShareUrlBean(
                    data.shareUrl.toString(),
                    data.extractCode.toString()
                ), getShareTitle(data), data.shareType == 1
            )
        )
        ToastHelper.showShortRes(R.string.copy_success)
        exitSelectionMode()
    }

    fun updateLoadState() {
        adapter.setLoaded(true)
        // Example: with total 45 and 20 items, hasMore is true and the state is NotLoading(false),
        // so the footer may load more; with 45 items the state is NotLoading(true), which marks
        // the end of the list.
        val hasMore = total > adapter.itemCount
        loadStateHelper.trailingLoadState = LoadState.NotLoading(!hasMore)
    }

    private fun showState(state: Int) {
        // Every state change stops the swipe spinner first, including the loading state.
        binding.swipeRefreshLayout.isRefreshing = false
        if (state == STATE_SUCCESS) {
            binding.llNotNetWork.hide()
            binding.ivMenuView.show()
            binding.swipeRefreshLayout.show()
        } else {
            binding.swipeRefreshLayout.makeInvisible()
            binding.llNotNetWork.show()
            binding.ivMenuView.hide()
            when (state) {
                STATE_LOADING -> {
                    binding.loadingBar.show()
                    binding.tvNetFail.hide()
                    binding.btnRetry.hide()
                }

                STATE_NET_FAIL -> {
                    binding.loadingBar.hide()
                    binding.tvNetFail.show()
                    binding.btnRetry.show()
                }
            }
        }
    }

    fun updateSelectionBar(count: Int) {
        // The singular string is used for counts 0 and 1, and the plural string for 2 or more.
        binding.tvItems.text = if (count <= 1)
            getString2(R.string.item_select_count, count)
        else getString2(R.string.items_select_count, count)
        if (adapter.isAllSelected()) {
            binding.tvSelectAll.text =
                getString2(R.string.deselect_all)
        } else {
            binding.tvSelectAll.text =
                getString2(R.string.select_all)
        }

        // Cancel sharing works for any non-zero selection, while copy link below needs exactly one
        // item that is not expired.
        if (count != 0) {
            binding.tvCancelSharing.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_files_edit_cancel_sharing, 0, 0
            )
            binding.tvCancelSharing.setTextColorRes(R.color.main_text_color)
            binding.tvCancelSharing.setEnabled(true)
        } else {
            binding.tvCancelSharing.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.icon_files_edit_cancel_sharing_disable, 0, 0
            )
            binding.tvCancelSharing.setTextColorRes(R.color.sub_text_color)
            binding.tvCancelSharing.setEnabled(false)
        }

        if (count == 1 && !isExpired) {
            binding.tvCopyLink.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_files_edit_copy_link, 0, 0)
            binding.tvCopyLink.setTextColorRes(R.color.main_text_color)
            binding.tvCopyLink.setEnabled(true)
        } else {
            binding.tvCopyLink.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_files_edit_copy_link_disabled, 0, 0)
            binding.tvCopyLink.setTextColorRes(R.color.sub_text_color)
            binding.tvCopyLink.setEnabled(false)

        }
    }

    /**
     * When originFileNum is 1 the title is just shareName; otherwise shareName is formatted into
     * and_other_files.
     */
    fun getShareTitle(it: ShareData) =
        if (it.originFileNum == 1) it.shareName.toString() else
            getString2(
                R.string.and_other_files,
                it.shareName.toString()
            )

}

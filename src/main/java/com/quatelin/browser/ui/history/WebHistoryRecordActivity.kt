/*
 * Shows the browser's saved history as a paged list, with a selection mode for deleting records
 * and a search mode that filters the list. initView wires views and callbacks, then asks the view
 * model to refresh. Results arrive through the view model's history LiveData as a pair: its flag
 * chooses between replacing the adapter's list and appending to it, and updateLoadState then sets
 * the load-more footer. The mode field is shared state that drives back handling, the empty-state
 * panels, long-press handling and whether typed text runs a search. Entering search saves the
 * current list and scroll position in pendingItems and scrollPosition, and exitMode(true) restores
 * them.
 */
package com.quatelin.browser.ui.history

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.URLUtil
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.QuickAdapterHelper
import app.binding.WebHistoryRecordBinding
import com.blankj.utilcode.util.LogUtils
import com.quatelin.browser.manager.WebHistoryManager
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libbase.widget.CustomSearchView
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.globalLaunchAndCollect
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libresource.R
import com.quatelin.room.bean.WebHistoryRecordBean
import java.util.ArrayList
import session.UserSession
import adapterext.setOnDebounceItemClick
import app.dialog2.DeleteConfirmDialog
import event.SyncRemoteHistorySuccessEvent
import loadmore.LoadMoreAdapter
import com.chad.library.adapter4.loadState.LoadState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import paging.PagingController
import router.CommonRouter

/**
 * Screen class; the binding is inflated by the base class through the inflate reference passed to
 * it.
 */
class WebHistoryRecordActivity :
    BaseParseActivity<WebHistoryRecordBinding>(WebHistoryRecordBinding::inflate) {
    /**
     * Holds one of the MODE_ constants. The constant is set before any input is cleared, so
     * listeners that read it see the new mode.
     */
    private var mode = MODE_NORMAL
    private var noMoreData: Boolean = false
    /**
     * First visible row, captured when search starts and scrolled back to after exitMode(true)
     * resubmits the saved list; reset to 0 afterwards.
     */
    private var scrollPosition: Int = 0
    private val viewModel by lazy {
        ViewModelProvider(this)[WebHistoryRecordViewModel::class.java]
    }
    private val adapter = WebHistoryRecordAdapter()
    private var allSelected: Boolean = false
    /**
     * Snapshot of the list taken on entering search, so the search results can replace it and
     * leaving search can put it back. It is set to null once restored; a null list is submitted as
     * is and counted as size 0 for the load state.
     */
    private var pendingItems: List<WebHistoryRecordBean>? = mutableListOf()

    /**
     * Wraps the adapter and adds pagingController as the trailing load-state footer. Its first
     * access, in setupRecycler, also creates pagingController.
     */
    private val quickAdapter by lazy {
        QuickAdapterHelper.Builder(adapter).setTrailingLoadStateAdapter(pagingController).build()
    }

    /**
     * Requests the next page when the footer asks for one; isLoadAllowed returns false while the
     * view model is loading, so a second request cannot start during the first.
     */
    private val pagingController by lazy {
        PagingController(true).apply {
            setOnLoadMoreListener(object : LoadMoreAdapter.OnLoadMoreListener {
                override fun onLoadMore() {
                    // The number of rows already shown is passed on; with 80 rows loaded, this
                    // calls loadPage(80).
                    viewModel.loadPage(adapter.items.size)
                }

                override fun isLoadAllowed(): Boolean {
                    return !viewModel.isLoading
                }

                override fun onRetry() {
                }
            })
        }
    }


    companion object {
        const val MODE_NORMAL = 0
        const val MODE_SELECT = 1
        const val MODE_SEARCH = 2
    }

    /**
     * Views, adapter callbacks and observers are set up first, and the history request goes out
     * last.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setSingleClickListener {
            finish()
        }
        setupToolbar()
        setupRecycler()
        bindDeleteActions()
        observeViewModel()
        loadHistory(true)
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Selection mode exits without touching the list, search mode restores the saved list, and
     * normal mode falls through to the default back behaviour.
     */
    override fun onBackPressed() {
        when (mode) {
            MODE_SELECT -> exitMode()
            MODE_SEARCH -> {
                exitMode(true)
            }

            else -> super.onBackPressed()
        }
    }

    /**
     * The sync prompt is only for signed-out users, so it is hidden once a login event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginIn(event: LoginInEvent) {
        binding.syncActionView.hide()
    }

    /**
     * After a remote sync, the whole list is reloaded from the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncRemoteHistorySuccessEvent(event: SyncRemoteHistorySuccessEvent) {
        loadHistory(true)
    }

    /**
     * Turns on the adapter's state view and sets the footer: Complete stops further load-more
     * requests, and Incomplete leaves the footer ready for the next page.
     */
    private fun updateLoadState(size: Int, isFirst: Boolean) {
        adapter.isStateViewEnable = true
        // True when the page came back short. With pageSize 40, a batch of 12 sets it and a batch
        // of 40 clears it.
        noMoreData = size < viewModel.pageSize
        if (!noMoreData) {
            if (isFirst) {
                quickAdapter.trailingLoadState = LoadState.NotLoading.Incomplete
            } else {
                quickAdapter.trailingLoadState = LoadState.NotLoading.Incomplete
            }
        } else {
            quickAdapter.trailingLoadState = LoadState.NotLoading.Complete
        }
    }

    private fun setLoadState(position: Int) {
    }

    /**
     * The dialog passes its checkbox state into deleteRecords. The multiple flag is true only when
     * more than one record was chosen.
     */
    private fun showDeleteConfirm(list: List<WebHistoryRecordBean>) {
        val operation =
            DeleteConfirmDialog(this, getString2(R.string.delete_local_files_at_the_same_time),
                checkboxLocked = false,
                multiple = list.size > 1,
                onDelete = { selectAlso ->
                    deleteRecords(list, selectAlso)
                })
        operation.show()
    }

    /**
     * Every record's local id is collected, but only records whose remoteId is not -1 contribute
     * to the remote delete list. For example, three selected records with remoteIds 5, -1 and 9
     * give three local ids and remote ids [5, 9].
     */
    private fun deleteRecords(list: List<WebHistoryRecordBean>, selectAlso: Boolean) {
        val ids = ArrayList<String>()
        val remoteIds = ArrayList<Int>()
        list.forEach {
            ids.add(it.id)
            if (it.remoteId != -1) {
                remoteIds.add(it.remoteId)
            }
        }
        // The selection UI is reset before rows are removed, so the counters are not left pointing
        // at removed items.
        exitMode(false)
        adapter.removeItems(ids)

        // 删除本地记录，云端记录
        WebHistoryManager.deleteRecords(ids)
        // The remote call is made only when there are remote ids. It runs in the background, and
        // every outcome handler is empty, so its result never reaches the UI.
        if (remoteIds.isNotEmpty()) {
            globalLaunchAndCollect({
                OkRepository.deleteRemoteHistoryRecord(remoteIds)
            }) {
                onSuccess {}
                onCodeError {}
                onFailure { code, _ -> }
                onException {}
            }
        }
        // The toast appears right away, whatever the remote call's result.
        ToastHelper.showShortRes(R.string.delete_successfully)
    }

    /**
     * With update set, the saved list goes back into the adapter. After the list is submitted, the
     * footer is recomputed from its size, the view scrolls back, and the snapshot is cleared; a
     * saved list of 40 with row 17 first visible comes back at row 17. In every case the toolbar,
     * bars, selection and counters go back to normal.
     */
    private fun exitMode(
        update: Boolean = false,
    ) {
        mode = MODE_NORMAL
        if (update) {
            adapter.submitList(pendingItems, {
                updateLoadState(pendingItems?.size ?: 0, true)
                binding.recyclerView.scrollToPosition(scrollPosition)
                pendingItems = null
                scrollPosition = 0
            })
        }
        // The mode is already NORMAL here, so if clearing fires the query listener, no search is
        // started.
        binding.llSearchBar.clearInput()
        binding.llSelectView.hide()
        binding.llToolbar.show()
        binding.llSearchBar.hide()
        adapter.exitSelectionMode()
        setSelectMenuVisible(false)
        binding.tvSelectAll.text = getString2(R.string.select_all)
        binding.tvSelectCount.setTextSafe(getString2(R.string.item_select_count, 0))
    }

    private fun enterSelectionMode() {
        mode = MODE_SELECT
        binding.llSearchBar.clearInput()
        binding.llSelectView.show()
        binding.llToolbar.hide()
        binding.llSearchBar.hide()
        adapter.enterSelectionMode()
        setSelectMenuVisible(true)
    }

    /**
     * The current list and first visible row are saved before any search result can replace the
     * adapter's items.
     */
    private fun enterSearchMode() {
        mode = MODE_SEARCH
        pendingItems = adapter.items
        // A layout manager that is not a LinearLayoutManager gives position 0.
        scrollPosition = (binding.recyclerView.layoutManager as? LinearLayoutManager)?.let {
            it.findFirstVisibleItemPosition()
        } ?: 0
        binding.llSelectView.hide()
        binding.llToolbar.hide()
        binding.llSearchBar.show()
        adapter.exitSelectionMode()
        setSelectMenuVisible(false)
        binding.tvSelectAll.text = getString2(R.string.select_all)
        binding.tvSelectCount.setTextSafe(getString2(R.string.item_select_count, 0))
        // The keyboard is opened after a delay, once the search bar is shown.
        binding.llSearchBar.showSoftInputDelayed()
    }

    private fun loadHistory(reset: Boolean = false) {
        if (reset) {
            setLoadState(1)
        }
        // The footer is cleared, so a stale Complete or Error state is not shown while the first
        // page reloads.
        quickAdapter.trailingLoadState = LoadState.None
        viewModel.refreshHistory()
    }

    /**
     * The selection changes only in selection mode, but the buttons and counter are refreshed
     * either way.
     */
    private fun toggleItem(position: Int) {
        if (adapter.selectionMode) {
            adapter.toggleSelection(position)
        }
        updateSelectAllButton()
        updateDeleteButtons()
        updateSelectCount()
    }

    /**
     * A count above 1 uses the plural resource, so 3 gives items_select_count, while 0 and 1 use
     * the singular one.
     */
    private fun updateSelectCount() {
        val count = adapter.getSelectedCount()
        if (count > 1) {
            binding.tvSelectCount.setTextSafe(
                getString2(
                    R.string.items_select_count, count.toString()
                )
            )
        } else {
            binding.tvSelectCount.setTextSafe(
                getString2(
                    R.string.item_select_count, count.toString()
                )
            )
        }
    }

    private fun updateSelectAllButton() {
        // Cached here because the select-all click reads it to decide whether to clear or select
        // everything.
        allSelected = adapter.isAllSelected()
        if (allSelected) {
            binding.tvSelectAll.text = getString2(R.string.deselect_all)
        } else {
            binding.tvSelectAll.text = getString2(R.string.select_all)
        }
    }

    private fun updateDeleteButtons() {
        val enabled = adapter.selectedItems.isNotEmpty()
        binding.ivDelete.isEnabled = enabled
        // The label mirrors the icon, so both are enabled only while something is selected.
        binding.tvDelete.isEnabled = binding.ivDelete.isEnabled
    }

    private fun setSelectMenuVisible(visible: Boolean) {
        binding.menuActionView.visibility = if (visible) View.VISIBLE else View.GONE
        // The paging controller is told about selection mode too, for its own footer handling.
        pagingController.setSelectionMode(visible)
    }


    /**
     * Runs on every adapter change. When the list is empty, the panel depends on the mode: normal
     * shows the empty layout, search shows the no-result view, and selection shows neither. The
     * sync prompt shows only in normal mode while signed out. For example, a search with zero
     * matches shows llSearchNoResult alone.
     */
    private fun updateEmptyState() {
        val isEmpty = adapter.items.isEmpty()
        val hasData = !isEmpty
        if (isEmpty) {
            binding.hasDataLayout.hide()
            if (mode == MODE_NORMAL) {
                binding.emptyDataLayout.show()
            } else {
                binding.emptyDataLayout.hide()
            }
            if (mode == MODE_SEARCH) {
                binding.llSearchNoResult.show()
            } else {
                binding.llSearchNoResult.hide()
            }
            if (!UserSession.isLoggedIn() && mode == MODE_NORMAL) {
                binding.syncActionView.show()
            } else {
                binding.syncActionView.hide()
            }
        } else {
            binding.hasDataLayout.show()
            binding.emptyDataLayout.hide()
            binding.llSearchNoResult.hide()
            binding.syncActionView.hide()
        }
        // The menu and search icons work only when there are rows to act on.
        binding.ivMenuView.isEnabled = hasData
        binding.ivSearchMenu.isEnabled = hasData
    }

    private fun setupToolbar() {
        binding.apply {
            // Both icons stay disabled until updateEmptyState sees data.
            ivMenuView.isEnabled = false
            ivMenuView.setSingleClickListener {
                enterSelectionMode()
                updateDeleteButtons()
            }
            ivSearchMenu.isEnabled = false
            ivSearchMenu.setSingleClickListener {
                enterSearchMode()
            }
            tvCancel.setSingleClickListener {
                exitMode()
            }
            tvSelectAll.setSingleClickListener {
                if (allSelected) {
                    adapter.clearSelection()
                } else {
                    adapter.selectAll()
                }
                updateSelectAllButton()
                updateDeleteButtons()
                updateSelectCount()
            }
            tvSelectCount.setTextSafe(getString2(R.string.item_select_count, 0))

            // search bar
            llSearchBar.setHint(getString2(R.string.history_search_hint))
            llSearchBar.setImOptions(EditorInfo.IME_ACTION_SEARCH)
            llSearchBar.setOnCancelClickListener(object : CustomSearchView.OnCancelClickListener {
                override fun onCancel() {
                    exitMode(true)
                }
            })
            llSearchBar.getCloseButton()?.apply {
                this@WebHistoryRecordActivity.touchableViews.add(this@apply)
            }
            llSearchBar.setTextChangeListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submit to the search view's default handling; searches
                // are driven by text changes instead.
                override fun onQueryTextSubmit(data: String?): Boolean {
                    return false
                }

                override fun onQueryTextChange(data: String?): Boolean {
                    LogUtils.dTag("test_log", "text:${data}")
                    // Searches run only in search mode, and a null query searches with an empty
                    // string.
                    if (mode == MODE_SEARCH) {
                        data?.apply {
                            viewModel.searchHistory(this)
                        } ?: run {
                            viewModel.searchHistory("")
                        }
                    }
                    return true
                }
            })
            llSearchBar.setOnEditClickListener(object : CustomSearchView.OnEditClickListener {
                override fun onEditClick() {
                    val text = binding.llSearchBar.getQuery().toString()
                    // An empty query is not sent from the edit action, but the keyboard is hidden
                    // either way.
                    if (text.isNotEmpty()) {
                        viewModel.searchHistory(text)
                    }
                    binding.llSearchBar.clearFocusAndHideKeyboard()
                }
            })

            // sync
            val textSingle = getString2(R.string.history_sync_sign1)
            val textDouble = getString2(R.string.history_sync_sign2)
            // Both strings are joined with one space. The first span covers the first string plus
            // that space, and the second covers the rest: with lengths 5 and 8, the total is 14,
            // giving spans [0,6) and [6,14).
            val newStr = "$textSingle $textDouble"
            val style = SpannableString(newStr)
            style.setSpan(
                ForegroundColorSpan(Color.parseColor("#0D4BFA")),
                0,
                textSingle.length + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            style.setSpan(
                ForegroundColorSpan(Color.parseColor("#191A1B")),
                textSingle.length + 1,
                newStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvSyncSing.text = style
            tvSyncSing.setSingleClickListener {
                // Opens login with the flag that asks for a history event to be posted.
                CommonRouter.openLogin(this@WebHistoryRecordActivity, isNeedPostHistoryEvent = true)
            }
            imgClose.setSingleClickListener {
                syncActionView.hide()
            }
        }
    }

    private fun setupRecycler() {
        binding.apply {
            // Row animations are off and the size is fixed. The recycler gets the helper's
            // combined adapter, so the footer shows below the rows.
            recyclerView.itemAnimator = null
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = quickAdapter.adapter
            // Keeps the empty state, select-all label and counter in step with every list change.
            adapter.changeCallback = {
                updateEmptyState()
                updateSelectAllButton()
                updateSelectCount()
            }
        }

        // Clicks within 50 ms are dropped. A click toggles the row in selection mode and opens its
        // URL otherwise.
        adapter.setOnDebounceItemClick(
            50L
        ) { _, _, position ->
            adapter.getItem(position)?.let {
                if (adapter.selectionMode) {
                    toggleItem(position)
                } else {
                    openUrl(it.url)
                }
            }
        }
        // A long press starts selection only from normal mode and returns true to consume the
        // press; otherwise it returns false.
        adapter.setOnItemLongClickListener { _, _, position ->
            if (mode == MODE_NORMAL && !adapter.selectionMode) {
                enterSelectionMode()
                toggleItem(position)
                return@setOnItemLongClickListener true
            }
            return@setOnItemLongClickListener false
        }
    }

    private fun bindDeleteActions() {
        binding.tvDelete.setSingleClickListener {
            // Both the label and the icon lead to the same delete handler.
            binding.ivDelete.performClick()
        }
        binding.ivDelete.setSingleClickListener {
            // The confirm dialog opens only when at least one record is selected.
            if (adapter.selectedItems.isNotEmpty()) {
                showDeleteConfirm(
                    adapter.selectedItems.values.toList()
                )
            }
        }
    }

    private fun observeViewModel() {
        viewModel.resultFlag.observe(this) { error ->
            if (error) {
                // A failed load shows the error state in the footer.
                quickAdapter.trailingLoadState = LoadState.Error(Throwable("error"))
            } else {
                setLoadState(3)
            }
        }
        // A true flag replaces the list, as for a first page or search result, and a false flag
        // appends a page. Null records on an append show the footer error.
        viewModel.history.observe(this) { pairData ->
            pairData.second?.let { records ->
                if (pairData.first) {
                    adapter.submitList(records, {
                        setLoadState(4)
                        updateLoadState(records.size, true)
                    })
                } else {
                    adapter.appendItems(records, {
                        updateLoadState(records.size, false)
                    })
                }
            } ?: run {
                if (!pairData.first) {
                    quickAdapter.trailingLoadState = LoadState.Error(Throwable("error"))
                } else {
                    setLoadState(3)
                }
            }
            // The loading indicator is closed after every history result, whether it succeeded or
            // failed.
            dismissLoading()
        }
    }

    private fun openUrl(historyUrl: String?) {
        // Only http or https URLs are opened; null and other schemes are ignored.
        if (URLUtil.isNetworkUrl(historyUrl)) {
            CommonRouter.openBrowser(
                this, historyUrl ?: "", "history"
            )
        }
    }
}

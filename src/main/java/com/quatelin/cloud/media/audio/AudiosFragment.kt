/*
 * Shows a list of audio CloudItems in a fast-scroll list whose source depends on the fromTab
 * argument. When fromTab equals RECENTLY_TAB the items come from a remote playlist fetched through
 * OkRepository and are mapped into CloudItems; otherwise they come from the activity-scoped
 * MediaViewModel. The loaded list is cached in mediaDataList and pushed to the adapter, which also
 * sizes the fast scroller from the row count. Selection, rename and parent changes travel through
 * the shared view model's LiveData as pairs tagged with a tab index, and each handler ignores
 * pairs meant for another tab. EventBus subscriptions refetch the playlist, force a reload on
 * sync, and update watched progress.
 */
package com.quatelin.cloud.media.audio

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.cloud.databinding.FragmentAudioBinding
import event.PlayListUpdateEvent
import app.floating.event.CloudFileSyncEvent
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.quatelin.cloud.R
import com.quatelin.cloud.media.CloudMediaActivity
import com.quatelin.cloud.media.MediaItemPayload
import com.quatelin.cloud.media.MediaProvider
import com.quatelin.cloud.media.MediaViewModel
import com.quatelin.cloud.media.fastscroll.FastScrollRecyclerView
import com.quatelin.libbase.base.LazyFragment
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import com.quatelin.libbase.event.WatchVideoEvent
import com.quatelin.libbase.util.WatchedUtil
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.room.bean.CloudItem
import cloud.nortatec.CloudUtils
import kotlinx.coroutines.launch
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import adapters.SpaceHeaderAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as a MediaProvider, answering the host's questions about the current selection through
 * getCodes, isSupported and getHeaderPair.
 */
class AudiosFragment : LazyFragment<FragmentAudioBinding>(FragmentAudioBinding::inflate), MediaProvider {
    /**
     * Tab index compared with RECENTLY_TAB and with the first element of every view-model pair, so
     * events for other tabs are ignored.
     */
    private var fromTab = 0
    private val viewModel: MediaViewModel by activityViewModels()
    private val audioAdapter = AudioAdapter()
    /**
     * Null means nothing has loaded yet; on the recently tab this is what triggers a network fetch
     * instead of reusing the cache.
     */
    private var mediaDataList: List<CloudItem>? = null
    /**
     * Header spacer of 180dp that is inserted above the list only while selection mode is on.
     */
    private val itemDecoration by lazy { SpaceHeaderAdapter(dpToPx(180f)) }
    /**
     * Wraps audioAdapter so that the header adapter can be added and removed without touching the
     * list adapter.
     */
    private val recyclerAdapter by lazy { QuickAdapterHelper.Builder(audioAdapter).build() }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to tab 0, which is the non-recently source.
        fromTab = arguments?.getInt(EXTRA_FROM_TAB) ?: 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupViews()
        observeViewModel()
        // Only a fragment rebuilt from saved state loads here; a fresh instance waits for
        // onLazyLoad.
        if(savedInstanceState!=null){
            loadAudioData()
        }
    }

    override fun onLazyLoad() {
        loadAudioData()
    }

    override fun reset() {
        // Sets false on the recently tab and true on every other tab.
        viewModel.allSelectedLiveData.value = !isRecentlyTab()
    }

    override fun getIndex(): Int { return fromTab }

    /**
     * True whenever rows are shown; loadAudioData uses it to skip the loading spinner when it
     * already has content.
     */
    override fun isPaused(): Boolean { return audioAdapter.items.isNotEmpty() }

    /**
     * Uses only the first item that the view model finds for the selected ids. Times are stored in
     * seconds, so 1700000000 becomes 1700000000000 ms before formatting. A zero time keeps its key
     * with a null value. With no match the result is an empty name and an empty map.
     */
    override fun getHeaderPair(): Pair<String, LinkedHashMap<String, String?>> {
        val info = LinkedHashMap<String, String?>()
        val allData = viewModel.findItemsByIds(getCodes())
        var name = ""
        if (allData.isNotEmpty()) {
            allData[0].apply {
                name = this.name
                info[getString2(com.quatelin.libresource.R.string.size)] = this.totalSize.formatFileSize()
                info[getString2(com.quatelin.libresource.R.string.created)] = if (this.createTime > 0) TimeUtils.millis2String(
                    this.createTime * 1000L, "yyyy/MM/dd HH:mm"
                ) else null
                info[getString2(com.quatelin.libresource.R.string.modified)] =
                    if (this.updateTime > 0) TimeUtils.millis2String(
                        this.updateTime * 1000L, "yyyy/MM/dd HH:mm"
                    ) else null
            }
        }
        return Pair(name, info)
    }

    override fun getCodes(): List<Int> {
        // The keys of the selection map are passed to findItemsByIds as item ids.
        return audioAdapter.selectedItems.keys.toList()
    }

    override fun isSupported(): Boolean {
        // True if at least one selected item has parentId 0; false when nothing is selected.
        return audioAdapter.selectedItems.values.any { it.parentId == 0 }
    }

    private fun setupViews() {
        // Stays hidden until the first submitList shows it.
        binding?.fastScrollView?.hide()
        binding?.fastScrollView?.apply {
            // RecyclerView
            recyclerView.adapter = recyclerAdapter.adapter
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.itemAnimator = null
            // Clicks within 50 ms of each other are dropped, and the scroll view is passed on for
            // the preview context.
            audioAdapter.setOnDebouncedItemClick(50L) { _, view, position ->
                onItemClick(this, view, position)
            }
            audioAdapter.addOnItemChildClickListener(R.id.ivNormalCheckBox) { _, view, position ->
                onCheckBoxClick(view, position)
            }
            audioAdapter.setOnItemLongClickListener { _, view, position ->
                onItemLongClick(view, position)
            }
        }
        // Only the recently tab shows an empty-state layout when its list is empty.
        if (isRecentlyTab()) {
            audioAdapter.isStateViewEnable = true
            context?.let {
                audioAdapter.setStateViewLayout(it, R.layout.audio_empty_layout)
            }
        }
        binding?.btnRetry?.setSingleClickListener {
            onRetryClick(it)
        }
    }

    private fun observeViewModel() {
        viewModel.selectionLiveData.observe(viewLifecycleOwner) { handleSelectAll(it) }
        viewModel.downloadStateLiveData.observe(viewLifecycleOwner) { handleSelectionChanged(it) }
        viewModel.selectedIdsLiveData.observe(viewLifecycleOwner) { onRecentlyListChanged(it) }
        viewModel.infoLiveData.observe(viewLifecycleOwner) { updateParents(it) }
        viewModel.titleLiveData.observe(viewLifecycleOwner) { handleRenameEvent(it) }
    }

    /**
     * On the recently tab the playlist is fetched only if nothing is cached or force is set. A
     * failed fetch shows the retry overlay, and a successful one caches the list and hides the
     * overlay. On other tabs the view model is always asked, with force passed through, inside the
     * view's lifecycle scope.
     */
    fun loadAudioData(force: Boolean = false) {
        val submitList: () -> Unit = {
            mediaDataList?.also {
                LogUtils.eTag(
                    "Cloud Audio",
                    "loadAudioData mediaDataList: ${mediaDataList?.count()}, isRecently:${isRecentlyTab()}"
                )
                audioAdapter.submitList(it)
                // Estimates the scroll height at 80dp per row, so 25 rows give the pixel value of
                // 2000dp.
                binding?.fastScrollView?.totalOffsetHeight = it.count() * dpToPx(80f)
                binding?.fastScrollView?.show()
            }
        }
        if (isRecentlyTab()) {
            if (mediaDataList == null || force) {
                if (!isPaused()) {
                    // The spinner appears only when the list is empty, so a refresh keeps the
                    // existing rows visible.
                    updateViewState(1)
                }
                fetchPlayList {
                    if (it == null) {
                        updateViewState(3)
                    } else {
                        mediaDataList = it
                        submitList()
                        updateViewState(4)
                    }
                }
            } else {
                submitList()
            }
        } else {
            viewLifecycleOwner.lifecycleScope.launch {
                mediaDataList = viewModel.loadAudioData(force).toList()
                submitList()
            }
        }
    }

    /**
     * Maps the playlist entries into audio CloudItems with mediaType 3. A null name or URL becomes
     * "" and a null size becomes 0, and the watched percent is looked up by the id as text,
     * defaulting to 0. Failure and exception both report null, while a success with no list
     * reports an empty list.
     */
    fun fetchPlayList(onResult: (List<CloudItem>?) -> Unit) {
        launchAndCollect({ OkRepository.getPlaylist(3) }) {
            setOnSuccess {
                onResult.invoke(ArrayList<CloudItem>().apply {
                    it?.list?.forEach {
                        add(CloudItem().apply {
                            this.id = it.id
                            this.name = it.name ?: ""
                            this.downloadUrl = it.downloadUrl ?: ""
                            this.totalSize = it.totalSize ?: 0
                            this.updateTime = it.updateTime
                            this.createTime = it.createTime
                            this.mediaType = 3
                            this.watchedPercent = WatchedUtil.getWatchedPercent(it.id.toString()) ?: 0
                        })
                    }
                })
            }
            setOnFailure { code, msg ->
                onResult.invoke(null)
            }
            setOnException {
                onResult.invoke(null)
            }
            setOnFinish {
                // Ends the activity's refresh only when the view model's current source is this
                // tab and the host is a CloudMediaActivity.
                activity.takeIf { viewModel.sourceType==fromTab }?.let {(it as? CloudMediaActivity)?.finishRefresh() }
            }
        }
    }

    /**
     * State 4 hides the overlay, 1 shows the spinner, and 3 shows the failure text and retry
     * button; any other value shows the overlay without changing its children.
     */
    private fun updateViewState(state: Int) {
        if (state == 4) {
            binding?.llNotNetWork?.hide()
        } else {
            binding?.llNotNetWork?.show()
            if (state == 1) {
                binding?.loadingBar?.show()
                binding?.tvNetFail?.hide()
                binding?.btnRetry?.hide()
            } else if (state == 3) {
                binding?.loadingBar?.hide()
                binding?.tvNetFail?.show()
                binding?.btnRetry?.show()
            }
        }
    }

    /**
     * Toggles the row, then publishes whether every row is now selected and how many are selected,
     * both tagged by the pair's tab.
     */
    private fun startPlayback(position: Int) {
        audioAdapter.toggleSelection(position)
        viewModel.deleteDoneLiveData.value = audioAdapter.isAllSelected()
        viewModel.progressLiveData.value = Pair(fromTab, audioAdapter.getSelectedCount())
    }

    /**
     * Works only outside selection mode. Setting selectionLiveData on the main thread runs
     * handleSelectAll at once, so selection mode is entered before the pressed row is toggled.
     * Returns false inside selection mode, leaving the long press unconsumed.
     */
    private fun handleLongClick(position: Int): Boolean {
        if (!audioAdapter.selectionMode) {
            viewModel.selectionLiveData.value = Pair(fromTab, true)
            startPlayback(position)
            return true
        }
        return false
    }

    private fun onItemClick(recyclerView: FastScrollRecyclerView, view: View?, position: Int) {
        audioAdapter.getItem(position)?.let {
            if (audioAdapter.selectionMode) {
                startPlayback(position)
            } else {
                // Opens a preview of the tapped item together with the whole current list.
                CloudUtils.openPreview(
                    recyclerView.context,
                    it,
                    audioAdapter.items,
                    2
                )
            }
        }
    }

    private fun onRetryClick(view: View?) {
        loadAudioData(true)
    }

    /**
     * Runs only on non-recently tabs after the lazy load: it leaves selection mode and reloads
     * from the view model.
     */
    private fun onRecentlyListChanged(it: List<Int>?) {
        if (!isRecentlyTab() && loaded) {
            audioAdapter.exitSelectionMode()
            loadAudioData()
        }
    }

    /**
     * Enters selection mode and toggles the row directly, then publishes selection-on so that
     * handleSelectAll also adds the header.
     */
    private fun onCheckBoxClick(view: View?, position: Int) {
        audioAdapter.getItem(position)?.let {
            audioAdapter.enterSelectionMode()
            audioAdapter.toggleSelection(position)
            viewModel.selectionLiveData.value = Pair(fromTab, true)
        }
    }

    private fun onItemLongClick(view: View, position: Int): Boolean {
        return handleLongClick(position)
    }

    fun isRecentlyTab() = fromTab == RECENTLY_TAB

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayListUpdateEvent(event: PlayListUpdateEvent) {
        // Only the recently tab reacts. It leaves selection mode before refetching, and a failed
        // refetch leaves the current list and overlay unchanged.
        if (isRecentlyTab()) {
            audioAdapter.exitSelectionMode()
            viewModel.selectionLiveData.value = Pair(fromTab, false)
            fetchPlayList {
                if (it != null) {
                    mediaDataList = it
                    LogUtils.eTag("Cloud Audio", "onPlayListUpdateEvent mediaDataList: ${mediaDataList?.count()}")
                    audioAdapter.submitList(it)
                    binding?.fastScrollView?.totalOffsetHeight = it.count() * dpToPx(80f)
                    binding?.fastScrollView?.show()
                    updateViewState(4)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshLocalCloudFileEvent(event: CloudFileSyncEvent) {
        LogUtils.eTag("Cloud Audio", "onRefreshLocalCloudFileEvent ${event.isEnabled()}, ${isRecentlyTab()}")
        // Forces a reload only for enabled sync events; the recently tab refetches and other tabs
        // reload through the view model.
        takeIf { event.isEnabled() }?.let {
            loadAudioData(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchVideoEvent(event: WatchVideoEvent) {
        // Matches the event path against each item id as text, and updates only when getItem
        // yields an item for the found index.
        val pos = audioAdapter.items.indexOfFirst { it.id.toString() == event.videoPath }
        audioAdapter.getItem(pos)?.apply {
            this.watchedPercent = event.percent
            // The payload limits the redraw to the watched-progress part of the row.
            audioAdapter.notifyItemChanged(pos, MediaItemPayload(null, null, true))
        }
    }

    /**
     * The pair holds the item id and its new name; it is ignored before the first lazy load.
     */
    private fun handleRenameEvent(it: Pair<Int, String>) {
        if (!loaded) return
        val pos = audioAdapter.items.indexOfFirst { item -> item.id == it.first }
        audioAdapter.getItem(pos)?.apply {
            this.name = it.second
            audioAdapter.notifyItemChanged(pos, MediaItemPayload(fileNameChange = true))
        }
    }

    /**
     * The triple holds the new parent id, the parent name and the ids of the items that moved.
     */
    private fun updateParents(it: Triple<Int, String, List<Int>>) {
        if (!loaded) return
        it.third.forEach { id ->
            val pos = audioAdapter.items.indexOfFirst { it.id == id }
            audioAdapter.getItem(pos)?.apply {
                this.parentId = it.first
                this.parentName = it.second
                audioAdapter.notifyItemChanged(pos, MediaItemPayload(fileInfoChange = true))
            }
        }
    }

    private fun handleSelectionChanged(it: Pair<Int, Boolean>) {
        if (it.first != fromTab) return
        // True selects every row; false calls markAllChecked. Either way the new count is
        // published.
        if (it.second) audioAdapter.selectAllItems() else audioAdapter.markAllChecked()
        viewModel.progressLiveData.value = Pair(fromTab, audioAdapter.getSelectedCount())
    }

    /**
     * True enters selection mode and adds the 180dp header; false exits and removes it. The mode
     * and count are then republished for the host.
     */
    private fun handleSelectAll(it: Pair<Int, Boolean>) {
        if (it.first != fromTab) return
        if (it.second) {
            audioAdapter.enterSelectionMode()
            recyclerAdapter.addBeforeAdapter(itemDecoration)
        } else {
            audioAdapter.exitSelectionMode()
            recyclerAdapter.removeAdapter(itemDecoration)
        }
        viewModel.progressLiveData.value = Pair(fromTab, audioAdapter.getSelectedCount())
        viewModel.sortChangedLiveData.value = Pair(it.second, audioAdapter.getSelectedCount())
    }

    companion object {
        const val EXTRA_FROM_TAB = "extra_from_tab"
        /**
         * fromTab value that switches the fragment to the remote playlist source.
         */
        const val RECENTLY_TAB = 1

        /**
         * Stores the tab in the fragment arguments, which onCreate reads back, including after
         * recreation.
         */
        fun newInstance(fromTab: Int = 0): AudiosFragment {
            return AudiosFragment().apply {
                arguments = Bundle().apply { putInt(EXTRA_FROM_TAB, fromTab) }
            }
        }
    }
}

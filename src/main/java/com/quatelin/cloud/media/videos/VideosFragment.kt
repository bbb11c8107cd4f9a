/*
 * Shows the video list of one tab inside a lazily loaded fragment and drives a selection mode
 * shared with the host activity. Taps, checkbox clicks and long presses either change the
 * selection or open a preview or route. Each selection change is written to the activity-scoped
 * MediaViewModel tagged with tabId, and the observers here ignore events for other tabs. Items are
 * updated in place with payload notifications. loadVideoData awaits the view model, submits the
 * list, then sizes the fast-scroll area and switches between the list and the empty view.
 */
package com.quatelin.cloud.media.videos

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.QuickAdapterHelper
import com.quatelin.cloud.R
import app.cloud.databinding.FragmentVideosBinding
import cloud.nortatec.CloudUtils
import com.blankj.utilcode.util.TimeUtils
import com.quatelin.cloud.media.MediaItemPayload
import com.quatelin.cloud.media.MediaProvider
import com.quatelin.cloud.media.MediaViewModel
import com.quatelin.libbase.base.LazyFragment
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.show
import com.quatelin.libbase.event.WatchVideoEvent
import com.quatelin.libresource.R as LibR
import kotlinx.coroutines.launch
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import adapters.SpaceHeaderAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.CommonRouter

class VideosFragment :
    LazyFragment<FragmentVideosBinding>(FragmentVideosBinding::inflate),
    MediaProvider {

    /**
     * Scoped to the activity, so every tab fragment shares these LiveData objects; that is why
     * events carry a tab id.
     */
    private val mediaViewModel: MediaViewModel by activityViewModels()

    val mediaAdapter = VideoListAdapter()

    /**
     * Read from the arguments in onCreate and 0 when absent; it decides which shared events this
     * fragment reacts to.
     */
    var tabId: Int = 0

    /**
     * Set from outside this class and consumed once by reset.
     */
    var needsRefresh: Boolean = false

    /**
     * A 180dp header placed before the list only while selection mode is on.
     */
    private val itemDecoration: SpaceHeaderAdapter by lazy {
        SpaceHeaderAdapter(dpToPx(180F))
    }

    /**
     * Wraps mediaAdapter so the header adapter can be added or removed; the RecyclerView uses the
     * wrapper's combined adapter.
     */
    private val recyclerAdapter: QuickAdapterHelper by lazy {
        QuickAdapterHelper.Builder(mediaAdapter).build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabId = arguments?.getInt(ARG_FROM_TAB) ?: 0
    }

    companion object {
        const val ARG_FROM_TAB = "extra_from_tab"

        /**
         * @param tabId Tab the fragment belongs to, stored in its arguments.
         * @return Configured [VideosFragment] instance with [tabId] embedded.
         * @see ARG_FROM_TAB
         */
        fun newInstance(tabId: Int = 0): VideosFragment = VideosFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_FROM_TAB, tabId)
            }
        }
    }

    /**
     * A restored fragment loads its data at once; otherwise loading waits for onLazyLoad.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setupRecyclerView()
        observeViewModel()

        if (savedInstanceState != null) {
            loadVideoData()
        }
    }

    private fun setupRecyclerView() {
        // Without a binding no listeners are registered at all.
        val fastScrollView = binding?.fastScrollView ?: return
        fastScrollView.apply {
            recyclerView.adapter = recyclerAdapter.adapter
            // With no item animator, payload updates and selection toggles redraw rows without
            // change animations.
            recyclerView.itemAnimator = null
            recyclerView.layoutManager = LinearLayoutManager(context)
        }

        // Outside selection mode, tapping the folder name calls requireVip with the item's
        // parentId and an empty callback.
        mediaAdapter.addOnDebouncedChildClick(R.id.llFolderName) { _, _, position ->
            mediaAdapter.getItem(position)?.let { mediaItem ->
                if (mediaAdapter.selectionMode) {
                    updateSelection(position)
                } else {
                    CommonRouter.requireVip(fastScrollView.context, mediaItem.parentId) {}
                }
            }
        }

        // This click only starts selection; while already selecting, it does nothing. Setting
        // selectionLiveData also makes this fragment's observer add the header and publish the
        // counts.
        mediaAdapter.addOnDebouncedChildClick(R.id.ivNormalCheckBox) { _, _, position ->
            if (mediaAdapter.getItem(position) != null && !mediaAdapter.selectionMode) {
                mediaAdapter.enterSelectionMode()
                updateSelection(position)
                mediaViewModel.selectionLiveData.value = Pair(tabId, true)
            }
        }

        // Debounced at 50; outside selection mode the preview gets the tapped item plus the whole
        // current list.
        mediaAdapter.setOnDebouncedItemClick(50) { _, _, position ->
            mediaAdapter.getItem(position)?.let { mediaItem ->
                if (mediaAdapter.selectionMode) {
                    updateSelection(position)
                } else {
                    CloudUtils.openPreview(fastScrollView.context, mediaItem, mediaAdapter.items, 1)
                }
            }
        }

        // Both long-press listeners return toggleSelection's result, so the press is consumed only
        // when it starts selection mode.
        mediaAdapter.addOnItemChildLongClickListener(R.id.llFolderName) { _, _, position ->
            toggleSelection(position)
        }

        mediaAdapter.setOnItemLongClickListener { _, _, position ->
            toggleSelection(position)
        }
    }

    /**
     * 监听MediaViewModel的LiveData变化，并进行相应的UI更新和数据加载
     */
    private fun observeViewModel() {
        // For the matching tab, the header follows the mode, then the selected count and the mode
        // are published.
        mediaViewModel.selectionLiveData.observe(viewLifecycleOwner) { (type, select) ->
            if (type == tabId) {
                if (select) {
                    mediaAdapter.enterSelectionMode()
                    recyclerAdapter.addBeforeAdapter(itemDecoration)
                } else {
                    mediaAdapter.exitSelectionMode()
                    recyclerAdapter.removeAdapter(itemDecoration)
                }
                mediaViewModel.progressLiveData.value = Pair(tabId, mediaAdapter.getSelectedCount())
                mediaViewModel.sortChangedLiveData.value = Pair(select, mediaAdapter.getSelectedCount())
            }
        }

        // true selects every item; false calls refreshAllItems. Either way the new count is
        // published.
        mediaViewModel.downloadStateLiveData.observe(viewLifecycleOwner) { (type, selectAll) ->
            if (type == tabId) {
                if (selectAll) {
                    mediaAdapter.selectAllItems()
                } else {
                    mediaAdapter.refreshAllItems()
                }
                mediaViewModel.progressLiveData.value = Pair(tabId, mediaAdapter.getSelectedCount())
            }
        }

        // Any change in selected ids reloads without scrolling, but only after the first load has
        // happened.
        mediaViewModel.selectedIdsLiveData.observe(viewLifecycleOwner) {
            if (loaded) {
                loadVideoData(scrollTop = false)
            }
        }

        // indexOfFirst gives -1 for ids not in the list; an item is changed only when getItem
        // returns one for that position.
        mediaViewModel.infoLiveData.observe(viewLifecycleOwner) { (parentId, pathName, ids) ->
            if (loaded)
                ids.forEach { id ->
                    val position = mediaAdapter.items.indexOfFirst { it.id == id.toInt() }
                    mediaAdapter.getItem(position)?.let { video ->
                        video.parentId = parentId.toInt()
                        video.parentName = pathName
                        // The payload marks only the file info as changed.
                        val payload = MediaItemPayload(fileInfoChange = true,)
                        mediaAdapter.notifyItemChanged(position, payload)
                    }
                }
        }

        // Renames one item in place and notifies only a name change.
        mediaViewModel.titleLiveData.observe(viewLifecycleOwner) { (id, name) ->
            if (loaded) {
                val position = mediaAdapter.items.indexOfFirst { it.id == id.toInt() }
                mediaAdapter.getItem(position)?.let { video ->
                    video.name = name
                    val payload = MediaItemPayload(fileNameChange = true)
                    mediaAdapter.notifyItemChanged(position, payload)
                }
            }
        }
    }

    /**
     * Delivered on the main thread because isEventBusEnabled returns true; items are matched by
     * comparing their id as a string with videoPath.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchVideoEvent(event: WatchVideoEvent) {
        val position = mediaAdapter.items.indexOfFirst { it.id.toString() == event.videoPath }
        mediaAdapter.getItem(position)?.let { video ->
            video.watchedPercent = event.percent
            val payload = MediaItemPayload(fileInfoChange = true)
            mediaAdapter.notifyItemChanged(position, payload)
        }
    }

    /**
     * 切换选择状态的逻辑
     */
    private fun toggleSelection(position: Int): Boolean {
        // Returns true and starts selecting only when not already in selection mode. LiveData's
        // setValue reaches active observers synchronously, so selection mode is on before the item
        // is toggled.
        return (!mediaAdapter.selectionMode).also {
            if (it) {
                mediaViewModel.selectionLiveData.value = Pair(tabId, true)
                updateSelection(position)
            }
        }
    }

    /**
     * 更新选择项状态，并通知选中数量和全选状态
     */
    private fun updateSelection(position: Int) {
        // After toggling, the count goes to progressLiveData, and deleteDoneLiveData gets whether
        // every item is selected.
        mediaAdapter.toggleSelection(position)
        mediaViewModel.progressLiveData.value = Pair(tabId, mediaAdapter.getSelectedCount())
        mediaViewModel.deleteDoneLiveData.value = mediaAdapter.isAllSelected()
    }

    /**
     * @param scrollTop 是否滚动到列表顶部
     * @param force 是否强制重新加载数据
     */
    fun loadVideoData(scrollTop: Boolean = true, force: Boolean = false) {
        // The coroutine is tied to the view lifecycle and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val items = mediaViewModel.loadVideoData(force)
            // The block runs after the adapter has applied the new list.
            mediaAdapter.submitList(items) {
                binding?.fastScrollView?.run {
                    // Each row counts as 88dp, so for example 25 items give 25 × 88dp = 2200dp,
                    // converted to pixels.
                    totalOffsetHeight = items.size * dpToPx(88f)
                    if (scrollTop) {
                        recyclerView?.scrollToPosition(0)
                    }
                }
                updateViewVisibility()
            }
        }
    }

    override fun getHeaderPair(): Pair<String, LinkedHashMap<String, String?>> {
            val name: String
            val headers: LinkedHashMap<String, String?> = linkedMapOf()
            // Only the first selected item found is described, even when several are selected.
            val firstItem = mediaViewModel.findItemsByIds(getCodes()).firstOrNull()
            if (firstItem != null) {
                name = firstItem.name
                // Missing values are stored as null rather than left out, so the LinkedHashMap
                // keeps every label in this fixed order.
                headers[getString2(LibR.string.duration)] = if (firstItem.duration > 0f) {
                    formatDuration(firstItem.duration.toLong())
                } else {
                    null
                }
                // The product is positive only when both sides are set; 1920 and 1080 give
                // "1920x1080", a width of 0 gives null.
                headers[getString2(LibR.string.dimensions)] = if (firstItem.width * firstItem.height > 0) {
                    "${firstItem.width}x${firstItem.height}"
                } else {
                    null
                }
                headers[getString2(LibR.string.size)] = formatFileSize(firstItem.totalSize)
                headers[getString2(LibR.string.captured_time)] = if (firstItem.captureTime > 0) {
                    // Times are stored in seconds and multiplied by 1000 for millis2String; 1000
                    // seconds become 1,000,000 ms.
                    TimeUtils.millis2String(firstItem.captureTime * 1000, "yyyy/MM/dd HH:mm")
                } else {
                    null
                }
                headers[getString2(LibR.string.created)] = if (firstItem.createTime > 0) {
                    TimeUtils.millis2String(firstItem.createTime * 1000, "yyyy/MM/dd HH:mm")
                } else {
                    null
                }
                headers[getString2(LibR.string.modified)] = if (firstItem.updateTime > 0) {
                    TimeUtils.millis2String(firstItem.updateTime * 1000, "yyyy/MM/dd HH:mm")
                } else {
                    null
                }
            } else {
                // With nothing selected, the result is an empty name and an empty map.
                name = ""
            }
            return Pair(name, headers)
    }

    override fun getCodes(): List<Int> =
        mediaAdapter.selectedItems.keys.toList()

    /**
     * True when any selected item has parentId 0; false when nothing is selected.
     */
    override fun isSupported(): Boolean =
        mediaAdapter.selectedItems.values.any { it.parentId == 0 }

    override fun getIndex(): Int = tabId

    /**
     * 更新视图可见性
     */
    private fun updateViewVisibility() {
        // isPaused here means the list is not empty: true shows the list, false shows the empty
        // view.
        when (isPaused()) {
            true -> binding?.run {
                fastScrollView.show()
                llEmptyView.hide()
            }
            false -> binding?.run {
                fastScrollView.hide()
                llEmptyView.show()
            }
        }
    }

    override fun isPaused(): Boolean = mediaAdapter.items.isNotEmpty()

    /**
     * Does nothing before the first load. The flag is cleared before reloading, so repeated calls
     * reload only once per request.
     */
    override fun reset() {
        if (!loaded) return
        if (needsRefresh) {
            needsRefresh = false
            loadVideoData(scrollTop = true)
        }
    }

    /**
     * The first load scrolls to the top and does not force a reload.
     */
    override fun onLazyLoad() {
        loadVideoData()
    }

    override fun isEventBusEnabled(): Boolean = true
}

/*
 * Shows a grid of photo and video items with title rows for one tab of a media screen, and runs
 * selection mode on it. State lives in an activity-scoped MediaViewModel. Data flows from
 * MediaViewModel.loadAlbumsData, through this class's loadAlbumsData, into PhotosAdapter. A
 * QuickAdapterHelper puts a spacer header in front of the grid: 80 dp normally, 180 dp while
 * selecting. Several tabs share the view model, so the selection and download messages carry a tab
 * number, and this fragment ignores any that don't match fromTab. Clicks report selection counts
 * back through progressLiveData and deleteDoneLiveData, and the MediaProvider overrides expose the
 * selected ids and details of the first one. Deletion events from EventBus reload at once for the
 * active source, or else set pendingReload for reset to act on.
 */
package com.quatelin.cloud.media.photos

import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import adapters.SpaceHeaderAdapter
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.quatelin.cloud.bean.PhotosWrapBean
import app.cloud.databinding.FragmentPhotosBinding
import com.quatelin.cloud.media.MediaProvider
import com.quatelin.cloud.media.MediaViewModel
import com.quatelin.libbase.base.LazyFragment
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.show
import app.floating.event.CloudFileSyncEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import cloud.nortatec.CloudUtils

class PhotosFragment : LazyFragment<FragmentPhotosBinding>(FragmentPhotosBinding::inflate), MediaProvider {
    /**
     * Built by loadAlbumsData, and rebuilt only when the grid's span count no longer matches
     * columnCount. It stays null until the first load.
     */
    private var itemDecoration: PhotosItemDecoration? = null
    /**
     * Set when a deletion event arrives while another source is shown. reset clears it and
     * reloads, scrolling to the top.
     */
    private var pendingReload = false
    private var fromTab = TAB_0
    private val mediaViewModelDelegate: MediaViewModel by activityViewModels()
    private val adapter = PhotosAdapter()
    /**
     * Spacer headers are created on first use. The same two instances are swapped in and out, so
     * their heights can be read back for offset arithmetic.
     */
    private val largeThumbSize by lazy { createLargeThumbSize() }
    private val smallThumbSize by lazy { createSmallThumbSize() }
    /**
     * The recycler view is given concatAdapter.adapter, not PhotosAdapter directly, so the spacer
     * header sits before the photo rows.
     */
    private val concatAdapter =
        QuickAdapterHelper.Builder(adapter)
            .build()
    /**
     * Only the first selected item is described. Dimensions are null unless width times height is
     * positive, and each time is null unless it is positive. Times are in seconds and are
     * multiplied by 1000 for millis2String, so 1000 becomes 1,000,000 ms. With nothing selected,
     * this returns an empty name and an empty map. The LinkedHashMap keeps the rows in insertion
     * order.
     */
    override fun getHeaderPair(): Pair<String, LinkedHashMap<String, String?>> {
        val linkedMap = LinkedHashMap<String, String?>()
        val list = mediaViewModelDelegate.findItemsByIds(getCodes())
        val item = list.firstOrNull()
        val fileName = item?.let {
            val fileName = it.name
            val resolution = "${it.width}x${it.height}"
            linkedMap[getString2(com.quatelin.libresource.R.string.dimensions)] = if (it.width * it.height > 0) resolution else null
            linkedMap[getString2(com.quatelin.libresource.R.string.size)] = it.totalSize.formatFileSize()
            linkedMap[getString2(com.quatelin.libresource.R.string.captured_time)] = if (it.captureTime <= 0L) null else {
                TimeUtils.millis2String(it.captureTime * 1000L, "yyyy/MM/dd HH:mm")
            }
            linkedMap[getString2(com.quatelin.libresource.R.string.created)] = if (it.createTime <= 0L) null else {
                TimeUtils.millis2String(it.createTime * 1000L, "yyyy/MM/dd HH:mm")
            }
            linkedMap[getString2(com.quatelin.libresource.R.string.modified)] = if (it.updateTime <= 0L) null else {
                TimeUtils.millis2String(it.updateTime * 1000L, "yyyy/MM/dd HH:mm")
            }
            fileName
        } ?: ""
        return Pair(fileName, linkedMap)
    }

    override fun getCodes(): List<Int> {
        return adapter.selectedIds.toList()
    }

    override fun isSupported(): Boolean {
        // True when at least one selected item has parentId 0; false when nothing is selected.
        return mediaViewModelDelegate.findItemsByIds(getCodes()).any { it.parentId == 0 }
    }

    fun getPendingReloadFlag(): Boolean = pendingReload

    fun setPendingReloadFlag(pendingReload: Boolean) {
        this.pendingReload = pendingReload
    }

    /**
     * True whenever the adapter holds any row, title rows included.
     */
    override fun isPaused(): Boolean = adapter.items.isNotEmpty()

    /**
     * Does nothing before the first lazy load. A pending reload takes priority. Otherwise a reload
     * happens only if a decoration already exists and its column count differs from the view
     * model's.
     */
    override fun reset() {
        if (!loaded) return
        if (pendingReload) {
            pendingReload = false
            loadAlbumsData(true)
        } else if (itemDecoration != null && (itemDecoration == null || mediaViewModelDelegate.columnCount != itemDecoration?.columnCount)) {
            loadAlbumsData(true)
        }
        if (isPaused()) {
            mediaViewModelDelegate.showLoading()
        } else {
            mediaViewModelDelegate.hideLoading()
        }
    }

    override fun getIndex(): Int = fromTab

    override fun initView(savedInstanceState: Bundle?) {
        binding?.fastScrollView?.let { fastScrollView ->
            fastScrollView.recyclerView.apply {
                adapter = concatAdapter.adapter
                itemAnimator = null
            }
            // Clicks closer than 50 ms apart are dropped.
            adapter.setOnDebouncedItemClick(50L) { _, _, position ->
                adapter.getItem(position)?.let { item ->
                    if (!adapter.selectMode) {
                        if (item.isTitle) {
                            // 如果是标题且不在选择模式，不执行任何操作
                            return@setOnDebouncedItemClick
                        }
                        // The preview list holds only the clicked item's kind: videos, or images.
                        // It includes only entries with a positive fileId, taken in adapter order.
                        val condition: (PhotosWrapBean) -> Boolean = if (item.isVideo) ::isPlayableVideo else ::isImage
                        val filteredList = adapter.items.filter { !it.isTitle && condition(it) }.map { it.fileId }
                        val items = mediaViewModelDelegate.findItemsByIds(filteredList)
                        val targetItem = items.find { it.id == item.fileId }
                        targetItem?.let {
                            CloudUtils.openPreview(fastScrollView.context, it, items, 0)
                        }
                    } else {
                        // A title click toggles its whole group and publishes the counts here. A
                        // single item goes through toggleItemSelection, which publishes them
                        // itself, so the early return avoids publishing twice.
                        if (item.isTitle) {
                            adapter.toggleTitleSelection(item, position)
                        } else {
                            toggleItemSelection(position)
                            return@setOnDebouncedItemClick
                        }
                        mediaViewModelDelegate.progressLiveData.value = Pair(fromTab, adapter.selectedCount)
                        mediaViewModelDelegate.deleteDoneLiveData.value = adapter.isAllSelected
                    }
                }
            }
            // Tapping a checkbox enters select mode straight away and toggles the group at that
            // position, then tells the other observers that this tab is selecting.
            adapter.addOnDebouncedChildClick(com.quatelin.cloud.R.id.ivNormalCheckBox) { _, _, position ->
                adapter.getItem(position)?.let { item ->
                    adapter.enterSelectMode()
                    adapter.toggleTitleSelection(item, position)
                    mediaViewModelDelegate.selectionLiveData.value = Pair(fromTab, true)
                    mediaViewModelDelegate.deleteDoneLiveData.value = adapter.isAllSelected
                }
            }
            adapter.setOnItemLongClickListener { _, _, position ->
                if (mediaViewModelDelegate.refreshing || adapter.getItem(position)?.isTitle != false) {
                    return@setOnItemLongClickListener false
                }
                // Publishing first lets this fragment's own selection observer enter select mode
                // before the item is toggled. setValue dispatches immediately to active observers.
                mediaViewModelDelegate.selectionLiveData.value = Pair(fromTab, true)
                toggleItemSelection(position)
                return@setOnItemLongClickListener true
            }
        }
        setupScrollListener()
        observeViewModel()
        // A new instance waits for onLazyLoad; a restored one loads here.
        savedInstanceState?.let { loadAlbumsData() }
    }

    fun setupScrollListener() {
        binding?.fastScrollView?.setScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any vertical movement hides the loading state. Going idle shows it again, and
                // settling hides it.
                if (dy != 0) {
                    mediaViewModelDelegate.hideLoading()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> mediaViewModelDelegate.showLoading()
                    RecyclerView.SCROLL_STATE_SETTLING -> mediaViewModelDelegate.hideLoading()
                }
            }
        })
    }

    private fun observeViewModel() {
        mediaViewModelDelegate.apply {
            selectionLiveData.observe(viewLifecycleOwner) { (fromTab, isSelected) ->
                if (fromTab != this@PhotosFragment.fromTab) return@observe
                val totalOffsetHeight = binding?.fastScrollView?.totalOffsetHeight ?: 0
                // This is the height of the header now in place, or 0 if none is attached.
                val shownHeaderHeight = (concatAdapter.beforeAdapterList.firstOrNull() as? SpaceHeaderAdapter)?.getSpaceHeight() ?: 0
                val offset: Int
                if (isSelected) {
                    adapter.enterSelectMode()
                    concatAdapter.clearBeforeAdapters()
                    concatAdapter.addBeforeAdapter(largeThumbSize)
                    // The header shown is swapped for the large one, so the total grows by their
                    // difference: 100dp from the 80dp header, nothing when the 180dp one is
                    // already shown.
                    offset = totalOffsetHeight - shownHeaderHeight + (largeThumbSize.getSpaceHeight() ?: 0)
                } else {
                    adapter.exitSelectMode()
                    concatAdapter.clearBeforeAdapters()
                    concatAdapter.addBeforeAdapter(smallThumbSize)
                    // Leaving select mode reverses the swap. A 180 dp header with a 1180 dp total
                    // becomes 1180 - 180 + 80 = 1080.
                    offset = totalOffsetHeight - shownHeaderHeight + (smallThumbSize.getSpaceHeight() ?: 0)
                }
                binding?.fastScrollView?.totalOffsetHeight = offset
                progressLiveData.value = Pair(this@PhotosFragment.fromTab, adapter.selectedCount)
                sortChangedLiveData.value = Pair(isSelected, adapter.selectedCount)
            }
            downloadStateLiveData.observe(viewLifecycleOwner) { (fromTab, selectAll) ->
                if (fromTab != this@PhotosFragment.fromTab) return@observe
                // Only this tab's selection is changed, and the new count is reported back.
                if (selectAll) adapter.selectAll() else adapter.clearSelectionAndNotify()
                progressLiveData.value = Pair(this@PhotosFragment.fromTab, adapter.selectedCount)
            }
            // Any change reloads the list, whatever tab sent it.
            selectedIdsLiveData.observe(viewLifecycleOwner) {
                this@PhotosFragment.loadAlbumsData()
            }
        }
    }

    /**
     * This is the single-item toggle path. Every call republishes the selected count and whether
     * everything is selected.
     */
    private fun toggleItemSelection(position: Int) {
        adapter.toggleSelection(position)
        mediaViewModelDelegate.progressLiveData.value = Pair(fromTab, adapter.selectedCount)
        mediaViewModelDelegate.deleteDoneLiveData.value = adapter.isAllSelected
    }

    fun loadAlbumsData(scrollTop: Boolean = false, force: Boolean = false) {
        // Calls made before the lazy load are dropped. The coroutine belongs to the view
        // lifecycle, so it is cancelled if the view is destroyed mid-load.
        if (!loaded) return
        viewLifecycleOwner.lifecycleScope.launch {
            val photos = mediaViewModelDelegate.loadAlbumsData(force)
            binding?.fastScrollView?.apply {
                // The layout manager and decoration are only replaced when the span count changes.
                // The old decoration is removed first so that two never stack.
                if (recyclerView.layoutManager !is GridLayoutManager || (recyclerView.layoutManager as GridLayoutManager).spanCount != mediaViewModelDelegate.columnCount) {
                    recyclerView.layoutManager = QuickGridLayoutManager(context, mediaViewModelDelegate.columnCount)
                    itemDecoration?.let { binding?.fastScrollView?.recyclerView?.removeItemDecoration(it) }
                    itemDecoration = PhotosItemDecoration(mediaViewModelDelegate.columnCount, 1f.dpToPx(), photos)
                    binding?.fastScrollView?.recyclerView?.addItemDecoration(itemDecoration!!)
                }
            }
            // The work in this callback runs only after the list diff is committed. That way the
            // header reset and the offset are measured against the new rows.
            adapter.submitList(photos) {
                if (scrollTop) {
                    binding?.fastScrollView?.recyclerView?.scrollToPosition(0)
                }
                concatAdapter.clearBeforeAdapters()
                concatAdapter.addBeforeAdapter(smallThumbSize)
                photos.lastOrNull()?.let {
                    // The scroll range is the bottom edge of the last row plus the header. For
                    // example, offsetHeight 2000, itemHeight 120 and a 240 px header give 2360. An
                    // empty list leaves the previous value unchanged.
                    val offsetHeight = it.offsetHeight + it.itemHeight + (smallThumbSize.getSpaceHeight() ?: 0)
                    binding?.fastScrollView?.totalOffsetHeight = offsetHeight
                }
                updateViewVisibility()
            }
        }
    }

    private fun updateViewVisibility() {
        // Rows present shows the grid and hides the empty view; no rows does the reverse.
        if (isPaused()) {
            binding?.fastScrollView?.show()
            binding?.llEmptyView?.hide()
            mediaViewModelDelegate.showLoading()
        } else {
            binding?.fastScrollView?.hide()
            binding?.llEmptyView?.show()
            mediaViewModelDelegate.hideLoading()
        }
    }

    override fun isEventBusEnabled(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoDelete(event: CloudFileSyncEvent) {
        // Only events whose flag is true and that carry at least one id are handled. Null ids are
        // dropped before removal.
        if (event.getFlag() == true && event.getIds()?.isNotEmpty() == true) {
            mediaViewModelDelegate.removeLocalItems(event.getIds()!!.filterNotNull())
            // The list reloads now only if this tab's source is the one the view model is showing.
            // Otherwise the reload waits for reset.
            if (mediaViewModelDelegate.sourceType == fromTab) {
                loadAlbumsData()
            } else {
                pendingReload = true
            }
        }
    }

    override fun onLazyLoad() = loadAlbumsData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the fragment falls back to TAB_0.
        fromTab = arguments?.getInt(EXTRA_FROM_TAB) ?: TAB_0
    }

    companion object {
        const val TAB_1 = 1
        const val TAB_2 = 2
        const val TAB_3 = 3
        const val TAB_5 = 5
        const val TAB_0 = 0
        const val EXTRA_FROM_TAB = "extra_from_tab"

        fun newInstance(type: Int = TAB_0): PhotosFragment = PhotosFragment().apply {
            arguments = Bundle().apply { putInt(EXTRA_FROM_TAB, type) }
        }

        private fun createLargeThumbSize() = SpaceHeaderAdapter(180f.dpToPx())

        private fun createSmallThumbSize() = SpaceHeaderAdapter(80f.dpToPx())

        /**
         * Items with fileId 0 or below are left out of previews.
         */
        private fun isPlayableVideo(it: PhotosWrapBean) = it.isVideo && it.fileId > 0

        private fun isImage(it: PhotosWrapBean) = !it.isVideo && it.fileId > 0
    }
}

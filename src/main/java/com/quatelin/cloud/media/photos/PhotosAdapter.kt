/*
 * Drives a photo grid that mixes date header rows and photo or video thumbnail rows, all built
 * from PhotosWrapBean items. The item type resolver picks header or content from isTitle, and
 * header rows span a full row. Selection state lives in selectMode and selectedIds, a set of file
 * IDs that every bind reads. The selection methods change that set and then notify with a
 * MediaItemPayload carrying checkChange, so only the check boxes rebind rather than whole rows.
 * The two offset lookups turn a scroll offset into an item index using each item's offsetHeight
 * and itemHeight.
 */
package com.quatelin.cloud.media.photos

import base.BaseMediaAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.quatelin.cloud.bean.PhotosWrapBean
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.cloud.media.MediaItemPayload
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.loadImage
import com.quatelin.libbase.common.loadSizedImage
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libresource.R
import databinding.ItemPhotoBinding
import databinding.ItemPhotoTitleBinding

/**
 * 照片多 ItemType 适配器。
 *
 * 内部有两种 itemType：标题项 [TYPE_TITLE] 和内容项 [TYPE_CONTENT]。
 * 标题项 fullSpan=true，独占整行。
 *
 * [selectedIds] 用于记录当前选中的文件 ID 集合。
 */
class PhotosAdapter : BaseMediaAdapter<PhotosWrapBean, RecyclerView.ViewHolder>(PhotosDiffCallback()) {

    /** 当前选择模式 */
    var selectMode: Boolean = false

    /** 选中的文件 ID 集合 */
    var selectedIds: LinkedHashSet<Int> = LinkedHashSet()

    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_CONTENT = 1

        /** 根据数据返回对应 viewType，在适配器初始化时注册 */
        private fun getItemType(index: Int, data: List<PhotosWrapBean?>): Int {
            // A null entry at index makes the !! throw a NullPointerException, so the data list
            // must not hold nulls.
            return when (data[index]!!.isTitle) {
                true -> TYPE_TITLE
                else -> TYPE_CONTENT
            }
        }
    }

    init {
        // 标题项：独占整行（fullSpan=true）
        addItemType(TYPE_TITLE, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<PhotosWrapBean, TitleViewHolder> {
            // Returning true makes every header take the whole row whatever the grid's span count
            // is.
            override fun isFullSpanItem(itemType: Int): Boolean = true

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): TitleViewHolder {
                return TitleViewHolder(ItemPhotoTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            override fun onBind(holder: TitleViewHolder, position: Int, item: PhotosWrapBean?) {
                // 首次绑定（全量刷新）
                item?.let { bindTitleItem(holder, it) }
            }

            override fun onBind(
                holder: TitleViewHolder,
                position: Int,
                item: PhotosWrapBean?,
                payloads: List<Any>
            ) {
                // No payloads means a full refresh, so it goes to the default path instead of
                // patching single fields.
                if (payloads.isEmpty()) {
                    super.onBind(holder, position, item, payloads)
                    return
                }
                val bean = item ?: return
                // Payloads that are not MediaItemPayload are skipped, and the rest are applied in
                // the order they arrived.
                payloads.forEach { payload ->
                    applyTitlePayload(bean, payload as? MediaItemPayload ?: return@forEach, holder.binding)
                }
            }
        })

        // 内容项
        addItemType(TYPE_CONTENT, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<PhotosWrapBean, ContentViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ContentViewHolder {
                return ContentViewHolder(ItemPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            override fun onBind(holder: ContentViewHolder, position: Int, item: PhotosWrapBean?) {
                if (item == null) return
                bindContentItem(holder, position, item)
            }

            override fun onBind(
                holder: ContentViewHolder,
                position: Int,
                item: PhotosWrapBean?,
                payloads: List<Any>
            ) {
                if (payloads.isEmpty()) {
                    super.onBind(holder, position, item, payloads)
                    return
                }
                val bean = item ?: return
                // 只处理 MediaItemPayload 中的选中状态刷新
                payloads.forEach { payload ->
                    applyCheckPayload(bean, payload as? MediaItemPayload ?: return@forEach, holder.binding)
                }
            }
        })
        setItemTypeResolver { index, data -> getItemType(index, data) }
    }

    // ========== 标题项绑定 ==========

    private fun bindTitleItem(holder: TitleViewHolder, item: PhotosWrapBean) {
        val binding = holder.binding
        binding.tvDuration.setTextSafe(item.getShowDate(context))
        updateCheckState(binding, item)
    }

    private fun applyTitlePayload(item: PhotosWrapBean, payload: MediaItemPayload, binding: ItemPhotoTitleBinding) {
        // checkChange and titleChange are checked separately, so one payload can refresh both the
        // check state and the date.
        if (payload.checkChange == true) updateCheckState(binding, item)
        if (payload.titleChange == true) {
            // 重新绑定日期
            binding.tvDuration.setTextSafe(item.getShowDate(context))
        }
    }

    private fun updateCheckState(binding: ItemPhotoTitleBinding, item: PhotosWrapBean) {
        // 普通模式：显示 ivNormalCheckBox，选择模式：显示 ivCheckBox
        binding.ivNormalCheckBox.visibility = if (selectMode) View.GONE else View.VISIBLE
        binding.ivCheckBox.visibility = if (selectMode) View.VISIBLE else View.GONE

        if (selectMode) {
            // 判断该标题下的内容项是否全部选中
            val idsList = item.idsList
            // A null idsList counts as not all selected, while an empty list counts as all
            // selected because all() on an empty list is true.
            val allSelected = idsList?.all { id -> id in selectedIds } ?: false
            binding.ivCheckBox.isSelected = allSelected
        }
    }

    // ========== 内容项绑定 ==========

    private fun bindContentItem(holder: ContentViewHolder, position: Int, item: PhotosWrapBean) {
        // Logs every content bind together with its position under a fixed tag.
        LogUtils.wTag("photosdev", "onBindContentItem: $position")

        val binding = holder.binding
        // 加载缩略图
        binding.ivContent.loadThumbnail(item.fileId)
        // 更新选中状态
        updateCheckBox(binding, item)
        // 视频时长：仅视频且 duration>0 显示
        binding.bindDuration(item)
    }

    private fun applyCheckPayload(item: PhotosWrapBean, payload: MediaItemPayload, binding: ItemPhotoBinding) {
        if (payload.checkChange == true) updateCheckBox(binding, item)
    }

    private fun updateCheckBox(binding: ItemPhotoBinding, item: PhotosWrapBean) {
        binding.ivCheckBox.visibility = if (selectMode) View.VISIBLE else View.GONE
        // Both conditions must hold, so IDs still in the set do not show as ticked outside select
        // mode.
        binding.ivCheckBox.isSelected = item.fileId in selectedIds && selectMode
    }

    private fun ImageView.loadThumbnail(fileId: Int) {
        // Skips the load when the view's context is no longer a live activity.
        if (!ActivityUtils.isActivityAlive(context)) return
        val uploadFile = CloudFileManager.getUploadFilePath(fileId)
        // A local upload path is used when one exists; otherwise the image is loaded by file ID.
        // Both cases use the same placeholder colour.
        if (uploadFile.isNullOrEmpty()) {
            loadSizedImage(fileId, R.color.color_f5f5f5)
        } else {
            loadImage(uploadFile, R.color.color_f5f5f5)
        }
    }

    private fun ItemPhotoBinding.bindDuration(item: PhotosWrapBean) {
        // The else branch hides the label because holders are reused, so a photo must not keep a
        // previous video's duration.
        if (item.isVideo && item.duration > 0) {
            tvDuration.setTextSafe(item.duration.formatDuration())
            tvDuration.show()
        } else {
            tvDuration.hide()
        }
    }

    // ========== ViewHolders ==========

    class TitleViewHolder(val binding: ItemPhotoTitleBinding) : RecyclerView.ViewHolder(binding.root)

    class ContentViewHolder(val binding: ItemPhotoBinding) : RecyclerView.ViewHolder(binding.root)

    // ========== 选择操作 ==========

    /**
     * 切换 position 处 Item 的选中状态，并刷新 checkBox UI。
     */
    fun toggleSelection(position: Int) {
        /**
         * An out-of-range position or a null item leaves the selection unchanged.
         */
        val item = getItem(position) ?: return
        if (selectedIds.contains(item.fileId)) {
            selectedIds.remove(item.fileId)
        } else {
            selectedIds.add(item.fileId)
        }

        // 刷新内容项 checkbox
        notifyItemChanged(position, MediaItemPayload(checkChange = true))
        // 刷新所属标题项的 ivCheckBox
        notifyItemChanged(item.titleIndex, MediaItemPayload(checkChange = true))
    }

    /**
     * 全选所有内容项
     */
    fun selectAll() {
        // Clearing first drops any IDs that are no longer in the list.
        selectedIds.clear()
        // Headers add no ID but are still notified, so their ticks are recomputed from the new
        // set.
        items.forEachIndexed { index, photos ->
            if (!photos.isTitle) {
                selectedIds.add(photos.fileId)
            }
            notifyItemChanged(index, MediaItemPayload(checkChange = true))
        }
    }

    fun clearSelectionAndNotify() {
        selectedIds.clear()
        // Sends one notify per item, so n items cause n partial rebinds.
        items.forEachIndexed { index, _ ->
            notifyItemChanged(index, MediaItemPayload(checkChange = true))
        }
    }

    fun enterSelectMode() {
        // The guard stops a repeated call from wiping a selection that is already in progress.
        if (selectMode) return
        selectMode = true
        selectedIds.clear()
        items.forEachIndexed { index, _ ->
            notifyItemChanged(index, MediaItemPayload(checkChange = true))
        }
    }

    fun exitSelectMode() {
        if (!selectMode) return
        selectMode = false
        // Clearing here means no IDs carry over into the next select mode.
        selectedIds.clear()
        items.forEachIndexed { index, _ ->
            notifyItemChanged(index, MediaItemPayload(checkChange = true))
        }
    }

    /**
     * 全选 / 取消标题下所有内容项。
     *
     * 判断逻辑：
     * - 若 title 下所有内容项均已选中 → 取消全部选中
     * - 否则 → 全选该 title 下所有内容项
     */
    fun toggleTitleSelection(titleBean: PhotosWrapBean, titlePosition: Int) {
        val idsList = titleBean.idsList ?: return
        // With an empty idsList, allSelected is true and removeAll does nothing, so the call
        // changes nothing.
        val allSelected = selectedIds.containsAll(idsList)

        if (allSelected) {
            // 取消全选
            selectedIds.removeAll(idsList.toSet())
        } else {
            // 全选
            selectedIds.addAll(idsList)
        }

        // 刷新 title 及其下所有 content item 的 checkbox
        val startPos = titlePosition
        // Assumes the header's content rows follow it directly. For example, titlePosition 10 with
        // 3 IDs gives endPos 13, and the count of 4 covers positions 10 to 13.
        val endPos = startPos + idsList.size
        notifyItemRangeChanged(startPos, endPos - startPos + 1, MediaItemPayload(checkChange = true))
    }

    /** 当前选中数量 */
    val selectedCount: Int get() = selectedIds.size

    /**
     * 是否已全选（选中数量等于所有内容项数量）
     */
    val isAllSelected: Boolean
        get() {
            if (!selectMode) return false
            // Only sizes are compared, so this is right only while selectedIds holds nothing but
            // IDs of content items currently in the list.
            val totalContent = items.count { !it.isTitle }
            return selectedIds.size == totalContent
        }

    /**
     * 根据滚动偏移量查找对应 item 索引
     */
    fun findPositionByOffset(offset: Int): Int {
        // An offset of 0 maps straight to the first item without a scan.
        if (offset == 0) return 0
        items.forEachIndexed { index, photos ->
            val itemOffset = photos.offsetHeight
            // Picks the first item whose bottom edge reaches the offset. For example, offsetHeight
            // 300 and itemHeight 120 give 420, which covers an offset of 400, so that index is
            // returned. If no item reaches the offset, the last index is returned.
            if (itemOffset + photos.itemHeight >= offset) {
                return index
            }
        }
        return items.lastIndex
    }

    /**
     * 根据偏移量，查找对应 item 的 index 及偏移差
     */
    fun findIndexAndOffset(offset: Int): Pair<Int, Int> {
        if (offset == 0) return Pair(0, 0)
        items.forEachIndexed { index, photos ->
            val itemOffset = photos.offsetHeight
            // Picks the first item whose top is at or past the offset and pairs it with the gap
            // between the two. For example, offset 250 and a top of 300 give the pair index and
            // 50. If nothing is found, the result is (0, 0), the same as for offset 0.
            if (itemOffset >= offset) {
                return Pair(index, (items.getOrNull(index)?.offsetHeight ?: 0) - offset)
            }
        }
        return Pair(0, 0)
    }
}

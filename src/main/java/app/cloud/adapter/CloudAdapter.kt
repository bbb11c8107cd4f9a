/*
 * Lists cloud files through the diffing base adapter and adds a selection mode keyed by file id.
 * Selection changes notify rows with a checkChange payload, so bindPayloads redraws only the check
 * box and info line rather than reloading covers. Lists submitted through the two-argument
 * submitList, including appendList, call the onDataChanged listener once they are shown.
 */
package app.cloud.adapter

import adapter.BaseCloudListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cloud.databinding.ItemCloudFileBinding
import com.blankj.utilcode.util.TimeUtils
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.isAudio
import com.quatelin.libbase.common.isVideo
import com.quatelin.libbase.common.loadImage
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libhttp.bean.CloudItem
import com.quatelin.libresource.R

/**
 * The server list of one cloud folder (CloudChildActivity): rows of item_cloud_file_layout, with
 * a selection mode keyed by file id. Missing from the first commit; written from its caller.
 */
class CloudAdapter : BaseCloudListAdapter<CloudItem, CloudAdapter.CloudViewHolder>(CloudItemDiffCallback()) {

    /**
     * Check boxes are shown, and can be selected, only while this is true.
     */
    private var selectionMode = false

    // 已选条目：id -> 条目
    private val selectedItems = LinkedHashMap<Int, CloudItem>()

    private var onDataChanged: (() -> Unit)? = null

    inner class CloudViewHolder(
        parent: ViewGroup,
        val binding: ItemCloudFileBinding = ItemCloudFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)

    fun setOnDataChangedListener(listener: () -> Unit) {
        onDataChanged = listener
    }

    /**
     * The caller's runnable runs before onDataChanged. Edits from addItem, removeItem and
     * updateItem go through the one-argument submitList and do not fire the listener.
     */
    override fun submitList(list: List<CloudItem>?, runnable: Runnable?) {
        super.submitList(list) {
            runnable?.run()
            onDataChanged?.invoke()
        }
    }

    fun appendList(list: List<CloudItem>, runnable: Runnable?) = appendItems(list, runnable)

    fun isSelectionMode() = selectionMode

    fun startSelectionMode() {
        selectionMode = true
        selectedItems.clear()
        // Every row is rebound with a payload, so the covers keep their images.
        notifyItemRangeChanged(0, itemCount, CloudPayload(checkChange = true))
    }

    fun exitSelectionMode() {
        selectionMode = false
        selectedItems.clear()
        notifyItemRangeChanged(0, itemCount, CloudPayload(checkChange = true))
    }

    fun toggleSelection(position: Int) {
        // A position with no item is ignored.
        val item = getItem(position) ?: return
        // A missing id is added and a present one removed: tapping the row of file 7 twice selects
        // it and then clears it.
        if (selectedItems.remove(item.id) == null) {
            selectedItems[item.id] = item
        }
        notifyItemChanged(position, CloudPayload(checkChange = true))
    }

    /** Enters selection mode with the row at position selected. */
    fun selectFrom(position: Int) {
        // startSelectionMode clears first, so only this row ends up selected.
        startSelectionMode()
        toggleSelection(position)
    }

    fun selectAll() {
        // Selection is keyed by id, so items that share an id count once.
        items.forEach { selectedItems[it.id] = it }
        notifyItemRangeChanged(0, itemCount, CloudPayload(checkChange = true))
    }

    fun deselectAll() {
        selectedItems.clear()
        notifyItemRangeChanged(0, itemCount, CloudPayload(checkChange = true))
    }

    /**
     * False outside selection mode or on an empty list. With 3 items and 3 selected ids it is
     * true.
     */
    fun isAllSelected() = selectionMode && items.isNotEmpty() && selectedItems.size == items.size

    fun selectedCount() = selectedItems.size

    /**
     * Returns the live map, in selection order; later selections show through it.
     */
    fun getSelectedItems(): Map<Int, CloudItem> = selectedItems

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) = CloudViewHolder(parent)

    override fun bindPayloads(holder: CloudViewHolder, position: Int, item: CloudItem?, payloads: List<Any>) {
        // Only the first payload is looked at. Any other kind, or a null item, falls back to a
        // full bind.
        val payload = payloads.firstOrNull() as? CloudPayload
        if (payload == null || item == null) {
            super.bindPayloads(holder, position, item, payloads)
            return
        }
        if (payload.coverChange) {
            holder.binding.ivCover.loadImage(item.thumbUrl)
        }
        bindCheckBox(holder, item)
        bindInfo(holder, item)
    }

    override fun bindItem(holder: CloudViewHolder, position: Int, data: CloudItem?) {
        // A null item binds nothing.
        val item = data ?: return
        holder.binding.tvFileName.setTextSafe(item.name)
        holder.binding.ivCover.loadImage(item.thumbUrl)
        // Duration shows only for audio or video names with a positive duration; null or 0 hides
        // it.
        if ((item.name.isVideo() || item.name.isAudio()) && (item.duration ?: 0f) > 0f) {
            // The fractional part is dropped: 125.9 becomes 125.
            holder.binding.tvDuration.setTextSafe(item.duration!!.toLong().formatDuration())
            holder.binding.tvDuration.show()
        } else {
            holder.binding.tvDuration.hide()
        }
        if (item.sourcePage.isNullOrEmpty()) holder.binding.ivSourLink.hide() else holder.binding.ivSourLink.show()
        bindCheckBox(holder, item)
        bindInfo(holder, item)
    }

    private fun bindCheckBox(holder: CloudViewHolder, item: CloudItem) {
        if (selectionMode) holder.binding.ivCheckBox.show() else holder.binding.ivCheckBox.makeInvisible()
        holder.binding.ivCheckBox.isSelected = selectionMode && selectedItems.containsKey(item.id)
    }

    private fun bindInfo(holder: CloudViewHolder, item: CloudItem) {
        // updateTime is in seconds; the watched suffix shows only for a positive percentage.
        var info = TimeUtils.millis2String(item.updateTime * 1000L, "yyyy/MM/dd HH:mm") + " · " + item.totalSize.formatFileSize()
        if ((item.watchedPercent ?: 0) > 0) {
            // watchedPercent is passed as the format argument of the watched string.
            info += " · " + getString2(R.string.watched, item.watchedPercent ?: 0)
        }
        holder.binding.tvFileInfo.text = info
    }
}

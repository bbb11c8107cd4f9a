/*
 * Shows CloudItem rows with an ellipsized name, a date · size · watched line and a checkbox, and
 * runs a multi-select mode on top of them. A full bind draws all three parts. A bind carrying
 * MediaItemPayload objects redraws only the parts they flag, and both selection changes and diff
 * updates refresh rows this way. Selection lives in selectedItems keyed by item id, and the
 * selection methods update it, then notify the affected positions with a checkChange payload.
 */
package com.quatelin.cloud.media.audio

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.cloud.media.MediaItemPayload
import com.quatelin.libbase.common.setEllipsizedByLines
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libresource.R
import com.quatelin.room.bean.CloudItem
import app.cloud.databinding.AdapterAudiosItemBinding

class AudioAdapter : BaseQuickAdapter<CloudItem, AudioAdapter.AudioViewHolder>() {

    // Selection Mode State
    var selectionMode = false
    /**
     * Keyed by id, so a selection follows the item rather than its row position; insertion order
     * is kept.
     */
    val selectedItems: LinkedHashMap<Int, CloudItem> = LinkedHashMap()

    inner class AudioViewHolder(
        parent: ViewGroup,
        val binding: AdapterAudiosItemBinding =
            AdapterAudiosItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): AudioViewHolder {
        return AudioViewHolder(parent)
    }

    override fun onBindViewHolder(holder: AudioViewHolder, position: Int, item: CloudItem?) {
        if (item == null) return
        bindFileName(item, holder.binding)
        bindFileInfo(item, holder.binding)
        bindCheckBox(item, holder.binding)
    }

    override fun onBindViewHolder(
        holder: AudioViewHolder,
        position: Int,
        item: CloudItem?,
        payloads: List<Any>
    ) {
        // No payloads means a full rebind, which super routes to the three-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, item, payloads)
        } else if (item != null) {
            // Several payloads can arrive for one row; anything that isn't a MediaItemPayload is
            // ignored.
            payloads.forEach { item1 ->
                (item1 as? MediaItemPayload)?.let { payload ->
                    applyPayload(item, payload, holder.binding)
                }
            }
        }
    }

    private fun applyPayload(item: CloudItem, payload: MediaItemPayload, binding: AdapterAudiosItemBinding) {
        if (payload.fileNameChange == true) {
            // Clears the cached ellipsized text so bindFileName works it out again from the new
            // name instead of reusing the old one.
            item.displayName = ""
            bindFileName(item, binding)
        }
        if (payload.fileInfoChange == true) {
            bindFileInfo(item, binding)
        }
        if (payload.checkChange == true) {
            bindCheckBox(item, binding)
        }
    }

    private fun bindFileName(item: CloudItem, binding: AdapterAudiosItemBinding) {
        // The callback stores the ellipsized result in item.displayName, which later binds pass
        // back in.
        binding.tvFileName.setEllipsizedByLines(item.name, item.displayName) { ellipsized ->
            item.displayName = ellipsized
        }
    }

    private fun bindFileInfo(item: CloudItem, binding: AdapterAudiosItemBinding) {
        // updateTime is multiplied by 1000 before formatting, so it is taken as seconds.
        val date = TimeUtils.millis2String(item.updateTime * 1000L, "yyyy/MM/dd HH:mm")
        val size = formatFileSize(item.totalSize)
        var info = "$date · $size"
        if (item.watchedPercent > 0) {
            info += " · ${getString2(R.string.watched, item.watchedPercent)}"
        }
        binding.tvFileInfo.text = info
    }

    private fun bindCheckBox(item: CloudItem, binding: AdapterAudiosItemBinding) {
        // Outside selection mode the normal icon shows and the selection checkbox stays invisible
        // but keeps its space; isSelected also requires selectionMode, so leftover ids never show
        // as checked.
        binding.ivNormalCheckBox.isGone = selectionMode
        binding.ivCheckBox.apply {
            isInvisible = !selectionMode
            isSelected = selectedItems.containsKey(item.id) && selectionMode
        }
    }

    fun enterSelectionMode() {
        if (!selectionMode) {
            selectionMode = true
            selectedItems.clear()
            this@AudioAdapter.items.forEachIndexed { index, _ ->
                notifyItemChanged(index, MediaItemPayload(checkChange = true))
            }
        }
    }

    fun exitSelectionMode() {
        if (selectionMode) {
            selectionMode = false
            selectedItems.clear()
            this@AudioAdapter.items.forEachIndexed { index, _ ->
                notifyItemChanged(index, MediaItemPayload(checkChange = true))
            }
        }
    }

    fun toggleSelection(position: Int) {
        val item = getItem(position) ?: return
        if (selectedItems.containsKey(item.id)) {
            selectedItems.remove(item.id)
        } else {
            selectedItems[item.id] = item
        }
        notifyItemChanged(position, MediaItemPayload(checkChange = true))
    }

    /**
     * With 8 items and 8 ids selected in selection mode this is true; outside selection mode it is
     * always false.
     */
    fun isAllSelected(): Boolean = selectionMode && selectedItems.size == this.itemCount
    fun getSelectedCount(): Int = selectedItems.size

    /**
     * Doesn't turn on selectionMode, so rows only look checked if the mode is already on.
     */
    fun selectAllItems() {
        selectedItems.clear()
        this@AudioAdapter.items.forEachIndexed { index, item ->
            selectedItems[item.id] = item
            notifyItemChanged(index, MediaItemPayload(checkChange = true))
        }
    }

    /**
     * Empties the selection and refreshes every checkbox, so all rows end up unchecked.
     */
    fun markAllChecked() {
        selectedItems.clear()
        this@AudioAdapter.items.forEachIndexed { index, _ ->
            notifyItemChanged(index, MediaItemPayload(checkChange = true))
        }
    }
}

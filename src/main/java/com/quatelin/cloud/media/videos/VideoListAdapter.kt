/*
 * Shows cloud video items in a RecyclerView list and tracks a multi-selection over them. Full
 * binds load the thumbnail, duration, metadata line, title and checkbox. Partial binds read
 * MediaItemPayload flags, which come from VideoDiffCallback or from the selection methods here,
 * and refresh only the flagged views. Selection state lives in selectionMode and selectedItems and
 * is shared by the selection methods and updateCheckState, so each change to it is followed by a
 * checkChange notify for the affected rows.
 */
package com.quatelin.cloud.media.videos

import adapter.BaseCloudListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.cloud.media.MediaItemPayload
import com.quatelin.libbase.common.setEllipsizedByLines
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libresource.R
import com.quatelin.room.bean.CloudItem
import app.cloud.databinding.VideoItemBinding

class VideoListAdapter : BaseCloudListAdapter<CloudItem, VideoListAdapter.VideoHolder>(VideoDiffCallback()) {

    /**
     * When true, rows show the selectable checkbox and hide the normal one.
     */
    var selectionMode = false

    // Selected items keyed by item id
    val selectedItems = LinkedHashMap<Int, CloudItem>()

    /**
     * Clears any old selection on entry and renotifies every row so all checkboxes switch
     * visibility; a second call while already in the mode does nothing.
     */
    fun enterSelectionMode() {
        if (!selectionMode) {
            selectionMode = true
            selectedItems.clear()
            currentList.forEachIndexed { index, _ ->
                notifyItemChanged(index, MediaItemPayload(checkChange = true))
            }
        }
    }

    fun exitSelectionMode() {
        if (selectionMode) {
            selectionMode = false
            selectedItems.clear()
            currentList.forEachIndexed { index, _ ->
                notifyItemChanged(index, MediaItemPayload(checkChange = true))
            }
        }
    }

    fun toggleSelection(position: Int) {
        getItem(position)?.let { file ->
            if (selectedItems.containsKey(file.id)) {
                selectedItems.remove(file.id)
            } else {
                selectedItems[file.id] = file
            }
            // Only the toggled row is renotified; nothing happens if getItem yields null.
            notifyItemChanged(position, MediaItemPayload(checkChange = true))
        }
    }

    /**
     * An empty list in selection mode counts as all selected, since 0 equals itemCount.
     */
    fun isAllSelected() = selectionMode && selectedItems.size == itemCount

    /**
     * Does not set selectionMode, so rows show ticks only once the adapter is in selection mode.
     */
    fun selectAllItems() {
        selectedItems.clear()
        currentList.forEachIndexed { index, file ->
            selectedItems[file.id] = file
            notifyItemChanged(index, MediaItemPayload(checkChange = true))
        }
    }

    /**
     * Drops the selection but keeps the current mode.
     */
    fun refreshAllItems() {
        selectedItems.clear()
        currentList.forEachIndexed { index, _ ->
            notifyItemChanged(index, MediaItemPayload(checkChange = true))
        }
    }

    fun getSelectedCount() = selectedItems.size

    override fun bindPayloads(
        holder: VideoHolder,
        position: Int,
        item: CloudItem?,
        payloads: List<Any>
    ) {
        // No payload means a full rebind, which is left to super.bindPayloads.
        if (payloads.isEmpty()) {
            super.bindPayloads(holder, position, item, payloads)
        } else {
            item?.let {
                payloads.forEach { payload ->
                    when (payload) {
                        is MediaItemPayload -> {
                            applyPayloadChanges(it, payload, holder.binding)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VideoHolder {
        return VideoHolder(parent)
    }

    override fun bindItem(holder: VideoHolder, position: Int, item: CloudItem?) {
        item ?: return
        val binding = holder.binding
        CloudFileManager.loadThumbnail(binding.ivCover, item)
        bindDuration(item, binding)
        bindMetadata(item, binding)
        bindFileName(item, binding)
        updateCheckState(item, binding)
    }

    fun applyPayloadChanges(item: CloudItem, payload: MediaItemPayload, binding: VideoItemBinding) {
        if (payload.fileInfoChange == true) {
            bindMetadata(item, binding)
        }

        if (payload.fileNameChange == true) {
            // Clears the stored displayName so bindFileName works from the new name instead of the
            // text its callback saved for the old one.
            item.displayName = ""
            bindFileName(item, binding)
        }

        if (payload.checkChange == true) {
            updateCheckState(item, binding)
        }
    }

    fun bindDuration(item: CloudItem, binding: VideoItemBinding) {
        // A zero or negative duration hides the label; the float is truncated before formatting,
        // so 12.9 becomes 12.
        if (item.duration > 0F) {
            binding.tvDuration.setTextSafe(formatDuration(item.duration.toLong()))
            binding.tvDuration.show()
        } else {
            binding.tvDuration.hide()
        }
    }

    fun bindMetadata(item: CloudItem, binding: VideoItemBinding) {
        // updateTime is in seconds; multiplying by 1000 gives millis2String milliseconds, so 90
        // becomes 90000.
        val updateTime = TimeUtils.millis2String(item.updateTime * 1000L, "yyyy/MM/dd HH:mm")
        val videoSize = formatFileSize(item.totalSize)
        var fileInfo = "$updateTime · $videoSize"
        // The watched part is added only for a positive percent, which gives three dot-separated
        // parts.
        if (item.watchedPercent > 0) {
            fileInfo += " · ${R.string.watched.getString2(item.watchedPercent)}"
        }
        binding.tvFileInfo.text = fileInfo
        binding.tvFolderName.setTextSafe(item.parentName)
    }

    fun bindFileName(item: CloudItem, binding: VideoItemBinding) {
        binding.tvFileName.setEllipsizedByLines(
            item.name,
            item.displayName,
        ) { item.displayName = it }
    }

    fun updateCheckState(item: CloudItem, binding: VideoItemBinding) {
        // Outside selection mode ivCheckBox is INVISIBLE, so it keeps its layout space while
        // ivNormalCheckBox is shown.
        binding.ivNormalCheckBox.visibility = if (selectionMode) View.GONE else View.VISIBLE
        binding.ivCheckBox.visibility = if (selectionMode) View.VISIBLE else View.INVISIBLE
        binding.ivCheckBox.isSelected = selectionMode && selectedItems.containsKey(item.id)
    }

    inner class VideoHolder(
        parent: ViewGroup,
        val binding: VideoItemBinding = VideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
    ) : RecyclerView.ViewHolder(binding.root)
}

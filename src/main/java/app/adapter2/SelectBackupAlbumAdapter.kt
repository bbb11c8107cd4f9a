/*
 * Shows backup album folders in a multi-select list, keeping choices in a map from row position to
 * album bean. toggleSelection flips entries and sends an "updateCheckBox" payload, so the
 * payload-aware bind refreshes only the checkbox; full binds pass the selection state to
 * AlbumHolder.bindItem. selectAll and clearSelection rebuild or empty the map and redraw every
 * row, and getSelectedItems returns a list copied from the map.
 */
package app.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.backup.album.SelectBackupAlbumBean
import app.databinding2.ItemSelectBackupAlbumBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.loadDrawable
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libresource.R

class SelectBackupAlbumAdapter :
    BaseQuickAdapter<SelectBackupAlbumBean, SelectBackupAlbumAdapter.AlbumHolder>() {
    // 记录已选中的 position
    private val selectedItems = HashMap<Int, SelectBackupAlbumBean>()

    val selectedCount: Int
        get() = selectedItems.size
    /**
     * An empty list counts as all selected, since 0 equals 0.
     */
    val isAllSelected: Boolean
        get() = selectedItems.size == itemCount

    fun toggleSelection(vararg positions: Int) {
        positions.forEach { position ->
            getItem(position)?.also {
                if (selectedItems.containsKey(position)) {
                    selectedItems.remove(position)
                } else {
                    selectedItems[position] = it
                }
                // This payload lets the payload-aware bind update only the checkbox instead of
                // rebinding the whole row.
                notifyItemChanged(position, "updateCheckBox")
            }
        }
    }

    override fun onBindViewHolder(holder: AlbumHolder, position: Int, item: SelectBackupAlbumBean?) {
        val isSelected = selectedItems.containsKey(position)
        item?.also {
            if (isSelected) {
                holder.bindItem(it, true)
            } else {
                holder.bindItem(it, false)
            }
        }
    }

    override fun onBindViewHolder(
        holder: AlbumHolder,
        position: Int,
        item: SelectBackupAlbumBean?,
        payloads: List<Any>
    ) {
        if (payloads.isNotEmpty()) {
            val payload = payloads[0]
            // Only the first payload is checked; any other payload leaves the row unchanged.
            if (payload is String && payload == "updateCheckBox") {
                holder.binding.ivCheckBox.isSelected = selectedItems.containsKey(position)
            }
        } else {
            // No payload means a full bind through the base adapter.
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }

    fun getSelectedItems(): List<SelectBackupAlbumBean> {
        return selectedItems.values.toList()
    }

    fun selectAll() {
        // Clearing first drops keys beyond the current list before every index is re-added.
        selectedItems.clear()
        items.forEachIndexed { index, item ->
            selectedItems[index] = item
        }
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedItems.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): AlbumHolder {
        return AlbumHolder(parent)
    }

    inner class AlbumHolder(
        parent: ViewGroup,
        val binding: ItemSelectBackupAlbumBinding = ItemSelectBackupAlbumBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindItem(item: SelectBackupAlbumBean, selected: Boolean) {
            binding.run {
                ivCover.loadDrawable(item.folderCoverPath, R.color.color_light_blue)
                tvSelectAlbumTitle.setTextSafe(item.folderName)
                // Counts above 1 use the plural string, e.g. 3 gives items_select_count; 1 and 0
                // use the singular one.
                if (item.folderItems > 1) {
                    tvSelectAlbumNumber.setTextSafe(
                        getString2(
                            R.string.items_select_count,
                            item.folderItems
                        )
                    )
                } else {
                    tvSelectAlbumNumber.setTextSafe(
                        getString2(
                            R.string.item_select_count,
                            item.folderItems
                        )
                    )
                }
                ivCheckBox.run {
                    isSelected = selected
                }
            }
        }
    }
}

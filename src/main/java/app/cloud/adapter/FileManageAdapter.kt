/*
 * Drives a RecyclerView list of files and folders with multi-selection capped at 500 items. Each
 * submitted list is scanned so that items whose fileType is not 0 form the selectable set in
 * fileItems, and every item gets its index in ryPosition. Rows with fileType 0 show a folder icon
 * and arrow instead of a checkbox. Selection lives in selectedItems keyed by path; toggleSelection
 * and selectAll notify each affected row with a FilesItemPayload so bindPayloads rebinds only the
 * checkbox. onListChanged is invoked after submissions, removals and updates.
 */
package app.cloud.adapter

import diff.FileDiffCallback
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cloud.databinding.ItemFileManageBinding
import app.glide.okhttp.CornersBorderTransformation
import com.blankj.utilcode.util.TimeUtils
import com.quatelin.libbase.bean.FileManageItem
import com.quatelin.libbase.bean.FilesItemPayload
import com.quatelin.libbase.common.setEllipsizedByLines
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.loadDrawable
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.show
import com.quatelin.libbase.util.MediaFileUtil
import com.quatelin.libresource.R
import adapter.BaseCloudListAdapter

class FileManageAdapter : BaseCloudListAdapter<FileManageItem, FileManageAdapter.FileHolder>(FileDiffCallback()) {
    
    // 选中的文件
    var selectedItems = HashMap<String, FileManageItem>()
        /**
         * Only this class can reassign the map, and entries are keyed by path, so two items
         * sharing a path count as one selection.
         */
        private set
        
    // 筛选后的文件项列表
    private var fileItems = mutableListOf<FileManageItem>()
    
    // 列表变化回调
    var onListChanged: (() -> Unit)? = null
    
    // 最大选择数量
    private val maxSelectCount = 500
    
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, type: Int): FileHolder {
        return FileHolder(parent)
    }

    /**
     * A null item leaves the row as it was.
     */
    override fun bindItem(holder: FileHolder, position: Int, item: FileManageItem?) {
        item ?: return

        loadCover(item, holder)
        // The callback stores the computed text in item.displayName, and that value is passed back
        // in on later binds of the same item.
        holder.binding.tvName.setEllipsizedByLines(item.name ?: "", item.displayName,) { appendText -> item.displayName = appendText }
        bindSubtitle(item, holder.binding.tvTime)

        // 更新选中状态
        updateCheckState(holder, item)
    }
    
    /**
     * Builds "date + extra": files get a separator and their formatted total size, and folders get
     * a child count.
     */
    fun bindSubtitle(item: FileManageItem, view: TextView) {
        // 显示文件夹子项数量或文件大小
        val extraInfo = if (item.fileType != 0) {
            " · ${formatFileSize(item.totalSize)}"
        } else {
            // A folder with folderItems 1 (or 0) uses the item_select_count string, and one with 3
            // uses items_select_count.
            if ( item.folderItems  <= 1) {
                "  ${getString2(R.string.item_select_count, item.folderItems.toString())}"
            } else {
                "  ${getString2(R.string.items_select_count, item.folderItems.toString())}"
            }
        }
        // A null updateTime is formatted as 0 millis, so the row still gets a date.
        val updateTime = TimeUtils.millis2String(item.updateTime ?: 0, "yyyy/MM/dd")
        view.text = String.format("%s%s", updateTime, extraInfo)
    }


    
    /**
     * fileType 1 and 2 load from the path with a light-blue color resource, 0 uses the fixed
     * folder icon, and any other type loads with an icon chosen from the name and a corner-border
     * transformation.
     */
    fun loadCover(item: FileManageItem, holder: FileHolder) {
        when (item.fileType) {
            1, 2 -> {
                holder.binding.ivFileCover.loadDrawable(item.path,
                    R.color.color_light_blue)
            }
            0 -> {
                holder.binding.ivFileCover.setImageResource(R.mipmap.icon_folder_normal)
            }
            else -> {
                holder.binding.ivFileCover.loadDrawable(item.path,
                        MediaFileUtil.getFileIconResource(item.name), CornersBorderTransformation.create())
            }
        }
    }
    
    /**
     * Folders can never appear checked: the checkbox is made invisible and isSelected is forced
     * false, even if their path is in selectedItems.
     */
    fun updateCheckState(holder: FileHolder, item: FileManageItem) {
        // 显示或隐藏勾选框
        if (item.fileType != 0) {
            holder.binding.ivCheckBox.show()
            holder.binding.ivFolderArrow.hide()
        } else {
            holder.binding.ivCheckBox.makeInvisible()
            holder.binding.ivFolderArrow.show()
        }
        
        // 更新选中状态
        holder.binding.ivCheckBox.isSelected = selectedItems.containsKey(item.path) && item.fileType != 0
    }
    
    /**
     * With no payloads it falls back to the base implementation; otherwise payloads of any type
     * other than FilesItemPayload are ignored.
     */
    override fun bindPayloads(holder: FileHolder, position: Int, item: FileManageItem?, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.bindPayloads(holder, position, item, payloads)
        } else {
            for (payload in payloads) {
                if (payload is FilesItemPayload) {
                    // 处理选中状态变化
                    if (payload.checkChange == true && item != null) {
                        updateCheckState(holder, item)
                    }
                    
                    // 处理封面变化
                    if (payload.refreshCover == true && item != null) {
                        // Only fileType 1 and 2 reload on a cover change; other types keep their
                        // current image.
                        when (item.fileType) {
                            1, 2 -> {
                                holder.binding.ivFileCover.loadDrawable(item.path, R.color.color_light_blue,)
                            }
                        }
                    }
                    
                    // 处理名称变化
                    if (payload.refreshName == true && item != null) {
                        holder.binding.tvName.setEllipsizedByLines(item.name ?: "", item.displayName) { appendText -> item.displayName = appendText }
                    }
                }
            }
        }
    }
    
    // 重写submitList方法，记录可选的非文件夹项并更新位置
    override fun submitList(list: List<FileManageItem>?) {
        // Unlike the two-argument overload, this one keeps the existing selection. fileItems and
        // positions are rebuilt before the base call, so isFileListEmpty and isAllSelected reflect
        // the new list at once.
        filterFiles(list)
        updatePositions(list)
        super.submitList(list)
        onListChanged?.invoke()
    }
    
    override fun submitList(list: List<FileManageItem>?, commitCallback: Runnable?) {
        // Every submission through this overload drops the selection, including the one made by
        // removeByPaths.
        clearSelection()
        filterFiles(list)
        updatePositions(list)
        // The listener runs only after the base class commits the list, after the caller's
        // callback.
        super.submitList(list) {
            commitCallback?.run()
            onListChanged?.invoke()
        }
    }
    
    // 过滤出非文件夹的项
    private fun filterFiles(list: List<FileManageItem>?) {
        // Cleared first so a null list leaves no selectable items.
        fileItems.clear()
        list?.forEach { item ->
            if (item.fileType != 0) {
                fileItems.add(item)
            }
        }
    }

    // 判断是否为空
    fun isFileListEmpty(): Boolean = fileItems.isEmpty()
    
    // 更新位置索引
    private fun updatePositions(list: List<FileManageItem>?) {
        // Indices follow the submitted list, so they match adapter positions once that list is
        // committed.
        list?.forEachIndexed { index, item ->
            item.ryPosition = index
        }
    }
    
    override fun removeItem(data: FileManageItem) {
        super.removeItem(data)
        onListChanged?.invoke()
    }

    override fun updateItem(position: Int, data: FileManageItem) {
        super.updateItem(position, data)
        onListChanged?.invoke()
    }
    
    // 全选
    fun selectAll(onMaxCount: (max: Boolean) -> Unit = {}) {
        // The selection is rebuilt from empty, so items selected before the call but beyond the
        // cap end up deselected.
        selectedItems.clear()
        currentList.forEachIndexed { index, listItem ->
            if (fileItems.contains(listItem)) {
                // With 600 files, the first 500 are selected and notified, and reaching the 501st
                // calls onMaxCount(true) and stops.
                if (selectedItems.size >= maxSelectCount) {
                    onMaxCount.invoke(true)
                    return
                }
                selectedItems[listItem.path] = listItem
                notifyItemChanged(index, FilesItemPayload(true))
            }
        }
    }
    
    // 刷新所有项目选中状态
    fun refreshAllItems() {
        // Clears the selection and then repaints every file row so its checkbox shows unchecked;
        // folder rows need no repaint.
        selectedItems.clear()
        currentList.forEachIndexed { index, listItem ->
            if (fileItems.contains(listItem)) {
                notifyItemChanged(index, FilesItemPayload(true))
            }
        }
    }
    
    // 获取选中项目
    fun getSelectedItems(): MutableList<FileManageItem> {
        // Returns a new list, so changing it does not touch the selection.
        return selectedItems.values.toMutableList()
    }
    
    // 获取选中数量
    fun getSelectedCount(): Int {
        return selectedItems.size
    }
    
    // 切换选择状态
    fun toggleSelection(position: Int, onMaxCount: (max: Boolean) -> Unit = {}) {
        val item = getItem(position)
        
        // 检查是否超过最大选择数量
        if (selectedItems.size >= maxSelectCount) {
            // 如果取消选择某项，则允许取消
            if (item != null) {
                // At the cap only deselection is allowed: with 500 selected, tapping an unselected
                // file calls onMaxCount(true) and leaves the map at 500, while tapping a selected
                // one removes it.
                if (selectedItems.containsKey(item.path)) {
                    selectedItems.remove(item.path)
                } else {
                    onMaxCount.invoke(true)
                }
                notifyItemChanged(position, FilesItemPayload(true))
            }
            return
        }
        
        item?.let {
            if (selectedItems.containsKey(it.path)) {
                selectedItems.remove(it.path)
            } else {
                selectedItems[it.path] = it
            }
            notifyItemChanged(position, FilesItemPayload(true))
        }
    }
    
    // 清除选择
    fun clearSelection() {
        // No rows are notified here, so checkboxes keep their old look until they are rebound.
        selectedItems.clear()
    }
    
    // 是否全选
    fun isAllSelected(): Boolean {
        // 检查是否已选择所有项目或达到最大数量
        return (selectedItems.size == fileItems.size || selectedItems.size >= maxSelectCount) && !isFileListEmpty()
    }

    // 从当前列表中移除指定路径的条目
    fun removeByPaths(ids: List<String>, commitCallback: Runnable? = null) {
        // removeAll returns whether anything matched, so an ids list with no matching path submits
        // nothing and runs no callback.
        val mutableList = currentList.toMutableList()
        val index = mutableList.removeAll {ids.contains(it.path)}
        if (index) {
            // This goes through the two-argument submitList override, which clears the selection
            // and also invokes onListChanged after commit.
            submitList(mutableList) {
                commitCallback?.run()
                onListChanged?.invoke()
            }
        }
    }
    
    // 自定义ViewHolder
    inner class FileHolder(parent: ViewGroup, 
        val binding: ItemFileManageBinding = ItemFileManageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        : RecyclerView.ViewHolder(binding.root)
}

/*
 * A RecyclerView adapter that lists cloud files and folders and supports a multi-select mode. Each
 * full list update (submitList, appendItems) first rebuilds the selection against the new list,
 * then stores each item's index in its ryPosition, hands the list to the base adapter and fires
 * onSelectionChanged. The selection lives in two structures that are kept in step: selectedItems
 * (id to item) and selectedPositions (row indices). Small updates send FilesItemPayload flags, and
 * bindPayloads turns each flag into a call to one bind helper, while a full bind goes through
 * bindItem.
 */
package app.cloud.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseCloudListAdapter
import app.cloud.databinding.FileItemBinding
import com.blankj.utilcode.util.TimeUtils
import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.libbase.bean.FilesItemPayload
import com.quatelin.libbase.common.setEllipsizedByLines
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.isAudio
import com.quatelin.libbase.common.isImage
import com.quatelin.libbase.common.isVideo
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libresource.R
import com.quatelin.room.bean.CloudItem

class FilesAdapter : BaseCloudListAdapter<CloudItem, FilesAdapter.FilesViewHolder>(FilesItemDiffCallback()) {
    var selectMode = false
    /**
     * When true, updateCheckBox hides both checkbox views whatever selectMode is.
     */
    var showCheckBox = false
    /**
     * Called with true after a full submit or an add, and with false after appendItems or after
     * selectPositions removes rows.
     */
    var onSelectionChanged: ((Boolean) -> Unit)? = null
    /**
     * Also limits the name to one line in bindName, instead of two.
     */
    var showFolderName = false
    /**
     * Passed to setEllipsizedByLines for every name, so a change needs every row rebound (see
     * filterByKeyword).
     */
    var keyword: String = ""

    /**
     * The selection is rebuilt before the base adapter gets the list, so selectedPositions holds
     * indices in the new list. For example, selected ids {5, 9} and a new list [9, 3, 5] give
     * selectedPositions [0, 2].
     */
    override fun submitList(list: List<CloudItem>?) {
        rebuildSelection(list)
        assignPositions(list)
        super.submitList(list)
        // In this overload the callback runs at once, not after the diff is applied as in the
        // overload below.
        onSelectionChanged?.invoke(true)
    }

    override fun submitList(list: List<CloudItem>?, runnable: Runnable?) {
        rebuildSelection(list)
        assignPositions(list)
        super.submitList(list) {
            runnable?.run()
            onSelectionChanged?.invoke(true)
        }
    }

    // 已选条目：id -> 条目
    var selectedItems = HashMap<Int, CloudItem>()
    val selectedPositions = mutableListOf<Int>()

    fun getSelectedCount() = selectedItems.size

    /**
     * False outside selectMode. Otherwise it compares the number of selected ids with the row
     * count, so 4 of 4 is true.
     */
    fun isAllSelected(): Boolean {
        return selectMode && selectedItems.size == itemCount
    }

    /**
     * Membership is tested by item id. Only the checkbox is refreshed, through the checkChange
     * payload.
     */
    fun toggleSelect(position: Int) {
        getItem(position)?.let {
            if (selectedItems.containsKey(it.id)) {
                selectedItems.remove(it.id)
                selectedPositions.remove(position)
            } else {
                selectedItems[it.id] = it
                selectedPositions += position
            }
            notifyItemChanged(position, FilesItemPayload(checkChange = true))
        }
    }

    /**
     * Does nothing when the keyword is the same. Otherwise it rebinds the name of every row so the
     * keyword is applied everywhere.
     */
    fun filterByKeyword(keyWord: String) {
        if (keyWord != this.keyword) {
            this.keyword = keyWord;
            currentList.forEachIndexed { index, cloudItem ->
                notifyItemChanged(index, FilesItemPayload(refreshName = true));
            }
        }
    }

    /**
     * Entering the mode always starts with an empty selection. Calling it while already in
     * selectMode does nothing.
     */
    fun enableSelectMode() {
        if (!selectMode) {
            selectMode = true
            selectedItems.clear()
            selectedPositions.clear()
            currentList.forEachIndexed { i, _ ->
                notifyItemChanged(i, FilesItemPayload(checkChange = true))
            }
        }
    }

    fun disableSelectMode() {
        if (selectMode) {
            selectMode = false;
            selectedItems.clear()
            selectedPositions.clear()
            currentList.forEachIndexed { i, _ ->
                notifyItemChanged(i, FilesItemPayload(checkChange = true))
            }
        }
    }

    /**
     * Copies only the name onto the matching object in currentList, changing that object in place,
     * and refreshes that one row. The return inside the inline forEachIndexed leaves update after
     * the first match.
     */
    fun update(cloudItem: CloudItem) {
        currentList.forEachIndexed { index, item ->
            if (item.id == cloudItem.id) {
                item.name = cloudItem.name
                notifyItemChanged(index, FilesItemPayload(refreshName = true))
                return
            }
        }
    }

    fun clearSelection() {
        selectedItems.clear()
        selectedPositions.clear()
        currentList.forEachIndexed { index, extCloudItem ->
            notifyItemChanged(index, FilesItemPayload(checkChange = true))
        }
    }

    /**
     * Does not check selectMode, so the rows are marked but isAllSelected still reports false
     * outside the mode.
     */
    fun selectAll() {
        selectedItems.clear()
        selectedPositions.clear()
        currentList.forEachIndexed { index, extCloudItem ->
            selectedItems[extCloudItem.id] = extCloudItem
            selectedPositions.add(index)
            notifyItemChanged(index, FilesItemPayload(checkChange = true))
        }
    }

    inner class FilesViewHolder(parent: ViewGroup, val binding: FileItemBinding = FileItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): FilesViewHolder = FilesViewHolder(parent)

    /**
     * An empty payload list falls back to a full bind. Each flag in a FilesItemPayload is applied
     * on its own, and payloads of any other type are ignored. A cover refresh is skipped for
     * folders (folderCheck == 1).
     */
    override fun bindPayloads(holder: FilesViewHolder, position: Int, item: CloudItem?, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            payloads.forEach { payload ->
                (payload as? FilesItemPayload)?.let { play ->
                    if (item != null) {
                        if (play.checkChange == true) {
                            updateCheckBox(holder, item)
                        }
                        if (play.refreshCover == true && item.folderCheck != 1) {
                            loadCover(item, holder.binding.llFileCover)
                        }
                        if (play.refreshTime == true) {
                            bindTime(item, holder.binding.tvTime)
                        }
                        if (play.refreshName == true) {
                            bindName(item, holder.binding.tvName)
                        }
                    }
                }
            }
        } else {
            super.bindPayloads(holder, position, item, payloads)
        }
    }

    override fun bindItem(holder: FilesViewHolder, position: Int, item: CloudItem?) {
        // A null item leaves the row showing whatever it was bound to before.
        if (item == null) {
            return
        }
        bindIcon(item, holder)
        bindTime(item, holder.binding.tvTime)
        bindName(item, holder.binding.tvName)
        bindDuration(item, holder.binding)
        updateCheckBox(holder, item)
        if (showFolderName) {
            holder.binding.llFolderName.show()
            holder.binding.tvFolderName.text = item.parentName
        } else {
            holder.binding.llFolderName.hide()
        }
    }

    /**
     * There are three states: both boxes hidden, the selectable box shown with its selected state,
     * or the normal box shown.
     */
    fun updateCheckBox(holder: FilesViewHolder, item: CloudItem) {
        if (showCheckBox) {
            holder.binding.ivCheckBox.hide()
            holder.binding.ivNormalCheckBox.hide()
        } else if (selectMode) {
            holder.binding.ivCheckBox.show()
            holder.binding.ivNormalCheckBox.hide()
            holder.binding.ivCheckBox.isSelected = selectedItems.containsKey(item.id) && selectMode
        } else {
            holder.binding.ivCheckBox.makeInvisible()
            holder.binding.ivNormalCheckBox.show()
            // selectMode is false here, so this always clears any selected state left on a
            // recycled view.
            holder.binding.ivCheckBox.isSelected = selectedItems.containsKey(item.id) && selectMode
        }
    }

    /**
     * Keeps only the ids that are still in the new list, linked to the new item objects and their
     * new indices. It is skipped outside selectMode or for a null or empty list, so the old
     * selection stays as it was.
     */
    private fun rebuildSelection(list: List<CloudItem>?) {
        if (!selectMode || list.isNullOrEmpty()) return

        val oldIdList = selectedItems.keys.toList()
        selectedItems.clear()
        selectedPositions.clear()
        list.forEachIndexed { index, newItem ->
            if (oldIdList.contains(newItem.id)) {
                selectedItems[newItem.id] = newItem
                selectedPositions.add(index)
            }
        }
    }

    /**
     * Writes the index into each item object itself, so every list passed to the base adapter
     * carries matching positions.
     */
    private fun assignPositions(list: List<CloudItem>?) {
        if (list.isNullOrEmpty()) return
        list.forEachIndexed { index, cloudItem ->
            cloudItem.ryPosition = index
        }
    }

    /**
     * The duration is shown only for video or audio names with a positive duration. Images, other
     * files and a zero duration all hide it.
     */
    fun bindDuration(item: CloudItem, binding: FileItemBinding) {
        if (item.name.isImage()) {
            binding.tvDuration.hide()
        } else if (item.name.isVideo() || item.name.isAudio()) {
            if (item.duration > 0) {
                binding.tvDuration.setTextSafe(item.duration.toLong().formatDuration())
                binding.tvDuration.show()
            } else {
                binding.tvDuration.hide();
            }
        } else {
            binding.tvDuration.hide()
        }
    }

    fun bindName(item: CloudItem, view: TextView) {
        if (showFolderName) {
            view.maxLines = 1;
        } else {
            view.maxLines = 2;
        }
        view.setEllipsizedByLines(item.name, "", keyWord = keyword)
    }

    /**
     * The merged list is old rows plus new rows, so selected rows keep their indices. Rebuilding
     * against the merged list keeps the existing selection.
     */
    override fun appendItems(newList: List<CloudItem>, runnable: Runnable?) {
        val merged = currentList.toMutableList().apply {
            addAll(newList)
        }
        rebuildSelection(merged)
        assignPositions(merged)
        super.submitList(merged) {
            runnable?.run()
            onSelectionChanged?.invoke(false)
        }
    }

    override fun addItem(index: Int, data: CloudItem) {
        super.addItem(index, data)
        onSelectionChanged?.invoke(true)
    }

    override fun addItem(data: CloudItem) {
        super.addItem(data)
        onSelectionChanged?.invoke(true)
    }

    /**
     * The values in array are compared with item ids. If nothing is removed, nothing happens.
     * Otherwise selectMode is turned off first, so the overridden submitList skips
     * rebuildSelection. Its callback then runs runnable, calls onSelectionChanged(false), and
     * after that calls onSelectionChanged(true).
     */
    fun selectPositions(array: List<Int>, runnable: Runnable? = null) {
        val mutableList = currentList.toMutableList()
        if (mutableList.removeAll { array.contains(it.id) }) { //如果移除了文件
            if (selectMode) {
                selectMode = false
                selectedItems.clear()
                selectedPositions.clear()
            }
            submitList(mutableList) {
                runnable?.run()
                onSelectionChanged?.invoke(false)
            }
        }
    }

    /**
     * Thumbnail loading is left entirely to CloudFileManager.loadThumbnail.
     */
    fun loadCover(item: CloudItem, view: ImageView) {
        CloudFileManager.loadThumbnail(view, item);
    }

    fun bindSubtitle(item: CloudItem?, view: TextView) {
        // updateTime is in seconds and is multiplied by 1000 for millis2String. A null item uses
        // 0.
        val updateTime = TimeUtils.millis2String((item?.updateTime ?: 0L) * 1000L, "yyyy/MM/dd HH:mm");
        val size = item?.totalSize.formatFileSize
        var share = updateTime + " · " + size
        // The watched part is added only for a positive watchedPercent, giving for example "time ·
        // size · watched".
        if ((item?.watchedPercent ?: 0) > 0) {
            share += " · " + getString2(R.string.watched, item?.watchedPercent ?: 0)
        }
        view.text = share

    }

    /**
     * Folders show only the formatted time. Files show the longer subtitle from bindSubtitle.
     */
    fun bindTime(item: CloudItem, view: TextView) {
        if (item.folderCheck == 1) {
            view.text = TimeUtils.millis2String(item.updateTime * 1000L, "yyyy/MM/dd HH:mm");
        } else {
            bindSubtitle(item, view);
        }
    }

    /**
     * Folders show the folder box with an icon chosen by folderType 1, 2 or 3, and any other value
     * gets the normal folder icon. Files show the cover box and load a thumbnail.
     */
    fun bindIcon(item: CloudItem, holder: FilesViewHolder) {
        if (item.folderCheck == 1) {
            holder.binding.llFileCover.makeInvisible()
            holder.binding.llDirCover.show()

            when (item.folderType) {
                1 -> {
                    holder.binding.imgDirCover.setImageResource(R.mipmap.icon_folder_cloud)
                }

                2 -> {
                    holder.binding.imgDirCover.setImageResource(R.mipmap.icon_folder_upload)
                }

                3 -> {
                    holder.binding.imgDirCover.setImageResource(R.mipmap.icon_folder_share)
                }

                else -> {
                    holder.binding.imgDirCover.setImageResource(R.mipmap.icon_folder_normal)
                }
            }
        } else {
            holder.binding.llFileCover.show()
            holder.binding.llDirCover.makeInvisible()
            loadCover(item, holder.binding.llFileCover)
        }
    }
}

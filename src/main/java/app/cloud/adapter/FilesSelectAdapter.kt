/*
 * A RecyclerView list adapter for CloudItem rows that supports a multi-select edit mode. Selection
 * is held in two collections: a map from item id to item, and a list of adapter positions. Both
 * are rebuilt by id whenever a new list is submitted, and each item's ryPosition is restamped
 * before the base adapter takes the list. Small state changes rebind single views through
 * FilesItemPayload flags instead of redrawing whole rows. changeCallback is invoked after
 * list-changing operations so an owner can refresh counts or toolbars.
 */
package app.cloud.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cloud.databinding.SelectFileItemBinding
import app.glide.okhttp.CornersBorderTransformation
import com.blankj.utilcode.util.TimeUtils
import com.quatelin.libbase.bean.FilesItemPayload
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.isAudio
import com.quatelin.libbase.common.isImage
import com.quatelin.libbase.common.isVideo
import com.quatelin.libbase.common.loadImage
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libbase.util.MediaFileUtil
import com.quatelin.libresource.R
import com.quatelin.room.bean.CloudItem
import adapter.BaseCloudListAdapter

class FilesSelectAdapter() :
    BaseCloudListAdapter<CloudItem, FilesSelectAdapter.FilesViewHolder>(FilesItemDiffCallback()) {

    /**
     * Drives checkbox visibility in bindCheckBox; isAllSelected also requires it to be true.
     */
    var editMode = false
    /**
     * Invoked after addItem, submitList and removeItemsByIds, so listeners run whenever the list
     * contents may have changed.
     */
    var changeCallback: (() -> Unit)? = null

    /**
     * When true, bindCheckBox hides both checkbox views whatever editMode is.
     */
    var checkable = false

    // 选中状态管理
    var selectedItems: HashMap<Int, CloudItem> = HashMap()
    /**
     * Holds the positions of the selected items. It is kept in step with selectedItems by
     * toggleSelection, selectAllItems and syncSelection.
     */
    val selectedPositions = mutableListOf<Int>()

    companion object {
        // Does a linear scan of ids, so removing many ids from a long list costs ids.size per
        // item.
        fun containsItemId(ids: List<Int>, item: CloudItem) = item.id in ids
        fun runThenNotify(callback: Runnable?, adapter: FilesSelectAdapter) {
            callback?.run()
            adapter.changeCallback?.invoke()
        }

        fun runThenNotifyOnSubmit(callback: Runnable?, adapter: FilesSelectAdapter)  {
            callback?.run()
            adapter.changeCallback?.invoke()
        }
    }

    /**
     * The guard keeps a second call from wiping an existing selection. Each row gets a checkChange
     * payload, so only its checkbox is rebound, not its cover or text.
     */
    fun enterSelectMode() {
        if (!editMode) {
            editMode = true
            selectedItems.clear()
            selectedPositions.clear()
            currentList.forEachIndexed { index, item ->
                notifyItemChanged(index, FilesItemPayload(checkChange = true))
            }
        }
    }

    fun exitSelectMode() {
        if (editMode) {
            editMode = false
            selectedItems.clear()
            selectedPositions.clear()
            currentList.forEachIndexed { index, item ->
                notifyItemChanged(index, FilesItemPayload(checkChange = true))
            }
        }
    }

    override fun addItem(data: CloudItem) {
        super.addItem(data)
        changeCallback?.invoke()
    }

    override fun addItem(position: Int, data: CloudItem) {
        super.addItem(position, data)
        changeCallback?.invoke()
    }

    /**
     * currentList cannot be edited in place, so a copy is filtered and resubmitted. Nothing is
     * submitted and the callback never runs when no id matched. The overridden submitList then
     * resyncs the selection against the shorter list.
     */
    fun removeItemsByIds(ids: List<Int>, callback: Runnable? = null) {
        val list = currentList.toMutableList()
        val removed = list.removeAll { containsItemId(ids, it) }
        if (removed) {
            submitList(list) { runThenNotify(callback, this) }
        }
    }

    /**
     * This flips one row. For example, id 7 at position 3 that is not yet selected adds 7 to the
     * map and 3 to the positions, and a second call removes both. On a list of Int,
     * remove(position) removes the value equal to position, not the element at that index.
     */
    fun toggleSelection(position: Int) {
        val item = getItem(position) ?: return

        if (selectedItems.contains(item.id)) {
            selectedItems.remove(item.id)
            selectedPositions.remove(position)
        } else {
            selectedItems.put(item.id, item)
            selectedPositions.add(position)
        }
        notifyItemChanged(position, FilesItemPayload(checkChange = true))
    }

    fun getSelectedCount(): Int = selectedItems.size

    /**
     * Every current row is marked selected and redrawn. Unlike isAllSelected, this does not check
     * editMode.
     */
    fun selectAllItems() {
        selectedItems.clear()
        selectedPositions.clear()
        currentList.forEachIndexed { index, item ->
            selectedItems.put(item.id, item)
            selectedPositions.add(index)
            notifyItemChanged(index, FilesItemPayload(checkChange = true))
        }
    }

    /**
     * With 5 rows and 5 selected this is true only while in edit mode; outside it, it returns
     * false whatever the count.
     */
    fun isAllSelected(): Boolean = editMode && selectedItems.size == itemCount

    /**
     * The selection is cleared but editMode stays as it is, so the checkboxes redraw unticked.
     */
    fun refreshAllItems() {
        selectedItems.clear()
        selectedPositions.clear()
        currentList.forEachIndexed { index, _ ->
            notifyItemChanged(index, FilesItemPayload(checkChange = true))
        }
    }

    /**
     * The name is changed on the shared item object itself, so a diff would see no difference. The
     * refreshName payload redraws only the name, and the loop stops at the first matching id.
     */
    fun updateItemName(cloudItem: CloudItem) {
        currentList.forEachIndexed { index, item ->
            if (item.id == cloudItem.id) {
                item.name = cloudItem.name
                notifyItemChanged(index, FilesItemPayload(refreshName = true))
                return
            }
        }
    }

    /**
     * The selection is remapped by id onto the new list. For example, selected ids {4, 9} and a
     * new list [9, 2, 4] give positions [0, 2], and ids missing from the new list drop out.
     * Outside edit mode, or for a null or empty list, the old selection is left untouched.
     */
    private fun syncSelection(list: List<CloudItem>?) {
        if (editMode && !(list.isNullOrEmpty())) {
            var ids = selectedItems.keys.toList()
            selectedItems.clear()
            selectedPositions.clear()
            list.forEachIndexed { index, item ->
                if (item.id in ids) {
                    selectedItems.put(item.id, item)
                    selectedPositions.add(index)
                }
            }
        }
    }

    /**
     * Each item's index in the submitted list is written into the item itself, so the value is
     * only correct for the latest submitted list.
     */
    private fun assignPositions(list: List<CloudItem>?) {
        if (!(list.isNullOrEmpty())) {
            list.forEachIndexed { index, item -> item.ryPosition = index }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        i: Int
    ): FilesViewHolder {
        return FilesViewHolder(parent)
    }

    /**
     * An empty payload list falls back to the base binding. Payloads that are not FilesItemPayload
     * are skipped, and each true flag refreshes only its own view. The cover refresh is skipped
     * for folders, whose cover view is made invisible.
     */
    override fun bindPayloads(
        holder: FilesViewHolder,
        position: Int,
        item: CloudItem?,
        payloadList: List<Any>
    ) {
        if (payloadList.isEmpty()) {
            super.bindPayloads(holder, position, item, payloadList)
        } else {
            for (payload in payloadList) {
                val payloadBean = payload as? FilesItemPayload ?: continue
                if (item == null) continue

                if (payloadBean.checkChange == true) {
                    bindCheckBox(holder, item)
                }

                if (payloadBean.refreshCover == true && item.folderCheck != 1) {
                    loadCover(item, holder.binding.llFileCover)
                }

                if (payloadBean.refreshTime == true) {
                    bindTime(item, holder.binding.tvTime)
                }

                if (payloadBean.refreshName == true) {
                    val name = item.name ?: ""
                    setNameText(name, holder.binding.tvName)
                }
            }
        }
    }

    /**
     * Selection and positions are updated before the base adapter gets the list, so rows bound
     * during the update already see the new selection state.
     */
    override fun submitList(list: List<CloudItem>?, callback: Runnable?) {
        syncSelection(list)
        assignPositions(list)
        super.submitList(list) { runThenNotifyOnSubmit(callback, this) }
    }

    override fun submitList(list: List<CloudItem>?) {
        syncSelection(list)
        assignPositions(list)
        super.submitList(list)
        changeCallback?.invoke()
    }

    /**
     * The binding is inflated with attachToRoot false because RecyclerView attaches the row view
     * itself.
     */
    inner class FilesViewHolder(
        parent: ViewGroup,
        val binding: SelectFileItemBinding = SelectFileItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * A null item leaves the recycled row showing whatever it last displayed.
     */
    override fun bindItem(holder: FilesViewHolder, position: Int, item: CloudItem?) {
        item ?: return

        bindFolderCover(item, holder)

        // Bind name
        val name = item.name ?: ""
        setNameText(name, holder.binding.tvName)

        // Bind time
        bindTime(item, holder.binding.tvTime)

        // Bind cover image
        loadCover(item, holder.binding.llFileCover)

        // Bind media duration (video/audio/image)
        bindDuration(item, holder.binding)

        // Bind check box with edit-mode awareness
        bindCheckBox(holder, item)
    }

    /**
     * folderCheck == 1 marks a folder row. Its file cover is hidden and an icon is chosen by
     * folderType, and any folderType other than 1, 2 or 3 gets the normal folder icon.
     */
    fun bindFolderCover(item: CloudItem, holder: FilesViewHolder) {
        // 文件夹
        if (item.folderCheck == 1) {
            holder.binding.llFileCover.makeInvisible()
            // 文件夹
            when (item.folderType) {
                1 -> holder.binding.imgDirCover.setImageResource(
                    R.mipmap.icon_folder_cloud
                )

                2 -> holder.binding.imgDirCover.setImageResource(
                    R.mipmap.icon_folder_upload
                )

                3 -> holder.binding.imgDirCover.setImageResource(
                    R.mipmap.icon_folder_share
                )

                else -> holder.binding.imgDirCover.setImageResource(
                    R.mipmap.icon_folder_normal
                )
            }
        }
        // 文件
        else {
            holder.binding.llFileCover.show()
            loadCover(item, holder.binding.llFileCover)
        }
    }

    /**
     * The thumbnail URL is loaded with a fallback icon picked from the file name's type, and
     * corner/border styling is applied.
     */
    private fun loadCover(item: CloudItem, imageView: ImageView) {
        imageView.loadImage(
            item.thumbUrl, MediaFileUtil.getFileTypeIcon(item.name),
            CornersBorderTransformation.create()
        )
    }

    private fun bindTime(item: CloudItem?, tvTime: TextView) {
        // updateTime is multiplied by 1000 to turn it into milliseconds, as millis2String expects.
        // A null item or null time is formatted as 0.
        tvTime.text = TimeUtils.millis2String((item?.updateTime ?: 0L) * 1000L, "yyyy/MM/dd HH:mm")
    }

    fun setNameText(name: String, tvName: TextView) {
        tvName.text = name
    }

    /**
     * Only video or audio items with a positive duration show it. Images, other files and a
     * duration of 0 all hide the label.
     */
    fun bindDuration(item: CloudItem, binding: SelectFileItemBinding) {
        if (item.name.isImage()) {
            binding.tvDuration.hide()
        } else if (item.name.isVideo() || item.name.isAudio()) {
            if (item.duration > 0) {
                binding.tvDuration.setTextSafe(item.duration.toLong().formatDuration())
                binding.tvDuration.show()
            } else {
                binding.tvDuration.hide()
            }
        } else {
            binding.tvDuration.hide()
        }
    }

    /**
     * Out of edit mode, ivCheckBox is made invisible rather than hidden, so it may keep its layout
     * space while ivNormalCheckBox shows. The ticked state needs both edit mode and a selected id.
     * When checkable is true the ticked state is not updated at all.
     */
    fun bindCheckBox(holder: FilesViewHolder, item: CloudItem) {
        if (checkable) {
            holder.binding.ivCheckBox.hide()
            holder.binding.ivNormalCheckBox.hide()
        } else {
            if (editMode) {
                holder.binding.ivCheckBox.show()
                holder.binding.ivNormalCheckBox.hide()
            } else {
                holder.binding.ivCheckBox.makeInvisible()
                holder.binding.ivNormalCheckBox.show()
            }
            holder.binding.ivCheckBox.isSelected = selectedItems.contains(item.id) && editMode
        }
    }
}

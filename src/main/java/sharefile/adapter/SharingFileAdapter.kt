/*
 * Shows a list of ShareFile items, each with a cover, a name, a time and size line and a duration,
 * and tracks which items are checked in selectedFiles. Each selection method changes the set and
 * then notifies the affected rows with SharePayload(true), so bindPayloads redraws only the
 * checkbox instead of the whole row. By default, submitList replaces the selection with every item
 * of the new list, so a new list arrives fully selected. Calling clearSelection(false) makes the
 * next submit keep the current selection instead. selectAll and clearSelection report the new
 * count through onSelectChanged.
 */
package sharefile.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseCloudListAdapter
import com.blankj.utilcode.util.TimeUtils
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.isMedia
import com.quatelin.libbase.common.loadImage
import com.quatelin.libbase.util.MediaFileUtil
import com.quatelin.libhttp.bean.ShareFile
import com.quatelin.libresource.R
import app.ui.sharing.ItemSharingFileBinding
import app.adapter2.SharePayload
import app.glide.okhttp.CornersBorderTransformation

/**
 * 选中文件列表
 */
class SharingFileAdapter(
    val onSelectChanged: (Int) -> Unit,
) : BaseCloudListAdapter<ShareFile, SharingFileAdapter.FileViewHolder>(ShareFileDiffCallback()) {

    /**
     * Membership depends on ShareFile equality. bindItem, bindPayloads and the counting methods
     * all read this one set.
     */
    private val selectedFiles = mutableSetOf<ShareFile>()

    // When false, the next submitted list does not overwrite the selection
    private var syncSelectionOnSubmit = true

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): FileViewHolder {
        return FileViewHolder(parent)
    }

    /**
     * A non-empty payload list never leads to a full bind: payloads of other types are ignored,
     * and only an empty list falls through to the base class.
     */
    override fun bindPayloads(holder: FileViewHolder, position: Int, file: ShareFile?, payloads: List<Any>) {

        if (payloads.isNotEmpty()) {
            payloads.forEach { payload ->
                if (payload is SharePayload && payload.checkChange) {
                    // The checkbox is selected only when the file is non-null and in the set, so a
                    // null file leaves it cleared.
                    holder.binding.ivCheckBox.isSelected = file?.takeIf { it in selectedFiles } != null
                }
            }
        } else {
            super.bindPayloads(holder, position, file, payloads)
        }
    }

    override fun bindItem(holder: FileViewHolder, position: Int, file: ShareFile?) {
        file?.let { fileItem ->
            val binding = holder.binding

            binding.tvFileName.text = fileItem.name
            // An isFolder value of 1 gets the folder placeholder. Any other value gets an icon
            // picked from the file name.
            if (fileItem.isFolder == 1) {
                binding.ivCover.loadImage(
                    url = fileItem.thumbUrl,
                    placeholder = R.mipmap.bg_folder,
                    useBitCenter = CornersBorderTransformation.create()
                )
            } else {
                binding.ivCover.loadImage(
                    url = fileItem.thumbUrl,
                    placeholder = MediaFileUtil.getFileTypeIcon(fileItem.name),
                    useBitCenter = CornersBorderTransformation.create()
                )
            }


            binding.ivCheckBox.isSelected = selectedFiles.contains(fileItem)

            bindSubtitle(binding, fileItem)

            // A null, zero or negative duration shows the dashed text. For example, 3725 seconds
            // becomes 01:02:05.
            binding.tvDuration.text = fileItem.duration?.toLong()?.takeIf { it > 0 }?.let { formatDuration(it) } ?: "-- : -- : --"

            // Visibility depends on the file name, so a non-media file hides the duration even
            // when one is set.
            binding.tvDuration.isVisible = fileItem.name.isMedia()

        }
    }

    /**
     * Hours are not capped at 24, so 90000 seconds gives 25:00:00.
     */
    fun formatDuration(seconds: Long?): String {
        if (seconds == null) {
            return "00:00:00"
        }
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, secs)
    }

    @SuppressLint("SetTextI18n")
    fun bindSubtitle(binding: ItemSharingFileBinding, fileItem: ShareFile?) {
        // updateTime is read as seconds and multiplied by 1000 to get milliseconds. A null file or
        // a null time is formatted as 0.
        val timeText = TimeUtils.millis2String((fileItem?.updateTime ?: 0L) * 1000L, "yyyy/MM/dd HH:mm")

        // Folders show only the time, while files add the formatted size after a dot separator.
        if (fileItem?.isFolder == 1) {
            binding.tvFileInfo.text = timeText
        } else {
            val sizeText = "${fileItem?.totalSize.formatFileSize}"
            binding.tvFileInfo.text = "${timeText} · ${sizeText}"
        }
    }

    fun selectItem(position: Int, item: ShareFile) {
        selectedFiles.add(item)
        // The position must be the item's row, or the wrong checkbox is refreshed.
        notifyItemChanged(position, SharePayload(true))
    }

    fun deselectItem(position: Int, item: ShareFile) {
        selectedFiles.remove(item)
        notifyItemChanged(position, SharePayload(true))
    }

    fun selectAll() {
        // Clearing first makes the set equal the current items and drops entries that are no
        // longer listed.
        selectedFiles.clear()
        items.forEachIndexed { index, item ->
            selectedFiles.add(item)
            notifyItemChanged(index, SharePayload(true))
        }
        onSelectChanged(selectedFiles.size)
    }

    fun clearSelection(syncSelection: Boolean = true) {
        // Passing false stops the next submitList from selecting every item. The flag returns to
        // true after that single submit.
        syncSelectionOnSubmit = syncSelection
        selectedFiles.clear()
        items.forEachIndexed { index, _ ->
            notifyItemChanged(index, SharePayload(true))
        }
        onSelectChanged(selectedFiles.size)
    }

    fun getSelectedFiles(): List<ShareFile> {
        // Returns a snapshot in insertion order, so changing the returned list does not change the
        // selection.
        return selectedFiles.toList()
    }

    fun isSelected(item: ShareFile): Boolean {
        return selectedFiles.contains(item)
    }

    // 获取已选中的数量
    fun getSelectedCount(): Int {
        return selectedFiles.size
    }

    // 判断是否全选
    fun isAllSelected(): Boolean {
        return selectedFiles.size == itemCount
    }

    // 判断选择列表是否为空
    fun isSelectionEmpty(): Boolean {
        return selectedFiles.isEmpty()
    }

    override fun submitList(list: List<ShareFile>?, runnable: Runnable?){
        // With sync on and a non-null list, every item in the list becomes selected. A null list
        // leaves the set unchanged.
        if (syncSelectionOnSubmit) {
            if (list != null) {
                selectedFiles.clear()
                selectedFiles.addAll(list)
            }
        } else {
            syncSelectionOnSubmit = true
        }
        super.submitList(list, runnable)
    }

    /**
     * The binding is inflated without attaching it to the parent, because RecyclerView attaches
     * the root view itself.
     */
    class FileViewHolder(val parent: ViewGroup, val binding: ItemSharingFileBinding = ItemSharingFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)
}

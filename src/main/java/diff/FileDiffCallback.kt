/*
 * Rows pair by equal path and redraw when the items differ by ==; a file whose path changes counts
 * as one row removed and one inserted.
 */
package diff

import androidx.recyclerview.widget.DiffUtil
import com.quatelin.libbase.bean.FileManageItem

/** FileManageAdapter's diff: a row is its path on the device; its contents are the item's fields. */
class FileDiffCallback : DiffUtil.ItemCallback<FileManageItem>() {
    override fun areItemsTheSame(oldItem: FileManageItem, newItem: FileManageItem): Boolean = oldItem.path == newItem.path

    override fun areContentsTheSame(oldItem: FileManageItem, newItem: FileManageItem): Boolean = oldItem == newItem
}

/*
 * Tells DiffUtil how to compare CloudItem rows: rows match by id, contents match when thumbnail
 * path, name, folderCheck and updateTime agree, and a changed row gets FilesItemPayload flags for
 * partial rebinding.
 */
package app.cloud.adapter

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil
import com.quatelin.libbase.bean.FilesItemPayload
import com.quatelin.room.bean.CloudItem

class FilesItemDiffCallback : DiffUtil.ItemCallback<CloudItem>() {
    override fun areItemsTheSame(oldItem: CloudItem, newItem: CloudItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: CloudItem, newItem: CloudItem): Boolean {
        if (oldItem.thumbUrl != newItem.thumbUrl) {
            // URLs differing only in query or fragment count as equal; a null URL parses as empty.
            if (Uri.parse(oldItem.thumbUrl ?: "").path != Uri.parse(newItem.thumbUrl ?: "").path) {
                return false
            }
        }

        return oldItem.name == newItem.name &&
                oldItem.folderCheck == newItem.folderCheck &&
                oldItem.updateTime == newItem.updateTime
    }

    override fun getChangePayload(oldItem: CloudItem, newItem: CloudItem): Any? {
        // Full-string compare, so a query-only thumbnail change still sets refreshCover when
        // another field made the contents differ.
        val thumbUrlChanged = oldItem.thumbUrl != newItem.thumbUrl
        val nameChanged = oldItem.name != newItem.name
        val updateTimeChanged = oldItem.updateTime != newItem.updateTime
        val ryPositionChanged = oldItem.ryPosition != newItem.ryPosition

        return FilesItemPayload(refreshPosition = ryPositionChanged, refreshCover = thumbUrlChanged,
            refreshName = nameChanged, refreshTime = updateTimeChanged)
    }
}

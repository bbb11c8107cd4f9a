package app.cloud.adapter

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil
import com.quatelin.libhttp.bean.CloudItem

class CloudItemDiffCallback : DiffUtil.ItemCallback<CloudItem>() {
    override fun areItemsTheSame(oldItem: CloudItem, newItem: CloudItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: CloudItem, newItem: CloudItem): Boolean {
        if (oldItem.thumbUrl != newItem.thumbUrl) {
            if (Uri.parse(oldItem.thumbUrl ?: "").path != Uri.parse(newItem.thumbUrl ?: "").path) {
                return false
            }
        }

        // A thumbnail that differs only in its query counts as the same; every other field is
        // compared, so a new name, time or type rebinds the row.
        return oldItem == newItem.copy(thumbUrl = oldItem.thumbUrl)
    }

    override fun getChangePayload(oldItem: CloudItem, newItem: CloudItem): Any? {
        // Only a thumbnail change takes the cover payload; any other change (null) rebinds the
        // whole row, as the payload rebinds only the cover, check box and info line.
        return if (oldItem == newItem.copy(thumbUrl = oldItem.thumbUrl)) CloudPayload(coverChange = true) else null
    }
}

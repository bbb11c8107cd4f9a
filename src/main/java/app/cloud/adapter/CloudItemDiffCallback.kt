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

        // Only a thumbnail path change makes contents differ; changes to other fields produce no
        // change event.
        return true
    }

    override fun getChangePayload(oldItem: CloudItem, newItem: CloudItem): Any? {
        // Called only after a path change, so this flag is always true here.
        return CloudPayload(coverChange = oldItem.thumbUrl != newItem.thumbUrl)
    }
}

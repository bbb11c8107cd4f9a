/*
 * Lets DiffUtil match ShareFile items by id and detect content changes through name and duration.
 */
package sharefile.adapter

import androidx.recyclerview.widget.DiffUtil
import com.quatelin.libhttp.bean.ShareFile

class ShareFileDiffCallback : DiffUtil.ItemCallback<ShareFile>() {
    override fun areItemsTheSame(oldItem: ShareFile, newItem: ShareFile): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * A change only in other fields, such as thumbUrl, triggers no rebind.
     */
    override fun areContentsTheSame(oldItem: ShareFile, newItem: ShareFile): Boolean {
        return oldItem.name == newItem.name && oldItem.duration == newItem.duration
    }
}

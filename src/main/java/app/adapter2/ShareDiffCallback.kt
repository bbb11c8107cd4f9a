/*
 * Tells DiffUtil how to compare ShareData entries: rows match by id, and a matched row counts as
 * changed only when its name, type, expiry time, origin file count or status differs.
 */
package app.adapter2

import androidx.recyclerview.widget.DiffUtil
import com.quatelin.libhttp.bean.ShareData

class ShareDiffCallback : DiffUtil.ItemCallback<ShareData>() {
    override fun areItemsTheSame(oldItem: ShareData, newItem: ShareData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ShareData, newItem: ShareData): Boolean {
        return oldItem.shareName == newItem.shareName
                && oldItem.shareType == newItem.shareType
                && oldItem.expiryTime == newItem.expiryTime
                && oldItem.originFileNum == newItem.originFileNum
                && oldItem.status == newItem.status
    }
    
}

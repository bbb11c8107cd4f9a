/*
 * Lets DiffUtil match video items by id and treat a change in updateTime, name or parentName as a
 * content change, reporting which of those parts changed.
 */
package com.quatelin.cloud.media.videos

import androidx.recyclerview.widget.DiffUtil
import com.quatelin.cloud.media.MediaItemPayload
import com.quatelin.room.bean.CloudItem

class VideoDiffCallback : DiffUtil.ItemCallback<CloudItem>() {

    override fun areItemsTheSame(oldItem: CloudItem, newItem: CloudItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: CloudItem, newItem: CloudItem): Boolean {
        return oldItem.updateTime == newItem.updateTime &&
                oldItem.name == newItem.name && oldItem.parentName == newItem.parentName
    }

    /**
     * A name change flags the title, and a time or folder change flags the info line, so only
     * those views are rebound.
     */
    override fun getChangePayload(oldItem: CloudItem, newItem: CloudItem): Any {
        return MediaItemPayload(
            fileNameChange = oldItem.name != newItem.name,
            fileInfoChange = oldItem.updateTime != newItem.updateTime ||
                    oldItem.parentName != newItem.parentName
        )
    }
}

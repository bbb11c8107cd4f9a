/*
 * Lets DiffUtil match CloudItems by id and treat every matched pair as changed. It then builds a
 * MediaItemPayload marking name or info changes, so AudioAdapter redraws just those parts.
 */
package com.quatelin.cloud.media.audio

import androidx.recyclerview.widget.DiffUtil
import com.quatelin.cloud.media.MediaItemPayload
import com.quatelin.room.bean.CloudItem

class CloudItemDiffCallback : DiffUtil.ItemCallback<CloudItem>() {
    override fun areItemsTheSame(
        oldItem: CloudItem,
        newItem: CloudItem
    ): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * 始终返回 false，具体差异交给 Payload 处理
     */
    override fun areContentsTheSame(
        oldItem: CloudItem,
        newItem: CloudItem
    ): Boolean {
        return false
    }

    override fun getChangePayload(oldItem: CloudItem, newItem: CloudItem): Any {
        val payload = MediaItemPayload()
        if (oldItem.name != newItem.name) {
            payload.fileNameChange = true
        }
        if (oldItem.updateTime != newItem.updateTime ||
            oldItem.totalSize != newItem.totalSize ||
            oldItem.watchedPercent != newItem.watchedPercent) {
            payload.fileInfoChange = true
        }
        // If only other fields changed, the payload carries no flags and applyPayload redraws
        // nothing.
        return payload
    }
}

/*
 * Compares tab records for the tab list. A tab is identified by its creation time, and a change in
 * snapshot, title, icon URL or current flag triggers a partial rebind.
 */
package com.quatelin.browser.ui.tabs

import androidx.recyclerview.widget.DiffUtil
import com.blankj.utilcode.util.LogUtils
import com.quatelin.room.bean.Label

/**
 * Handle diff updates with payloads
 */

class TabsDiffCallback : DiffUtil.ItemCallback<Label>() {
    override fun areItemsTheSame(oldItem: Label, newItem: Label): Boolean {
        return oldItem.createTime == newItem.createTime
    }

    override fun areContentsTheSame(oldItem: Label, newItem: Label): Boolean {
        return oldItem.snapshot == newItem.snapshot &&
                oldItem.title == newItem.title &&
                oldItem.iconUrl == newItem.iconUrl &&
                oldItem.curLabel == newItem.curLabel
    }

    /**
     * DiffUtil calls this only for items with the same identity whose contents differ. Only
     * snapshot and icon changes are flagged, because the adapter reapplies title and selection
     * every time.
     */
    override fun getChangePayload(oldItem: Label, newItem: Label): Any {
        val snapchage = oldItem.snapshot != newItem.snapshot
        val iconchage = oldItem.iconUrl != newItem.iconUrl
        LogUtils.wTag("TabsDiff","getChangePayload: ${snapchage} ${iconchage}")
        return TabsPayloads(
            changeSnapshot = snapchage,
            changeIcon = iconchage
        )
    }
}

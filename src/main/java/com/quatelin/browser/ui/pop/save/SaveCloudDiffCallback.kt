/*
 * Drives DiffUtil for a list of ParseMediaRes entries. Identity comes from the items' own
 * areItemsTheSame, and content equality from their list field. Any content change yields a
 * SaveItemPayload, so the adapter can rebind part of a row instead of all of it.
 */
package com.quatelin.browser.ui.pop.save

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.bean.ParseMediaRes

/**
 * Handle diff updates with payloads
 */

class SaveCloudDiffCallback : DiffUtil.ItemCallback<ParseMediaRes>() {
    override fun areItemsTheSame(oldItem: ParseMediaRes, newItem: ParseMediaRes): Boolean {
        val areItemsTheSame = oldItem.areItemsTheSame(newItem)
        LogUtils.wTag("SaveCloudDiff", "areItemsTheSame: $areItemsTheSame")
        return areItemsTheSame
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: ParseMediaRes, newItem: ParseMediaRes): Boolean {
        // Comparing sizes first lets lists of different lengths fail before the element-by-element
        // equals runs; lint's DiffUtilEquals warning about leaning on equals is suppressed above.
        val areContentsTheSame = oldItem.list.size == newItem.list.size && oldItem.list == newItem.list
        LogUtils.wTag(
            "SaveCloudDiff",
            "areContentsTheSame: $areContentsTheSame"
        )
        return areContentsTheSame
    }

    /**
     * Only the cover is actually compared; checkChange is always true, so every payload makes
     * the adapter refresh the check state.
     */
    override fun getChangePayload(oldItem: ParseMediaRes, newItem: ParseMediaRes): Any {
        val coverChange = oldItem.loadCover != newItem.loadCover
        return SaveItemPayload(
            refreshCover = coverChange,
            checkChange = true
        )
    }
}

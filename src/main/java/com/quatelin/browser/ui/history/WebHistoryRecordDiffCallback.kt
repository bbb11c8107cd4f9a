/*
 * Tells DiffUtil how history beans match and change. Rows match by id and count as changed when
 * url, title, webSiteImg or the stored position differ. The change payload flags exactly those
 * differences, so the adapter's bindPayloads rebinds only the affected views.
 */
package com.quatelin.browser.ui.history

import androidx.recyclerview.widget.DiffUtil
import com.quatelin.room.bean.WebHistoryRecordBean

class WebHistoryRecordDiffCallback : DiffUtil.ItemCallback<WebHistoryRecordBean>() {
    override fun areItemsTheSame(
        oldItem: WebHistoryRecordBean,
        newItem: WebHistoryRecordBean
    ): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: WebHistoryRecordBean,
        newItem: WebHistoryRecordBean
    ): Boolean {
        return oldItem.url == newItem.url &&
                oldItem.title == newItem.title &&
                oldItem.webSiteImg == newItem.webSiteImg &&
                oldItem.position == newItem.position
    }

    override fun getChangePayload(oldItem: WebHistoryRecordBean,
                                  newItem: WebHistoryRecordBean): Any {
        val imgChange = oldItem.webSiteImg != newItem.webSiteImg
        val urlChange = oldItem.url != newItem.url
        val titleChange = oldItem.title != newItem.title
        // E.g. a new instance with the same id moving from index 2 to 0 yields refreshPosition
        // true, which rebinds its date header.
        val positionChange = oldItem.position != newItem.position
        return WebHistoryRecordItemPayload(
            refreshUrl = urlChange,
            refreshTitle = titleChange,
            refreshWebImg = imgChange,
            refreshPosition = positionChange
        )
    }
}

/*
 * Shows browser history records in a RecyclerView, with a per-day date header, favicon, title, url
 * and a multi-select mode. Each submitted list first passes through retainSelection, which remaps
 * kept selected ids onto the new beans, and then through updatePositions, which writes each bean's
 * index and records moved shared beans. After the base diff commits, moved rows get their header
 * rebound and changeCallback fires. Selection lives in selectionMode and selectedItems, and mode
 * or selection changes send checkChange payloads so only checkboxes rebind.
 */
package com.quatelin.browser.ui.history

import adapter.BaseCloudListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.HistoryRecordItemBinding
import com.blankj.utilcode.util.LogUtils
import com.quatelin.browser.utils.DateUtils
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.show
import com.quatelin.libcommon.favicon.FaviconModel
import com.quatelin.libresource.R
import com.quatelin.room.bean.WebHistoryRecordBean

class WebHistoryRecordAdapter : BaseCloudListAdapter<WebHistoryRecordBean, WebHistoryRecordAdapter.WebHistoryRecordViewHolder>(
    WebHistoryRecordDiffCallback()
) {


    /**
     * While true, rows show their checkbox and retainSelection keeps matching ids across submits.
     */
    var selectionMode: Boolean = false
    /**
     * Invoked after each commit of a submitted list and after addItem or removeItem, so a listener
     * can react to content or selection changes.
     */
    var changeCallback: (() -> Unit)? = null
    /**
     * Selected beans keyed by id; isAllSelected compares its size with itemCount.
     */
    var selectedItems: HashMap<String, WebHistoryRecordBean> = HashMap()

    /** New indexes of the rows whose bean the shown list holds too, at another index. */
    private var movedPositions: List<Int> = emptyList()

    private fun notifySubmitted(runnable: Runnable?) {
        runnable?.run()
        changeCallback?.invoke()
    }

    private fun notifySubmittedAndRun(runnable: Runnable?) {
        runnable?.run()
        changeCallback?.invoke()
    }


    /** Rebinds the date header of each row in [movedPositions], once the new list is committed. */
    private fun rebindMovedRows() {
        movedPositions.forEach { notifyItemChanged(it, WebHistoryRecordItemPayload(refreshPosition = true)) }
    }

    override fun submitList(list: List<WebHistoryRecordBean>?) {
        retainSelection(list)
        // Positions are written before the diff runs. A changed position yields a refreshPosition
        // payload, which rebinds the date header; a moved bean shared with the shown list is its
        // own old item, so its row is rebound after the commit instead.
        updatePositions(list)
        // The commit callback runs only after the diff has been applied, so the indexes used in
        // rebindMovedRows refer to the new list.
        super.submitList(list) {
            rebindMovedRows()
            notifySubmitted(null)
        }
    }


    override fun submitList(
        list: List<WebHistoryRecordBean>?,
        runnable: Runnable?
    ) {
        retainSelection(list)
        updatePositions(list)
        // Same order as the one-argument form; the caller's runnable runs after the moved rows are
        // rebound.
        super.submitList(list) {
            rebindMovedRows()
            notifySubmittedAndRun(runnable)
        }
    }

    /**
     * Stores each bean's index, e.g. a three-entry list gets positions 0, 1, 2, and notes the
     * shared beans that move (beans compare by identity).
     */
    fun updatePositions(list: List<WebHistoryRecordBean>?) {
        // Maps each shown bean to its index; a bean absent from the shown list falls back to its
        // new index below, so it never counts as moved.
        val shownIndexes = items.withIndex().associate { it.value to it.index }
        // E.g. shown [A, B, C] and new [B, C]: B was at 1 and C at 2, so movedPositions becomes
        // [0, 1].
        movedPositions = list.orEmpty().withIndex()
            .filter { (index, bean) -> (shownIndexes[bean] ?: index) != index }.map { it.index }
        // A null or empty list has already reset movedPositions to empty and needs no positions
        // written.
        if (list.isNullOrEmpty()) {
            return
        }
        // bindItem reads this stored index for the date header, so it has to match the list order
        // before binding.
        list.forEachIndexed { index, bean ->
            bean.position = index
        }
    }

    // Keeps only the selected entries that are still present in the new list.
    private fun retainSelection(list: List<WebHistoryRecordBean>?) {
        // Outside selection mode nothing is kept, and a null list leaves the selection unchanged.
        if (!selectionMode || list == null) {
            return
        }

        // Ids are copied before clearing so the map can be refilled with the new list's bean
        // instances; ids missing from the new list drop out.
        val selectedIds = selectedItems.keys.toList()
        selectedItems.clear()

        list.forEachIndexed { index, bean ->
            if (selectedIds.contains(bean.id)) {
                selectedItems[bean.id] = bean
            }
        }
    }

    fun clearSelection() {
        selectedItems.clear()
        // Selection mode stays on; every row gets a checkChange payload so only its checkbox
        // rebinds.
        items.forEachIndexed { index, bean ->
            notifyItemChanged(
                index, WebHistoryRecordItemPayload(
                    checkChange = true
                )
            )
        }

    }

    fun toggleSelection(index: Int) {
        // A null item at index makes the call a no-op.
        val item = getItem(index) ?: return
        if (selectedItems.containsKey(item.id)) {
            selectedItems.remove(item.id)
        } else {
            selectedItems[item.id] = item
        }

        notifyItemChanged(index, WebHistoryRecordItemPayload(checkChange = true))
    }

    fun selectAll() {
        // Clearing first makes the selection exactly the current items.
        selectedItems.clear()
        items.forEachIndexed { index, bean ->
            selectedItems[bean.id] = bean
            notifyItemChanged(
                index, WebHistoryRecordItemPayload(
                    checkChange = true
                )
            )
        }
    }

    fun exitSelectionMode() {
        // When not in selection mode nothing changes and no rows are notified.
        if (selectionMode) {
            selectionMode = false
            selectedItems.clear()
            items.forEachIndexed { index, bean ->
                notifyItemChanged(
                    index, WebHistoryRecordItemPayload(
                        checkChange = true
                    )
                )
            }
        }
    }


    fun removeItems(array: List<String>, runnable: Runnable? = null) {
        val newList = items.toMutableList()
        // Submits only when at least one id matched, so an id list with no matches neither
        // notifies nor runs runnable.
        if (newList.removeAll { it.id in array }) {
            // This goes through the two-argument submitList, so runnable runs after the commit and
            // after the moved rows are rebound.
            submitList(newList) {
                notifySubmitted(runnable)
            }
        }
    }


    override fun addItem(position: Int, item: WebHistoryRecordBean) {
        super.addItem(position, item)
        changeCallback?.invoke()
    }

    override fun removeItem(item: WebHistoryRecordBean) {
        super.removeItem(item)
        changeCallback?.invoke()
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): WebHistoryRecordViewHolder {
        return WebHistoryRecordViewHolder(parent)
    }


    override fun bindItem(
        holder: WebHistoryRecordViewHolder,
        position: Int,
        data: WebHistoryRecordBean?
    ) {
        if (data == null) {
            return
        }
        // Uses data.position, written by updatePositions, as the index for the header comparison.
        bindTime(holder, data.position, data)
        bindTitle(data.showTitle, holder.binding.tvTitle)
        bindUrl(data.url, holder.binding.tvUrl)
        loadFavicon(data.webSiteImg, data.url, holder.binding.hisIcon)
        bindCheckBox(holder, data)
        // Hides the divider on the last row only.
        if (position == itemCount - 1) {
            holder.binding.tvLine.hide()
        } else {
            holder.binding.tvLine.show()
        }
    }

    fun bindCheckBox(holder: WebHistoryRecordViewHolder, data: WebHistoryRecordBean) {
        if (selectionMode) {
            holder.binding.checkBox.show()
        } else {
            holder.binding.checkBox.hide()
        }
        // An id left in selectedItems shows as unselected once selection mode is off.
        val isSelected = selectedItems.containsKey(data.id) && selectionMode
        holder.binding.checkBox.isSelected = isSelected
    }

    override fun bindPayloads(
        holder: WebHistoryRecordViewHolder,
        position: Int,
        item: WebHistoryRecordBean?,
        payloads: List<Any>
    ) {
        // With no payload the base implementation handles the bind.
        if (payloads.isEmpty()) {
            super.bindPayloads(holder, position, item, payloads)
        } else {
            payloads.forEach { b ->
                if (b is WebHistoryRecordItemPayload) {
                    // A null item stops handling of all remaining payloads.
                    if (item == null) {
                        return
                    }
                    if (b.checkChange == true) {
                        bindCheckBox(holder, item)
                    }
                    if (b.refreshWebImg == true) {
                        loadFavicon(item.webSiteImg, item.url, holder.binding.hisIcon)
                    }
                    if (b.refreshTitle == true) {
                        bindTitle(item.title, holder.binding.tvTitle)
                    }
                    if (b.refreshUrl == true) {
                        bindUrl(item.url, holder.binding.tvUrl)
                    }
                    // Set by the diff callback or by rebindMovedRows; here the adapter position
                    // drives the header comparison.
                    if (b.refreshPosition == true) {
                        LogUtils.dTag("test_log", "refreshPosition")
                        bindTime(holder, position, item)
                    }
                }
            }
        }
    }

    fun bindUrl(url: String?, urlView: TextView) {
        urlView.text = url
    }

    fun bindTitle(title: String?, titleView: TextView) {
        titleView.text = title
    }

    fun loadFavicon(
        webSiteImg: String?,
        url: String?,
        iconView: ImageView
    ) {
        // Only url is read here, not webSiteImg; a null url becomes an empty string, and the
        // default history icon resource is passed along.
        FaviconModel.faviconForUrl(
            iconView, url ?: "", R.mipmap.ic_history_defualt
        )
    }

    // The date header is shown only when the day differs from the previous entry.
    fun bindTime(
        holder: WebHistoryRecordViewHolder,
        position: Int,
        data: WebHistoryRecordBean
    ) {
        val currentTime = data.millionTime
        // The first row always shows its header.
        if (position == 0) {
            holder.binding.tvTime.text = DateUtils.formatRelativeDate(currentTime)
            holder.binding.tvTime.show()
        } else {
            // Needs position - 1 within items; e.g. visits at indexes 3 and 4 on the same day hide
            // row 4's header, while row 3's depends on row 2.
            val previousTime = items[position - 1].millionTime
            if (DateUtils.isSameDay(currentTime, previousTime)) {
                holder.binding.tvTime.hide()
            } else {
                holder.binding.tvTime.text = DateUtils.formatRelativeDate(currentTime)
                holder.binding.tvTime.show()
            }
        }
    }

    fun getSelectedCount(): Int {
        return selectedItems.size
    }

    fun isAllSelected(): Boolean {
        // False outside selection mode even if selectedItems holds every id; an empty list in
        // selection mode counts as all selected, since 0 equals 0.
        return selectionMode && selectedItems.size == itemCount
    }

    fun enterSelectionMode() {
        // Entering clears any stale selection, and every row rebinds so its checkbox becomes
        // visible.
        if (!selectionMode) {
            selectionMode = true
            selectedItems.clear()
            items.forEachIndexed { index, bean ->
                notifyItemChanged(index, WebHistoryRecordItemPayload(checkChange = true))
            }
        }
    }

    /**
     * Inflates the row without attaching it, since RecyclerView attaches item views itself.
     */
    inner class WebHistoryRecordViewHolder(
        parent: ViewGroup,
        val binding: HistoryRecordItemBinding = HistoryRecordItemBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root) {

    }
}

/*
 * Lets a multi-type list adapter take whole new lists and work out the row changes itself, and
 * routes every change onto the main thread. submitList diffs the current items against a copy of
 * the new list using the supplied item callback. It then swaps the items in and dispatches the
 * changes. set, add and removeAt take the same route through onMain.
 */
package com.quatelin.transfer.download

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter

/**
 * A BRVAH4 adapter with several row types (addItemType / onItemViewType) whose new lists are
 * applied through DiffUtil. The download engine reports from its own threads, so every change is
 * applied on the main thread, in the order it was made. isIsolateViewTypes is kept for a
 * ConcatAdapter host.
 */
abstract class BaseMultiItemDiffAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private val diffCallback: DiffUtil.ItemCallback<T>,
    val isIsolateViewTypes: Boolean = true
) : BaseMultiItemAdapter<T>() {

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun onMain(block: () -> Unit) {
        // Runs at once on the main thread and posts otherwise; posted blocks run in the order they
        // were posted.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    override fun submitList(list: List<T>?) = submitList(list, null)

    open fun submitList(list: List<T>?, commitCallback: Runnable?) = onMain {
        val old = items
        // Copies the list, so later changes to the caller's list do not reach items; null clears
        // the list.
        val new = list?.toMutableList() ?: mutableListOf()
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(o: Int, n: Int) = diffCallback.areItemsTheSame(old[o], new[n])
            override fun areContentsTheSame(o: Int, n: Int) = diffCallback.areContentsTheSame(old[o], new[n])
        })
        // items is swapped before dispatch, so the adapter reports the new counts when the
        // notifications arrive.
        items = new
        result.dispatchUpdatesTo(this)
        // Runs only after the changes have been dispatched.
        commitCallback?.run()
    }

    override fun set(position: Int, data: T) = onMain { super.set(position, data) }

    override fun add(position: Int, data: T) = onMain { super.add(position, data) }

    override fun removeAt(position: Int) = onMain { super.removeAt(position) }
}

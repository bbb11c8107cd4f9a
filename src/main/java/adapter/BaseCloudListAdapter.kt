/*
 * Holds a RecyclerView adapter's data in an AsyncListDiffer, so items is always the differ's
 * current list and every change goes through a diff. The edit helpers copy that list, change the
 * copy and submit it. Diff results reach the adapter through StateViewUpdateCallback, which
 * redraws everything when the state view swaps in or out. Binding goes through bindItem, and
 * payload binds go through bindPayloads.
 */
package adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * A BRVAH4 list adapter whose list changes go through DiffUtil: submitList replaces the list
 * (the runnable runs once it is shown), addItem and removeItem submit a changed copy. Rows are
 * bound in bindItem, payload updates in bindPayloads (a full bindItem by default).
 */
abstract class BaseCloudListAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>
) : BaseQuickAdapter<T, VH>() {

    private val differ = AsyncListDiffer(
        StateViewUpdateCallback(),
        AsyncDifferConfig.Builder(diffCallback).build()
    )

    /**
     * With the state (empty) view on, a list coming from or going to empty swaps that one row for
     * the items: the whole list is redrawn, as the row counts on both sides differ from the diff's.
     */
    private inner class StateViewUpdateCallback : ListUpdateCallback {
        private val rows = AdapterListUpdateCallback(this@BaseCloudListAdapter)

        // The differ has already made the new list current here. So count equal to items.size
        // means the whole list was inserted: 0 rows becoming 5 gives onInserted(0, 5) with 5
        // items.
        override fun onInserted(position: Int, count: Int) =
            if (isStateViewEnable && count == items.size) notifyDataSetChanged() else rows.onInserted(position, count)

        // An empty items here means the new list is empty, so the state row takes the place of the
        // removed rows.
        override fun onRemoved(position: Int, count: Int) =
            if (isStateViewEnable && items.isEmpty()) notifyDataSetChanged() else rows.onRemoved(position, count)

        override fun onMoved(fromPosition: Int, toPosition: Int) = rows.onMoved(fromPosition, toPosition)

        override fun onChanged(position: Int, count: Int, payload: Any?) = rows.onChanged(position, count, payload)
    }

    /**
     * Reads can lag writes: after a submit, items may still return the previous list until the
     * background diff is applied, so an edit made in between copies the older list.
     */
    override var items: List<T>
        get() = differ.currentList
        set(value) {
            differ.submitList(value)
        }

    /** The list shown, as AndroidX's ListAdapter names it. */
    val currentList: List<T> get() = differ.currentList

    /**
     * The differ ignores a resubmitted list that is the same instance, so changes must arrive as a
     * new list; this is why the helpers below copy first.
     */
    override fun submitList(list: List<T>?) {
        differ.submitList(list)
    }

    open fun submitList(list: List<T>?, runnable: Runnable?) {
        differ.submitList(list, runnable)
    }

    open fun appendItems(list: List<T>, runnable: Runnable?) {
        // Builds a new concatenated list: 20 rows shown plus a page of 10 submits 30.
        submitList(items + list, runnable)
    }

    /** True while a page of the list is being fetched; the screens clear it when a fetch ends. */
    private var loading = false

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * setLoaded(true) is the same as setLoading(false).
     */
    fun setLoaded(loaded: Boolean) {
        loading = !loaded
    }

    open fun addItem(position: Int, item: T) {
        val list = items.toMutableList()
        // The position is clamped into 0..size, so with 3 items position 7 appends at 3 and -2
        // inserts at 0.
        list.add(position.coerceIn(0, list.size), item)
        submitList(list)
    }

    open fun addItem(item: T) {
        addItem(items.size, item)
    }

    open fun removeItem(item: T) {
        val list = items.toMutableList()
        // Removes the first element equal to item, and submits nothing when there is no such
        // element.
        if (list.remove(item)) submitList(list)
    }

    open fun updateItem(position: Int, item: T) {
        val list = items.toMutableList()
        // An out-of-range position leaves the copy as it was, and the copy is still submitted.
        if (position in list.indices) list[position] = item
        submitList(list)
    }

    abstract override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH

    abstract fun bindItem(holder: VH, position: Int, data: T?)

    /**
     * By default the payloads are ignored and the whole row is rebound.
     */
    open fun bindPayloads(holder: VH, position: Int, item: T?, payloads: List<Any>) {
        bindItem(holder, position, item)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: T?) {
        bindItem(holder, position, item)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: T?, payloads: List<Any>) {
        bindPayloads(holder, position, item, payloads)
    }
}

/*
 * Keeps one listener per row type in a SparseArray and routes creating and binding through it.
 * Without a resolver every row is type 0, so a type 0 listener is then needed. Every type the
 * resolver returns must be added first, since creating or binding an unregistered type calls a
 * method on a missing listener and throws.
 */
package base

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseDifferAdapter
import com.chad.library.adapter4.BaseMultiItemAdapter.OnMultiItemAdapterListener

/**
 * A BRVAH4 differ adapter with several row types: each type is added with its listener
 * (addItemType), and setItemTypeResolver picks a row's type from its position and the list.
 */
abstract class BaseMediaAdapter<T : Any, VH : RecyclerView.ViewHolder>(diff: DiffUtil.ItemCallback<T>) :
    BaseDifferAdapter<T, VH>(diff) {

    private val typeListeners = SparseArray<OnMultiItemAdapterListener<T, VH>>()
    private var typeResolver: ((Int, List<T>) -> Int)? = null

    @Suppress("UNCHECKED_CAST")
    fun <V : RecyclerView.ViewHolder> addItemType(type: Int, listener: OnMultiItemAdapterListener<T, V>) = apply {
        // The cast is unchecked: the holder a listener creates is the one handed back to its
        // onBind, so its V must match.
        typeListeners.put(type, listener as OnMultiItemAdapterListener<T, VH>)
    }

    fun setItemTypeResolver(resolver: (Int, List<T>) -> Int) = apply { typeResolver = resolver }

    override fun getItemViewType(position: Int, list: List<T>): Int = typeResolver?.invoke(position, list) ?: 0

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH =
        typeListeners[viewType].onCreate(context, parent, viewType)

    // The row's own type: inside a ConcatAdapter, holder.itemViewType is the concat's type.
    override fun onBindViewHolder(holder: VH, position: Int, item: T?) {
        typeListeners[getItemViewType(position, items)].onBind(holder, position, item)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: T?, payloads: List<Any>) {
        typeListeners[getItemViewType(position, items)].onBind(holder, position, item, payloads)
    }

    override fun isFullSpanItem(itemType: Int): Boolean =
        super.isFullSpanItem(itemType) || typeListeners[itemType]?.isFullSpanItem(itemType) == true
}

/*
 * Turns RecyclerView's position-based calls into item-based ones: a holder is created from the
 * parent's context, and binding receives the item at the position, or null past the end of items.
 * Assigning items does not notify the RecyclerView by itself.
 */
package adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of items: subclasses create their holders with a context and
 * bind one item (PreviewBottomAdapter).
 */
abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>(var items: List<T> = emptyList()) :
    RecyclerView.Adapter<VH>() {

    abstract fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH

    abstract fun onBindViewHolder(holder: VH, item: T?)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateViewHolder(parent.context, parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, items.getOrNull(position))

    override fun getItemCount(): Int = items.size
}

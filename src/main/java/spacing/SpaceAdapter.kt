/*
 * Builds a bare View for each holder; the height is fixed at construction, and FullSpanAdapterType
 * makes the row span every column of a grid.
 */
package spacing

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseSingleItemAdapter
import com.chad.library.adapter4.fullspan.FullSpanAdapterType
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * One empty row of the given height (px) across the whole list width, to space a list from its edge.
 */
class SpaceAdapter(private val height: Int) : BaseSingleItemAdapter<Any, QuickViewHolder>(), FullSpanAdapterType {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        val view = View(context)
        // The row takes the full list width and the constructor's height in px.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        return QuickViewHolder(view)
    }

    /**
     * There is nothing to bind: the view is empty and the item is ignored.
     */
    override fun onBindViewHolder(holder: QuickViewHolder, item: Any?) {
    }
}

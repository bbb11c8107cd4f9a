/*
 * Adds one empty View as a full-span header row, so it covers every column of a grid layout.
 * spaceHeight is a height in pixels, because it goes straight into LayoutParams. Nothing is bound,
 * since the row has no content.
 */
package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseSingleItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * One blank row of the given height, put before a media list (QuickAdapterHelper.addBeforeAdapter)
 * to leave room above it, e.g. for the action bar in select mode.
 */
class SpaceHeaderAdapter(private val spaceHeight: Int) : BaseSingleItemAdapter<Any, QuickViewHolder>() {

    fun getSpaceHeight(): Int = spaceHeight

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        val view = View(context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spaceHeight)
        return QuickViewHolder(view)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, item: Any?) {}

    override fun isFullSpanItem(itemType: Int): Boolean = true
}

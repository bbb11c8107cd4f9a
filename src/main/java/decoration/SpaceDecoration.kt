/*
 * The single Unit item makes the adapter always show exactly one row, a blank view as wide as the
 * list and heightPx tall; binding does nothing, since the row shows no data.
 */
package decoration

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * 列表末尾的留白（如导航栏高度），作为 QuickAdapterHelper 的尾部 adapter
 */
class SpaceDecoration(private val heightPx: Int) :
    BaseQuickAdapter<Any, RecyclerView.ViewHolder>(listOf(Unit)) {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {}
}

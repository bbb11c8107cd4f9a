/*
 * Shows ListPopup items as rows of the popup's list and, as a DragAdapter, lets drag gestures
 * reorder them. Binding hides each row's icon, shows the item's title, tints the text white in
 * dark mode, and sends a row tap to the item's clickAction with the tapped view and the item's
 * data. Rows are reordered only between two checked items, so unchecked rows keep their place.
 */
package app.listpopup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libresource.R
import app.drag.DragAdapter

class CardListAdapter<T>(
    private val darkMode: Boolean,
    private val popup: ListPopup<T>
) : BaseQuickAdapter<ListPopup.Companion.ListItem<T>, PopItemHolder>(), DragAdapter {
    /**
     * A move from position 2 to 3 swaps only if both items report checked; if either position has
     * no item, getItem gives null, the check fails and the move is ignored.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // 只有两项都处于选中状态时才交换位置
        if (getItem(fromPosition)?.checked == true && getItem(toPosition)?.checked == true)
            swap(fromPosition, toPosition)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): PopItemHolder {
        if (popup.style == 0)
            return popup.ItemViewHolder(parent)
        return popup.ItemViewHolder(parent)
    }

    override fun onItemDismiss(position: Int) {
    }

    override fun onBindViewHolder(holder: PopItemHolder, position: Int, item: ListPopup.Companion.ListItem<T>?) {
        item?.let {
            holder.icon.visibility = View.GONE
            if (darkMode) {
                holder.name.setTextColor(ContextCompat.getColorStateList(Utils.getApp(), R.color.color_white))
            }
            holder.name.setTextSafe(it.title)
            holder.itemView.setOnClickListener { v ->
                LogUtils.eTag("ListPop", "setClick")
                it.clickAction(holder.itemView, it.data)
            }
        }
    }
}

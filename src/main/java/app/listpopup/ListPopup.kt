/*
 * Builds a popup window holding a card with a RecyclerView of ListItem rows, fills it through
 * CardListAdapter, and shows it below an anchor view or at a position in the anchor's window. The
 * constructor inflates the layout once, picks a linear or grid layout from style, routes
 * long-presses to each item's predicate and, when enabled, wires drag reordering through
 * touchConfig. The two show methods submit the list, measure the content and size the window from
 * that measurement before showing it. Items can also be read, added, replaced or removed on the
 * shared adapter afterwards.
 */
package app.listpopup

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PopItemTextBinding
import app.databinding.PopListContentBinding
import app.drag.DragListener
import app.listpopup.ListPopup.Companion.ListItem
import app.touch.ItemTouchConfig
import app.widget.decoration.SpacingDecoration
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libresource.R

open class ListPopup<T>(
    activity: Context,
    darkMode: Boolean = false,
    initialStyle: Int = 0,
    spanCount: Int = 1,
    dragEnabled: Boolean = false
) {
    var context: Context
    var style: Int
    /**
     * The adapter gets this popup so it can read style and create the inner ItemViewHolder rows.
     */
    private val adapter = CardListAdapter<T>(darkMode, this)
    var binding: PopListContentBinding? = null
    var popupWindow: DropDownPopupWindow? = null
    /**
     * Optional listener set by callers; dragCallback passes each drag event to it first and then
     * logs, so when it is null the events are only logged.
     */
    var userDragCallback: DragListener? = null
    /**
     * Swiping is turned off, so rows can be dragged but not swiped away.
     */
    var touchConfig = ItemTouchConfig()
        .setDragDelay(15)
        .setSwipeEnabled(false)
    val dragCallback: DragListener

    init {
        this.context = activity
        this.style = initialStyle
        // dragCallback is assigned before the layout code runs, so it already exists when
        // touchConfig is given it further down.
        this.dragCallback = object : DragListener {
            override fun onItemMove(srcHolder: RecyclerView.ViewHolder, srcPosition: Int, targetHolder: RecyclerView.ViewHolder, targetPosition: Int) {
                this@ListPopup.userDragCallback?.onItemMove(
                    srcHolder,
                    srcPosition,
                    targetHolder,
                    targetPosition
                )
                LogUtils.eTag("ItemDragMoving", "move from: ${srcHolder.bindingAdapterPosition} to: ${targetHolder.bindingAdapterPosition}")

            }

            override fun onItemDragStart(holder: RecyclerView.ViewHolder?, position: Int) {
                this@ListPopup.userDragCallback?.onItemDragStart(holder, position)
                LogUtils.eTag("ItemDragMoving", "drag start")
            }

            override fun onItemDragEnd(holder: RecyclerView.ViewHolder, position: Int) {
                var src : PopItemHolder = holder as PopItemHolder
                this@ListPopup.userDragCallback?.onItemDragEnd(holder, position)

                LogUtils.eTag("ItemDragMoving", "onItemDragEnd")
            }
        }

        // popupWindow is still null when init runs, so the layout is inflated and the window
        // created exactly once per instance.
        if (popupWindow == null) {
            binding = PopListContentBinding.inflate(LayoutInflater.from(context))
            binding?.let {
                if (darkMode) {
                    it.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_grey))
                }
                // The last argument makes the window focusable; the wrap-content size is replaced
                // by the measured size before each show.
                popupWindow =
                    DropDownPopupWindow(it.root, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
                // Styles 0 and 1 give a single-column list with 5dp padding and style 3 a grid of
                // spanCount columns; for any other style the recycler gets neither a layout
                // manager nor the adapter.
                when (style) {
                    0, 1 -> {
                        it.recycler.layoutManager = LinearLayoutManager(context)
                        val margin = SizeUtils.dp2px(5f)
                        it.recycler.setPadding(margin, margin, margin, margin)
                        it.recycler.adapter = adapter
                    }
                    3 -> {
                        it.recycler.layoutManager = GridLayoutManager(context, spanCount)
                        // With itemMargin at 10dp, the decoration gets 20dp for its first two
                        // values and 10dp for the last four.
                        val itemMargin = SizeUtils.dp2px(10f)
                        it.recycler.addItemDecoration(
                            SpacingDecoration(
                                itemMargin * 2,
                                itemMargin * 2,
                                itemMargin,
                                itemMargin,
                                itemMargin,
                                itemMargin
                            )
                        )
                        it.recycler.adapter = adapter
                    }
                }

                // The long-press result is the item's predicate result, which tells the adapter
                // whether the press was consumed; the default predicate returns false.
                adapter.setOnItemLongClickListener { quickAdapter, view, position ->
                     handleItemClick(quickAdapter, view, position)
                }

                it.card.setSingleClickListener { v -> onCardClick(v) }
                // Only when dragEnabled is touchConfig attached to the recycler, given this
                // adapter and given dragCallback.
                if (dragEnabled) {
                    it.recycler.let { rv ->
                        touchConfig.attachRecycler(rv).setAdapter(adapter).setDragCallback(dragCallback)
                    }
                }

                popupWindow?.isOutsideTouchable = true
                popupWindow?.isTouchable = true
            }
        }
    }

    /**
     * 动态更新 GridLayoutManager 的列数
     */
    fun notifySpanCount(count: Int = -1) {
        // Only the grid style is affected: with a linear layout the safe cast gives null and
        // nothing happens, as it does for the default -1 or any count of 0 or less.
        val gridLayoutManager = binding?.recycler?.layoutManager as? GridLayoutManager
        if (gridLayoutManager != null && count > 0) {
            gridLayoutManager.spanCount = count
            // 列数变化后重新测量 PopupWindow 尺寸，保证边框收缩到实际内容大小
            binding?.root?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // If binding is null, both sizes fall back to 0.
            popupWindow?.update(binding?.root?.measuredWidth ?: 0, binding?.root?.measuredHeight ?: 0)
        }
    }

    fun isShowing(): Boolean {
        // False as well when no window was created.
        return popupWindow?.isShowing ?: false
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    companion object {
        /**
         * Looks up the item at position; if there is none it returns true, so the press counts as
         * handled, otherwise it returns the predicate's result for that position, view and data.
         */
        fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean{
            val item = adapter.getItem(position) as ListItem<Any?>?
            return item?.predicate?.invoke(position, view, item.data) ?: true
        }
        /**
         * checked decides whether CardListAdapter lets this row be reordered; title is the text
         * the row shows.
         */
        open class ListItem<T>(var data: T) {
            var title = ""
            var subtitle = ""
            var checked = false
            var order = 0
            var defaultIndex = -1
            /**
             * With the default references, an item does nothing on tap and does not consume a
             * long-press.
             */
            var clickAction: (View, T) -> Unit = ::defaultClick
            var predicate : (Int, View, T) -> Boolean = ::defaultPredicate

            protected fun defaultPredicate(position: Int, target : View, data: T) : Boolean {
                return false
            }

            protected fun defaultClick(target : View, data: T){

            }
        }
        /**
         * Each setter returns the item itself through apply, so an item can be built in one
         * chained expression; JvmName gives the Java methods different names from the JVM setters
         * of the clickAction and predicate properties, which would otherwise share the same
         * signatures.
         */
        open class ListItemBuilder<T>(data: T) : ListItem<T>(data) {
            @JvmName("withClickAction")
            fun setClickAction(action: (View, T) -> Unit) = apply { clickAction = action }
            @JvmName("withPredicate")
            fun setPredicate(predicate: (Int, View, T) -> Boolean) = apply { this.predicate = predicate }
        }

        protected fun onCardClick(view: View) = LogUtils.eTag("ListPop", "setClick:card")

    }

    /**
     * Inflates the row layout into parent without attaching it; being inner, it is created through
     * the popup instance.
     */
    inner class ItemViewHolder(
        var parent: ViewGroup,
        var binding: PopItemTextBinding = PopItemTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : PopItemHolder(binding.root)

    fun addItem(item: ListItem<T>){
        adapter.add(item)
    }

    fun removeItem(item: ListItem<T>){
        adapter.remove(item)
    }

    /**
     * Returns a new list, so changing it does not change the adapter's items.
     */
    fun getItems() : MutableList<ListItem<T>>{
        val list: MutableList<ListItem<T>> = ArrayList()
        list.addAll(adapter.items)
        return list
    }

    @SuppressLint("SuspiciousIndentation")
    open fun showAsDropDown(v: View, itemList: List<ListItem<T>>, xOffset: Int = 0, yOffset: Int = 0,  gravity: Int = 5) {
        // 显示时，宽度要计算一下，要不然会撑满
        adapter.submitList(itemList)
        // xOffset is read as dp for the right padding, for example 8 becomes 8dp, but is passed
        // unchanged as pixels to showAsDropDown.
        binding?.root?.setPadding(0, 0, SizeUtils.dp2px(xOffset.toFloat()), 0)
        // An unconstrained measure gives the content's own size, which becomes the window size;
        // with no binding, both sizes fall back to 0.
        binding?.root?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popupWindow?.height = binding?.root?.measuredHeight ?: 0
        popupWindow?.width = binding?.root?.measuredWidth ?: 0
        // The default gravity 5 is Gravity.RIGHT, which aligns the popup's right edge with the
        // anchor's.
        popupWindow?.showAsDropDown(v, xOffset, yOffset, gravity)
    }

    /**
     * Replaces the item at pos in place rather than inserting a new one.
     */
    fun setItem(pos: Int, item: ListItem<T>){
        adapter.set(pos, item)
    }

    fun setItems(items: List<ListItem<T>>){
        adapter.submitList(items)
    }

    fun getItem(pos: Int): ListItem<T>? {
        return adapter.getItem(pos)
    }

    /**
     * Prepares the window the same way as showAsDropDown, but places it by gravity and offsets
     * within v's window instead of below v.
     */
    fun showAtLocation(v: View, itemList: List<ListItem<T>>, gravity: Int, xOffset: Int, yOffset: Int) {
        adapter.submitList(itemList)
        binding?.root?.setPadding(0, 0, SizeUtils.dp2px(xOffset.toFloat()), 0)
        binding?.root?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popupWindow?.height = binding?.root?.measuredHeight ?: 0
        popupWindow?.width = binding?.root?.measuredWidth ?: 0
        popupWindow?.showAtLocation(v, gravity, xOffset, yOffset)
    }

}

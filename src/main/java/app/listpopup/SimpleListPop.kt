/*
 * Shows a popup list of Items below or above an anchor and marks the row at selectedIndex with a
 * color and a check icon. onViewCreated creates the binding and builds the rows. refreshItems
 * rebuilds them whenever selected changes or a row is clicked.
 */
package app.listpopup

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.databinding.PopListBinding
import com.blankj.utilcode.util.SizeUtils
import com.quatelin.libbase.R
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextColorRes
import com.quatelin.libbase.common.show
import razerdp.basepopup.BasePopupWindow

class SimpleListPop(context: Context, val list: MutableList<Item>, var selectedIndex: Int) : BasePopupWindow(context) {

    lateinit var binding: PopListBinding

    /**
     * Switches the highlight color and the check icons' selected state. Setting it before
     * onViewCreated has bound the layout throws, because refreshItems reads the lateinit binding.
     */
    var selected: Boolean = false
        set(value) {
            field = value
            refreshItems()
        }

    init {
        setContentView(R.layout.pop_list)
    }

    fun refreshItems() {
        // All rows are removed and inflated again on each call, so no per-row state survives a
        // refresh.
        binding.ltContainer.removeAllViews()
        list.forEachIndexed { index, item ->
            val v = (LayoutInflater.from(context).inflate(R.layout.pop_list_item, binding.ltContainer, false))
            val iconView = v.findViewById<ImageView>(R.id.icon)
            if (item.resIconId != -1) {
                iconView.setImageResource(item.resIconId)
            } else {
                iconView.hide()
            }

            val nameView = v.findViewById<TextView>(R.id.name)
            nameView.text = item.name

            // Only the selected row gets an accent color: color_fc9549 when selected is true,
            // main_color otherwise.
            if (selectedIndex == index) {
                if (selected) {
                    nameView.setTextColorRes(com.quatelin.libresource.R.color.color_fc9549)
                } else {
                    nameView.setTextColorRes(com.quatelin.libresource.R.color.main_color)
                }
            } else {
                nameView.setTextColorRes(com.quatelin.libresource.R.color.main_text_color)
            }

            val ivCheck: ImageView = v.findViewById(R.id.ivCheck)
            ivCheck.isSelected = selected
            if (selectedIndex == index) {
                ivCheck.show()
            } else {
                ivCheck.makeInvisible()
            }
            // The callback runs before selectedIndex changes, so it still sees the old index; the
            // list is rebuilt just before dismiss.
            v.setSingleClickListener {
                item.click.invoke()
                selectedIndex = index
                refreshItems()
                dismiss()
            }
            binding.ltContainer.addView(v)
        }

    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        setPopupGravity(Gravity.BOTTOM)
        setBackground(null)
        offsetX = SizeUtils.dp2px(-6f)
        binding = PopListBinding.bind(contentView)
        refreshItems()
    }

    override fun showPopupWindow(anchor: View?) {
        // A null anchor shows nothing.
        anchor?.apply {
            val location = IntArray(2)
            this.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            // Measuring with UNSPECIFIED specs gives the content's natural height, which is used
            // below to decide where the popup fits.
            contentView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val rect = Rect()

            this@SimpleListPop.context.window.decorView.getWindowVisibleDisplayFrame(rect)
            //获取屏幕的高度
            val height = rect.height()
            //弹框高度
            val popHeight = contentView.getMeasuredHeight()

            // This is the space below the anchor. For example, a 2000px frame with an anchor at y
            // 1500 and height 100 leaves 400, so a 500px popup goes above, at 1000.
            val remainHeight = height - y - this.height

            val virtualNavigatorHeight = SizeUtils.dp2px(20f)
            if (remainHeight > popHeight) {
                //弹框直接放在底部下面
                showPopupWindow(x, y + this.height)
            } else {
                // If there is not enough room above either, the top is clamped to 20dp; for y 300
                // and a 500px popup, it is placed at 20dp.
                showPopupWindow(x, if (y - popHeight > virtualNavigatorHeight) y - popHeight else virtualNavigatorHeight)
            }
        }
    }

    data class Item constructor(
        val name: String,
        val resIconId: Int = -1,
        val click: () -> Unit
    )
}

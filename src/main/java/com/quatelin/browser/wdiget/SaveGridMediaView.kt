/*
 * Lays out sniffed media results as a three-column grid of `SaveMediaView` cells, one `TableRow`
 * per row, with spacers between columns and at most one selected cell. `setData` rebuilds all rows
 * and keeps `mediaViews` aligned by index with the data list. Clicks are debounced and routed to
 * `onItemCheck`, which updates `selectedIndex` and reports the clicked cell's state and index
 * through `onCheckChange`. VIP styling is applied when cells are created and again on
 * `updateVipState`.
 */
package com.quatelin.browser.wdiget

import android.content.Context
import android.util.AttributeSet
import android.widget.Space
import android.widget.TableLayout
import android.widget.TableRow
import android.view.ViewGroup
import com.blankj.utilcode.util.ClickUtils
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.libbase.common.dpToPx
import kotlin.math.ceil

class SaveGridMediaView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
) : TableLayout(context, attributeSet) {

    /**
     * 所有资源文件状态
     */
    private var parseResults: List<SnifferParseRes>? = null

    /**
     * 可用vip
     */
    var vip = false

    /**
     * Receives the clicked cell's `isSelected` after the change, then its index.
     */
    var onCheckChange: ((Boolean, Int) -> Unit)? = null

    /**
     * 所有视图，与数据index对应
     */
    private val mediaViews = mutableListOf<SaveMediaView>()
    private val columnCount = 3
    /**
     * -1 means nothing is selected; `getOrNull(-1)` returns null, so the first deselect does
     * nothing.
     */
    private var selectedIndex = -1

    fun bindItem(index: Int) {
        mediaViews.getOrNull(index)?.let {
            parseResults?.getOrNull(index)?.let { data ->
                it.setUiData(data)
            }
        }
    }

    fun onItemCheck(v: SaveMediaView) {
        val index = mediaViews.indexOf(v)
        // Clicking the selected cell toggles it off, but `selectedIndex` keeps pointing at it, so
        // the next click toggles it back on.
        if (index == selectedIndex) {
            mediaViews.getOrNull(index)?.toggleSelected()
        } else {
            // 选中新的
            mediaViews.getOrNull(index)?.select()
            // 取消之前的
            mediaViews.getOrNull(selectedIndex)?.deselect()
            selectedIndex = index
        }
        onCheckChange?.invoke(v.isSelected, index)
    }

    /**
     * Unlike a click, this always selects and never toggles.
     */
    fun selectIndex(index: Int) {
        if (selectedIndex == index) {
            mediaViews.getOrNull(index)?.select()
        } else {
            mediaViews.getOrNull(index)?.select()
            mediaViews.getOrNull(selectedIndex)?.deselect()
            selectedIndex = index
        }
    }

    fun updateVipState() {
        mediaViews.forEach { it.setVipStyle(vip) }
    }

    /**
     * @param selectIndex 第一个选中的资质
     */
    fun setData(
        data: List<SnifferParseRes>? = null,
        selectIndex: Int,
    ) {
        // Rows and views are cleared before the empty check, so empty data leaves an empty grid
        // while `parseResults` still holds the previous list.
        removeAllViews()
        // 视图与数据一致
        mediaViews.clear()
        if (data.isNullOrEmpty()) return
        parseResults = data

        // 大图是竖直方向有间隔的
        val normalWidth = 101f.dpToPx()
        val normalHeight = 56f.dpToPx()
        // One `LayoutParams` instance is shared by every cell and placeholder, so all cells are
        // 101 by 56 dp with a 7 dp top margin.
        val itemParams = TableRow.LayoutParams(
            normalWidth,
            normalHeight,
        ).apply {
            topMargin = 7f.dpToPx()
        }

        selectedIndex = selectIndex
        // A weight of 1 with zero width makes the spacers split the row's leftover width evenly.
        val spaceParams = TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        // With 7 items this gives ceil(7 / 3) = 3 rows, and the last row holds item 6 plus two
        // empty placeholders.
        val rows = ceil(data.size.toFloat() / columnCount).toInt()
        repeat(rows) { row ->
            val rowContainer = TableRow(context)
            repeat(columnCount) { column ->
                val indexInList = row * columnCount + column
                if (data.getOrNull(indexInList) != null) {
                    val itemView = SaveMediaView(context)
                    itemView.setVipStyle(vip)
                    itemView.setUiData(data.getOrNull(indexInList)!!)
                    if (indexInList == selectIndex) {
                        itemView.select()
                    } else {
                        itemView.deselect()
                    }
                    rowContainer.addView(itemView, itemParams)
                    // Cells are created in ascending index order, so each insert index equals the
                    // list size and the views match the data indexes.
                    mediaViews.add(indexInList, itemView)
                    ClickUtils.applyGlobalDebouncing(itemView, 50L) {
                        onItemCheck(it as SaveMediaView)
                    }
                } else {
                    rowContainer.addView(Space(context), itemParams)
                }
                // 当前不是最后一列，需要间距
                if (column < columnCount - 1) {
                    rowContainer.addView(Space(context), spaceParams)
                }
            }
            addView(rowContainer)
        }
    }

}

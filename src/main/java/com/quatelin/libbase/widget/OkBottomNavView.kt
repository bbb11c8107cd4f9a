/*
 * Bottom navigation bar made of four image tabs, held in tabViews in layout order. View index 1 is
 * the tab-count button: tapping it fires the tab-click callback and never changes the selection.
 * selectedIndex tracks the selected view index. The item-selected listener gets an index with the
 * count slot removed: view 0→0, 2→1, 3→2. setTabCount draws the count badge and switches to an
 * alternate background above 99.
 */
package com.quatelin.libbase.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quatelin.libresource.R
import app.databinding.BottomNavViewBinding

class OkBottomNavView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val binding: BottomNavViewBinding
    private val tabViews: List<ImageView>
    private var selectedIndex = 0
    /**
     * Starts as an empty lambda, so setItemSelect can invoke it without a null check.
     */
    private var tabClickCallback: () -> Unit = {}
    private var itemSelectedListener: ((Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(com.quatelin.libbase.R.layout.bottom_nav_view_layout, this, true)
        // Binds to the children that the previous line inflated into this view.
        binding = BottomNavViewBinding.bind(this)
        tabViews = listOf(
            binding.ivHome,
            binding.ivTabCount,
            binding.ivCloud,
            binding.ivMy
        )
        tabViews.forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                setItemSelect(index)
            }
        }
    }

    private fun setItemUnSelect(index: Int) {
        if (index < 0 || index >= tabViews.size) return
        tabViews[index].isSelected = false
    }

    /**
     * Takes a listener-space index and maps it back to a view index. Example: 1 becomes view 2 and
     * 2 becomes view 3, while 0 keeps the default 0. The old tab is not cleared, so this is meant
     * for the first selection.
     */
    fun selectInitial(index: Int) {
        if (index > 0) {
            selectedIndex = index + 1
        }
        tabViews.getOrNull(selectedIndex)?.isSelected = true
    }

    // index 1 is the tab count button, it only triggers the tab click callback
    fun setItemSelect(index: Int) {
        if (index == 1) {
            tabClickCallback.invoke()
            return
        }
        // Tapping the already selected tab does nothing and does not notify the listener.
        if (selectedIndex == index) return
        if (index < 0 || index >= tabViews.size) return
        // The new tab is marked before the old one is cleared. setItemUnSelect ignores indices out
        // of range.
        tabViews[index].isSelected = true
        setItemUnSelect(selectedIndex)
        selectedIndex = index
        itemSelectedListener?.let {
            if (index == 0) {
                it.invoke(0)
            } else {
                it.invoke(index - 1)
            }
        }
    }

    fun setOnItemSelectedListener(listener: (Int) -> Unit) {
        this.itemSelectedListener = listener
    }

    fun setOnTabClick(cb: () -> Unit) {
        this.tabClickCallback = cb
    }

    fun setTabCount(count: Int) {
        if (count > 99) {
            // Above 99 the number is blanked and the alternate background is used instead.
            binding.tvTabCount.text = ""
            binding.ivTabCount.setImageResource(R.mipmap.ic_tabs_count_more_bg)
        } else {
            binding.tvTabCount.text = count.toString()
            binding.ivTabCount.setImageResource(R.mipmap.ic_tabs_count_bg)
        }
    }
}

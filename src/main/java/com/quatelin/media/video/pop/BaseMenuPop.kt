/*
 * A bottom-sliding popup holding two groups of option views, primary and secondary, each with an
 * Int listener. Subclasses fill the view lists and call the listeners with an item's index, and
 * selectItems marks one item per group before showing the popup.
 */
package com.quatelin.media.video.pop

import android.content.Context
import android.view.View

import app.ui.popup.BottomSlidePopup

import java.util.ArrayList

open class BaseMenuPop(context: Context) : BottomSlidePopup(context) {
    private var secondaryListener: ((Int) -> Unit)? = null
    private var primaryListener: ((Int) -> Unit)? = null

    private val primaryViews = ArrayList<View>()
    private val secondaryViews = ArrayList<View>()
    fun getSecondaryListener(): ((Int) -> Unit)? = secondaryListener

    fun setSecondaryListener(secondaryListener: ((Int) -> Unit)?) {
        this.secondaryListener = secondaryListener
    }

    fun getPrimaryListener(): ((Int) -> Unit)? = primaryListener

    fun setPrimaryListener(primaryListener: ((Int) -> Unit)?) {
        this.primaryListener = primaryListener
    }

    fun getPrimaryViews(): ArrayList<View> = primaryViews

    fun getSecondaryViews(): ArrayList<View> = secondaryViews

    /**
     * Each group is cleared first, so exactly one item ends up selected, or none if the index is
     * out of range. For example, selectItems(1, 5) with three secondary views selects the second
     * primary view and no secondary view.
     */
    fun selectItems(primarySelectIndex: Int, secondarySelectIndex: Int) {
        primaryViews.forEach { it.isSelected = false }
        primaryViews.getOrNull(primarySelectIndex)?.isSelected = true

        secondaryViews.forEach { it.isSelected = false }
        secondaryViews.getOrNull(secondarySelectIndex)?.isSelected = true

        showPopupWindow()

    }

}

/*
 * Linear layout manager whose smooth scroll builds a plain LinearSmoothScroller from the
 * RecyclerView's context and aims it at the given position, ignoring state; orientation and
 * reverse layout go straight to LinearLayoutManager.
 */
package com.quatelin.media.wdiget

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SingleItemFlingLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(
        context, orientation, reverseLayout
    ) {
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        val linearSmoothScroller = object : LinearSmoothScroller(recyclerView?.context) {}
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }
}

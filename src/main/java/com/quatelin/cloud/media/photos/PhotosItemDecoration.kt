/*
 * Works out each cell's offsets from its realPosition and the column count, reading the adapter's
 * current list.
 */
package com.quatelin.cloud.media.photos

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quatelin.cloud.bean.PhotosWrapBean

/**
 * Spaces the photo grid's cells by gap pixels: between the columns of a row and between the rows
 * of one date group; date titles get none. The list shown is the adapter's (photos until it has one).
 */
class PhotosItemDecoration(val columnCount: Int, private val gap: Int, private val photos: List<PhotosWrapBean>) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view)
        val items = (holder.bindingAdapter as? PhotosAdapter)?.items ?: photos
        val item = items.getOrNull(holder.bindingAdapterPosition) ?: return
        if (item.isTitle) return
        val column = item.realPosition % columnCount
        // Each cell gives up gap*(columnCount-1)/columnCount in all, so every inner gap equals
        // gap: with 3 columns and gap 30, left/right are 0/20, 10/10 and 20/0.
        outRect.left = column * gap / columnCount
        outRect.right = gap - (column + 1) * gap / columnCount
        // Cells in a group's first row get no top offset, so no gap opens under the title.
        if (item.realPosition >= columnCount) outRect.top = gap
    }
}

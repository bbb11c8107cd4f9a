/*
 * Decides for DiffUtil which rows of the photo grid match between two lists and when a matched row
 * must be rebound.
 */
package com.quatelin.cloud.media.photos

import androidx.recyclerview.widget.DiffUtil
import com.quatelin.cloud.bean.PhotosWrapBean

/**
 * PhotosAdapter's diff: a date row is the same row by its date, a cell by its file id; a row
 * changed when what it shows changed.
 */
class PhotosDiffCallback : DiffUtil.ItemCallback<PhotosWrapBean>() {
    /**
     * A title never matches a cell, even if the keys coincide; two titles match by date and two
     * cells by file id.
     */
    override fun areItemsTheSame(oldItem: PhotosWrapBean, newItem: PhotosWrapBean): Boolean =
        oldItem.isTitle == newItem.isTitle &&
            if (oldItem.isTitle) oldItem.dateTitle == newItem.dateTitle else oldItem.fileId == newItem.fileId

    override fun areContentsTheSame(oldItem: PhotosWrapBean, newItem: PhotosWrapBean): Boolean =
        oldItem.idsList == newItem.idsList && oldItem.isVideo == newItem.isVideo &&
            oldItem.duration == newItem.duration && oldItem.titleIndex == newItem.titleIndex
}

/*
 * Tells DiffUtil which download-list rows to keep, move or rebind, with identity by theSameId and
 * contents by object identity.
 */
package com.quatelin.transfer.download

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same row when they stand for the same task or folder (theSameId). The tasks are
 * shared and change in place, so a rebuilt row (a new wrapper) is always rebound.
 */
class DownloadDiffCallback : DiffUtil.ItemCallback<DownloadWrapBean>() {
    override fun areItemsTheSame(oldItem: DownloadWrapBean, newItem: DownloadWrapBean) = oldItem.theSameId == newItem.theSameId

    /**
     * Reference equality means the same wrapper counts as unchanged even if its task changed in
     * place.
     */
    override fun areContentsTheSame(oldItem: DownloadWrapBean, newItem: DownloadWrapBean) = oldItem === newItem
}

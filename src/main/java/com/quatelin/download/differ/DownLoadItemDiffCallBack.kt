/*
 * Tells a RecyclerView list differ when two download tasks are the same row, matched by id, and
 * when a row's shown data changed, so only changed rows rebind.
 */
package com.quatelin.download.differ

import androidx.recyclerview.widget.DiffUtil
import com.quatelin.room.bean.CustomDownLoadTask
import java.io.Serializable

class DownLoadItemDiffCallBack : DiffUtil.ItemCallback<CustomDownLoadTask>() {

    data class DownloadItemPayload(
        var downloadStatus: Boolean? = false,
        var cover: Boolean? = false
    ):Serializable

    override fun areItemsTheSame(
        oldItem: CustomDownLoadTask,
        newItem: CustomDownLoadTask
    ): Boolean {
        // A task keeps its row by id alone, even when its URL or name changes.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: CustomDownLoadTask,
        newItem: CustomDownLoadTask
    ): Boolean {
        // Each progress step changes currentOffset and so makes the row rebind. Fields not
        // compared here never trigger a rebind.
        return oldItem.totalLength == newItem.totalLength &&
                oldItem.currentOffset == newItem.currentOffset &&
                oldItem.fileName == newItem.fileName &&
                oldItem.filePrimaryName == newItem.filePrimaryName &&
                oldItem.url == newItem.url &&
                oldItem.fileType == newItem.fileType
    }

}

/*
 * Tells a RecyclerView list differ how to compare upload tasks: two tasks are the same item when
 * their creation times match, and their contents match when upload status, cloud-removal flag and
 * error code all agree.
 */
package com.quatelin.transfer.upload

import androidx.recyclerview.widget.DiffUtil
import com.quatelin.room.bean.UploadTask

class UploadItemDiffCallback : DiffUtil.ItemCallback<UploadTask>() {
    override fun areItemsTheSame(oldItem: UploadTask, newItem: UploadTask): Boolean {
        return oldItem.createTime == newItem.createTime
    }

    override fun areContentsTheSame(oldItem: UploadTask, newItem: UploadTask): Boolean {
        return oldItem.uploadStatus == newItem.uploadStatus &&
                oldItem.isCloudFileRemove == newItem.isCloudFileRemove &&
                oldItem.errorCode == newItem.errorCode
    }

    override fun getChangePayload(oldItem: UploadTask, newItem: UploadTask): Any {
        // Each content change yields a payload with both flags false, which DiffUtil passes to the
        // adapter's bind call that takes payloads.
        return UploadItemPayload()
    }
}

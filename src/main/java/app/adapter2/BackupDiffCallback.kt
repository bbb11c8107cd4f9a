/*
 * Diff rules for a list that mixes Head section rows with UploadTask rows. A Head is matched by
 * its type, and a task by its createTime plus a status bucket. If a task moves between the
 * in-progress, failed and succeeded buckets, DiffUtil therefore treats it as a removal and an
 * insertion, not as a change. Content equality checks the task fields the row displays. The
 * payload is a Bundle holding just the changed status, byte count, size and speed values.
 */
package app.adapter2

import app.adapter2.BackupListAdapter.Head
import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.blankj.utilcode.util.LogUtils
import com.quatelin.room.bean.UploadTask
import uploadstatus.UploadStatusHelper

class BackupDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is Head && newItem is Head) {
            return oldItem.type == newItem.type
        } else if (oldItem is UploadTask && newItem is UploadTask) {
            // Putting the bucket in the identity check matters: a task going from in-progress (2)
            // to failed (4) no longer matches its old self.
            return oldItem.createTime == newItem.createTime
                    && getStatusType(oldItem) == getStatusType(newItem)
        }
        // A Head is never the same item as an UploadTask.
        return false
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is Head && newItem is Head) {
            return oldItem == newItem
        } else if (oldItem is UploadTask && newItem is UploadTask) {
            return oldItem.uploadStatus == newItem.uploadStatus
                    && oldItem.bytesCurrent == newItem.bytesCurrent
                    && oldItem.fileSize == newItem.fileSize
                    && oldItem.fileName == newItem.fileName
                    && oldItem.filePath == newItem.filePath
                    && oldItem.displayName == newItem.displayName
                    && oldItem.speed == newItem.speed
                    && oldItem.errorCode == newItem.errorCode
                    && oldItem.errorMsg == newItem.errorMsg
                    && oldItem.completeTime == newItem.completeTime
        }
        return false
    }

    /**
     * Only called after areContentsTheSame returned false for items that areItemsTheSame matched.
     */
    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        LogUtils.eTag("BackupDiff", "getChangePayload")
        if (oldItem is UploadTask && newItem is UploadTask) {
            val diff = Bundle()
            if (oldItem.uploadStatus != newItem.uploadStatus) {
                diff.putInt("KEY_UPLOAD_STATUS", newItem.uploadStatus)
            }
            if (oldItem.bytesCurrent != newItem.bytesCurrent) {
                diff.putLong("KEY_UPLOAD_BYTES_CURRENT", newItem.bytesCurrent)
            }
            if (oldItem.fileSize != newItem.fileSize) {
                diff.putLong("KEY_UPLOAD_FILE_SIZE", newItem.fileSize)
            }
            if (oldItem.speed != newItem.speed) {
                diff.putString("KEY_UPLOAD_SPEED", newItem.speed)
            }
            // If the only change is to a field the payload does not track, such as fileName or
            // errorMsg, the Bundle stays empty and null is returned.
            return if (diff.isEmpty) null else diff
        }
        return null
    }

    /**
     * The checks run in order and the first match wins. A status that none of the three helpers
     * accepts maps to -1.
     */
    fun getStatusType(uploadTask: UploadTask): Int {
        if (UploadStatusHelper.isInProgress(uploadTask.uploadStatus)) {
            return 2
        } else if (UploadStatusHelper.isFailed(uploadTask.uploadStatus)) {
            return 4
        } else if (UploadStatusHelper.isSucceeded(uploadTask.uploadStatus)) {
            return 5
        }
        return -1
    }
}

/*
 * Shows a single diffed list that mixes section heads and upload tasks; each row's type is chosen
 * by the class of its element. Live progress comes in through notifyStatusChanged, which passes
 * the fresh task as a payload. bindPayloads then draws that task without resubmitting the list.
 * Head labels change through updateOperate, which edits the head object already in the list.
 */
package app.adapter2

import adapter.BaseCloudListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemBackupListBinding
import app.databinding2.ItemBackupListHeadBinding
import app.glide.okhttp.CornersBorderTransformation
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.formatRelativeTime
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.loadDrawable
import com.quatelin.libbase.common.show
import com.quatelin.libbase.util.MediaFileUtil
import com.quatelin.libresource.R
import com.quatelin.room.bean.UploadTask
import uploadstatus.UploadStatusHelper

/**
 * The backup list (BackupListActivity): a head per section (2 in progress, 4 failed, 5 completed)
 * with its title and operate text, then that section's backup tasks with their progress and state.
 */
class BackupListAdapter : BaseCloudListAdapter<Any, RecyclerView.ViewHolder>(BackupDiffCallback()) {

    /**
     * operate is mutable so that updateOperate can change the text in place.
     */
    data class Head(val type: Int, val title: String, var operate: String)

    class HeadHolder(val binding: ItemBackupListHeadBinding) : RecyclerView.ViewHolder(binding.root)

    class TaskHolder(val binding: ItemBackupListBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The view type is chosen by class: any element that is not a Head gets a task row.
     */
    override fun getItemViewType(position: Int, list: List<Any>): Int = if (list[position] is Head) TYPE_HEAD else TYPE_TASK

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == TYPE_HEAD) {
            HeadHolder(ItemBackupListHeadBinding.inflate(inflater, parent, false))
        } else {
            TaskHolder(ItemBackupListBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * A holder and item of different kinds bind nothing.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        if (holder is HeadHolder && data is Head) {
            holder.binding.statusText.text = data.title
            holder.binding.operateText.text = data.operate
            if (data.operate.isEmpty()) holder.binding.operateText.hide() else holder.binding.operateText.show()
        } else if (holder is TaskHolder && data is UploadTask) {
            bindTask(holder.binding, data)
        }
    }

    /** Redraws the row of the task with this createTime; the listeners hand the task they changed. */
    fun notifyStatusChanged(task: UploadTask) {
        // Tasks are matched by createTime rather than by identity, because the task passed in may
        // be a newer object than the one in the list.
        val index = items.indexOfFirst { it is UploadTask && it.createTime == task.createTime }
        // The task goes along as a payload, so the row shows its values even though the list still
        // holds the older object.
        if (index >= 0) notifyItemChanged(index, task)
    }

    /** Sets the operate text of the head of section [type]. */
    fun updateOperate(type: Int, text: String) {
        val index = items.indexOfFirst { it is Head && it.type == type }
        if (index < 0) return
        (items[index] as Head).operate = text
        // This notification carries no payload, so bindPayloads finds no task and rebinds the
        // Head, which now holds the new text.
        notifyItemChanged(index)
    }

    override fun bindPayloads(holder: RecyclerView.ViewHolder, position: Int, item: Any?, payloads: List<Any>) {
        // When several updates are merged before a bind, the last task wins: two queued progress
        // updates draw only the newer one.
        val task = payloads.lastOrNull { it is UploadTask } as UploadTask?
        bindItem(holder, position, task ?: item)
    }

    private fun bindTask(binding: ItemBackupListBinding, task: UploadTask) {
        binding.tvFileName.text = task.fileName
        binding.ivCover.loadDrawable(task.filePath, MediaFileUtil.getFileTypeIcon(task.fileName), CornersBorderTransformation.thickBorder)
        if (task.isVideoOrAudio && task.duration > 0) {
            binding.tvDuration.text = task.duration.formatDuration()
            binding.tvDuration.show()
        } else {
            binding.tvDuration.hide()
        }
        // A finished task shows size and time in place of the progress views, and returns early.
        if (UploadStatusHelper.isFinished(task.uploadStatus)) {
            binding.seekBar.hide()
            binding.tvCurrentSize.hide()
            binding.tvTransferInfo.hide()
            binding.tvFileInfo.show()
            binding.tvFileInfo.text = task.fileSize.formatFileSize + " · " + task.createTime.formatRelativeTime()
            return
        }
        binding.tvFileInfo.hide()
        binding.seekBar.show()
        binding.tvCurrentSize.show()
        binding.tvTransferInfo.show()
        binding.seekBar.isEnabled = false
        // Gives the percentage: 25 MB of 100 MB gives 25. A zero fileSize becomes 1, so the
        // division is 0/1 rather than by zero.
        binding.seekBar.progress = (task.bytesCurrent.toFloat() / task.fileSize.coerceAtLeast(1L) * 100).toInt()
        binding.tvCurrentSize.text = "${task.bytesCurrent.formatFileSize} / ${task.fileSize.formatFileSize}"
        binding.tvTransferInfo.text = when (task.uploadStatus) {
            // An empty speed string shows 0B/s.
            UploadStatusHelper.UPLOADING -> task.speed.ifEmpty { "0B/s" }
            UploadStatusHelper.WAITING -> getString2(R.string.pending)
            UploadStatusHelper.NET_PAUSED -> getString2(R.string.pausing_network_anomaly)
            // Two error codes get their own messages, and any other failure gets the generic one.
            UploadStatusHelper.FAILED -> when (task.errorCode) {
                1003 -> getString2(R.string.upload_failed_source_file_deleted)
                4001 -> getString2(R.string.insufficient_cloud_storage_space)
                else -> getString2(R.string.upload_failed)
            }
            else -> getString2(R.string.pause)
        }
    }

    companion object {
        const val TYPE_HEAD = 0
        const val TYPE_TASK = 1
    }
}

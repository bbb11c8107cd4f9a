/*
 * Shows upload tasks in a list and adds a multi-select mode on top of it. A task's createTime is
 * its identity throughout: the selection map is keyed by it, notifyTaskChanged finds rows by it,
 * and retainSelected uses it to carry selections over to a new list. A full bind goes through
 * bindItem and fills every view. Partial refreshes send UploadItemPayload through
 * onBindViewHolder, so only the checkbox, file name and status are redrawn. Each add, remove and
 * submit path calls onListChanged afterwards so an outside listener can react.
 */
package com.quatelin.transfer.upload

import adapter.BaseCloudListAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quatelin.libbase.common.setEllipsizedByLines
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.formatRelativeTime
import com.quatelin.libbase.common.getString
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.loadDrawable
import com.quatelin.libbase.common.setTextColorRes
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libbase.util.MediaFileUtil
import com.quatelin.libresource.R
import com.quatelin.room.bean.UploadTask
import app.transfer.databinding.TransferItemBinding
import java.util.HashMap
import uploadstatus.UploadStatusHelper
import app.glide.okhttp.CornersBorderTransformation
import viewholder.OfflineViewHolder

class UploadAdapter :
    BaseCloudListAdapter<UploadTask, OfflineViewHolder>(UploadItemDiffCallback()) {

    /**
     * Controls whether bindCheckBox shows the checkbox and whether it can appear checked; change
     * it through enterSelectMode or cancelSelectMode so that every row is repainted.
     */
    var selectMode = false
    /**
     * Keyed by createTime, so two tasks with the same createTime share one entry and count once in
     * getSelectedCount and isAllSelected.
     */
    var selectedTasks = HashMap<Long, UploadTask>()

    /**
     * Called after addItem, removeItem and both submitList overloads; in the callback overload it
     * runs only after the diff is committed and after the caller's own callback.
     */
    var onListChanged: (() -> Unit)? = null

    override fun addItem(
        position: Int,
        data: UploadTask
    ) {
        super.addItem(position, data)
        onListChanged?.invoke()
    }

    override fun submitList(list: List<UploadTask>?) {
        // The selection is pruned before the base class receives the list.
        retainSelected(list)
        @Suppress("DEPRECATION")
        super.submitList(list)
        // Unlike the two-argument overload, the listener runs as soon as this call returns rather
        // than from the commit callback.
        onListChanged?.invoke()
    }

    @Suppress("DEPRECATION")
    override fun submitList(
        list: List<UploadTask>?,
        commitCallback: Runnable?
    ) {
        retainSelected(list)
        super.submitList(list) {
            commitCallback?.run()
            onListChanged?.invoke()
        }
    }

    override fun removeItem(data: UploadTask) {
        super.removeItem(data)
        onListChanged?.invoke()
    }

    /**
     * 进入多选模式
     */
    fun enterSelectMode() {
        // The guard makes repeated calls do nothing, so an existing selection is not wiped.
        if (selectMode) return
        selectMode = true
        selectedTasks.clear()
        // Each row gets a checkChange payload, so only its checkbox and status are rebound instead
        // of the whole row.
        currentList.forEachIndexed { index, task ->
            notifyItemChanged(index, UploadItemPayload(checkChange = true))
        }
    }

    /**
     * 取消多选模式，并刷新列表以恢复复选框显示状态
     */
    fun cancelSelectMode() {
        if (!selectMode) return
        selectMode = false
        // The selection is cleared on exit as well, so entering the mode again starts with nothing
        // selected.
        selectedTasks.clear()
        currentList.forEachIndexed { index, task ->
            notifyItemChanged(index, UploadItemPayload(checkChange = true))
        }
    }

    /**
     * 根据当前 adapter 中的 item 总数，判断是否全部已选中
     */
    fun isAllSelected(): Boolean = selectMode && selectedTasks.size == itemCount

    /**
     * 选中所有 item。
     */
    fun selectAll() {
        // Rebuilding instead of adding leaves the map holding exactly the current rows. selectMode
        // is not set here, so rows only show as checked if the mode is already on, because
        // bindCheckBox also requires selectMode.
        selectedTasks.clear()
        currentList.forEachIndexed { index, task ->
            selectedTasks[task.createTime] = task
            notifyItemChanged(index, UploadItemPayload(checkChange = true))
        }
    }

    /**
     * 清空所有选中项，并刷新复选框
     */
    fun unselectAll() {
        // selectMode is left unchanged, so the checkboxes stay visible but unchecked.
        selectedTasks.clear()
        currentList.forEachIndexed { index, task ->
            notifyItemChanged(index, UploadItemPayload(checkChange = true))
        }
    }

    /**
     * 根据两者交集条件更新选中列表
     */
    private fun retainSelected(list: List<UploadTask>?) {
        // A null or empty list clears the selection.
        if (!selectMode) return

        // The keys are copied before clearing. For example, if keys 10 and 20 are selected and the
        // new list has createTimes 20 and 30, only 20 survives, now mapped to the new list's task
        // object.
        val retained = selectedTasks.keys.toList()
        selectedTasks.clear()
        // A null list is treated as empty, so every selection is dropped.
        list.orEmpty().forEach {
            if (retained.contains(it.createTime)) {
                selectedTasks[it.createTime] = it
            }
        }
    }

    /**
     * 返回已选中数量
     */
    fun getSelectedCount(): Int = selectedTasks.size

    /**
     * 切换指定 position item 的选中状态
     */
    fun toggleSelection(position: Int) {
        // If getItem yields null, the selection is unchanged and no refresh is sent.
        getItem(position)?.let {task ->
            if (selectedTasks.containsKey(task.createTime)) {
                selectedTasks.remove(task.createTime)
            } else {
                selectedTasks[task.createTime] = task
            }
            // Only this row is refreshed, through the checkbox payload.
            notifyItemChanged(position, UploadItemPayload(checkChange = true))
        }
    }

    /**
     * 刷新与指定任务 createTime 相同的 item，必要时同时刷新文件名
     */
    fun notifyTaskChanged(task: UploadTask, refreshFileName: Boolean = false) {
        // Rows are matched by createTime rather than by object identity, so a fresh copy of a task
        // still finds its row; the first match wins.
        val index = currentList.indexOfFirst { it.createTime == task.createTime }
        if (index >= 0 && index < currentList.size) {
            // The file name is redone only for statuses that UploadStatusHelper calls selectable,
            // the same test bindFileName uses to allow two lines; otherwise only the status is
            // rebound.
            val refresh = refreshFileName && UploadStatusHelper.isSelectableStatus(task.uploadStatus)
            notifyItemChanged(index, UploadItemPayload(refreshFileName = refresh))
        }
    }

    override fun onBindViewHolder(
        holder: OfflineViewHolder,
        position: Int,
        item: UploadTask?,
        payloads: List<Any>
    ) {
        // With no payloads, the base class does the full bind.
        if (payloads.isEmpty()) {
            // 外部完全刷新上传列表
            @Suppress("DEPRECATION")
            super.onBindViewHolder(holder, position, item, payloads)
        } else {
            // Several payloads may arrive together and each is applied in turn. bindStatus runs
            // for every UploadItemPayload whatever its flags, so any partial update also redraws
            // the status.
            payloads.forEach { payload ->
                if (payload is UploadItemPayload && item != null) {
                    // 外部仅刷新复选框
                    if (payload.checkChange == true) {
                        bindCheckBox(holder.binding, item)
                    }
                    // 外部仅刷新上传文件名
                    if (payload.refreshFileName == true) {
                        // 内部刷新上传文件名
                        item.displayName = ""
                        // displayName holds the ellipsized text saved by bindFileName's callback;
                        // it is cleared just above, so the value passed as finalText is empty.
                        bindFileName(holder.binding.tvFileName, item)
                    }
                    bindStatus(holder.binding, item)
                }
            }
        }
    }

    private fun bindFileName(
        fileNameText: TextView,
        task: UploadTask
    ) {
        // A null or empty name shows dashes and leaves maxLines and displayName untouched.
        if (task.fileName.isNullOrEmpty()) {
            fileNameText.text = "--"
        } else {
            // The line limit is set before ellipsizing, because the shortened text depends on it:
            // two lines for selectable statuses, one otherwise.
            fileNameText.maxLines =
                if (UploadStatusHelper.isSelectableStatus(task.uploadStatus)) 2 else 1
            // The callback saves the computed text in task.displayName, which later binds pass
            // back as finalText.
            fileNameText.setEllipsizedByLines(
                text = task.fileName ?: "",
                finalText = task.displayName,
                callback = { task.displayName = it }
            )
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): OfflineViewHolder {
        // The holder is built from the parent alone; the context and viewType are not used.
        return OfflineViewHolder(parent)
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(
        holder: OfflineViewHolder,
        position: Int,
        item: UploadTask?
    ) {
        // A null item leaves the recycled row as it was.
        if (item == null) return
        // The seek bar only displays progress, so it is disabled to stop the user from dragging
        // it.
        holder.binding.seekBar.isEnabled = false
        bindFileName(holder.binding.tvFileName, item)
        loadCover(holder.binding.ivCover, item)
        // INVISIBLE hides the link icon but keeps its layout space, unlike GONE.
        holder.binding.ivSourLink.visibility = View.INVISIBLE
        bindCheckBox(holder.binding, item)
        bindStatus(holder.binding, item)
        bindMediaType(holder.binding, item)
    }

    private fun loadCover(
        cover: ImageView,
        task: UploadTask
    ) {
        // The placeholder is the icon for the file's type, shown while the image at filePath
        // loads.
        cover.loadDrawable(
            url = task.filePath,
            placeholder = MediaFileUtil.getFileTypeIcon(task.fileName),
            transformation = CornersBorderTransformation.thickBorder
        )
    }

    fun bindCheckBox(
        binding: TransferItemBinding,
        item: UploadTask
    ) {
        if (selectMode) {
            binding.ivCheckBox.show()
        } else {
            binding.ivCheckBox.hide()
        }
        // selectMode is also required, so leftover entries never show as checked outside the mode.
        binding.ivCheckBox.isSelected = selectedTasks.containsKey(item.createTime) && selectMode
    }

    fun bindMediaType(
        binding: TransferItemBinding,
        task: UploadTask
    ) {
        // isImage is checked first, so a task flagged as both image and video or audio is shown as
        // an image.
        if (task.isImage) {
            binding.ivImgType.show()
            binding.tvDuration.hide()
        } else if (task.isVideoOrAudio) {
            binding.ivImgType.hide()
            // A zero or negative duration hides the duration text instead of showing a zero time.
            if (task.duration > 0) {
                binding.tvDuration.setTextSafe(formatDuration(task.duration)) // time
                binding.tvDuration.show()
            } else {
                binding.tvDuration.hide()
            }
        } else {
            binding.ivImgType.hide()
            binding.tvDuration.hide()
        }
    }

    fun bindStatus(
        binding: TransferItemBinding,
        item: UploadTask
    ) {
        // Alpha and colors are reset first because rows are recycled. Only the completed branch
        // with a missing cloud file changes them, and without this reset other rows would inherit
        // that faded look.
        binding.ivCover.alpha = 1f
        binding.tvDuration.alpha = 1f
        binding.tvFileInfo.setTextColorRes(R.color.sub_text_color)
        binding.tvFileName.setTextColorRes(R.color.main_text_color)
        when (item.uploadStatus) {
            // 上传中
            2 -> {
                binding.progressGroup.show()
                binding.ivTransferStatus.show()
                binding.tvFileInfo.hide()

                // For example, 750 of 1000 bytes gives 75, which is shown as primary progress only
                // while uploading.
                val progress = calcProgress(item)
                // 上传进度
                binding.seekBar.progress = progress
                binding.currentSizeText.setTextSafe("${item.bytesCurrent.formatFileSize()} / ${item.fileSize.formatFileSize()}")
                binding.ivTransferStatus.setImageResource(R.drawable.ic_transfer_pause)

                // 状态
                binding.transferInfoText.setTextColorRes(R.color.main_color)
                val speed = item.speed
                // A null or empty speed is shown as 0B/s.
                binding.transferInfoText.text = if (speed.isNullOrEmpty()) "0B/s" else speed
            }

            // 等待上传
            1 -> {
                binding.progressGroup.show()
                binding.ivTransferStatus.show()
                binding.tvFileInfo.hide()

                // Both bars are zeroed and the byte count is shown as 0 whatever bytesCurrent
                // holds.
                binding.seekBar.progress = 0
                binding.seekBar.secondaryProgress = 0
                binding.ivTransferStatus.setImageResource(R.drawable.ic_transfer_pause)
                // 状态
                binding.currentSizeText.setTextSafe("${0L.formatFileSize()} / ${item.fileSize.formatFileSize()}")
                binding.transferInfoText.setTextColorRes(R.color.main_color)
                binding.transferInfoText.text = getString(R.string.pending)
            }

            // 已暂停
            3, UploadStatusHelper.statusUploading() -> {
                binding.progressGroup.show()
                binding.ivTransferStatus.show()
                binding.tvFileInfo.hide()

                val progress = calcProgress(item)
                binding.seekBar.progress = 0
                // Here the progress goes into secondaryProgress and the primary bar is zeroed, so
                // the bar is drawn in its secondary style.
                binding.seekBar.secondaryProgress = progress

                binding.ivTransferStatus.setImageResource(R.drawable.ic_transfer_upload)

                // 状态
                binding.currentSizeText.setTextSafe("${item.bytesCurrent.formatFileSize()} / ${item.fileSize.formatFileSize()}")
                binding.transferInfoText.setTextColorRes(R.color.sub_text_color)
                binding.transferInfoText.text = getString(R.string.pause)
            }

            // Same layout as the paused branch but with the network message.
            UploadStatusHelper.statusNetworkAnomaly() -> {
                binding.progressGroup.show()
                binding.ivTransferStatus.show()
                binding.tvFileInfo.hide()

                val progress = calcProgress(item)
                binding.seekBar.progress = 0
                binding.seekBar.secondaryProgress = progress
                binding.ivTransferStatus.setImageResource(R.drawable.ic_transfer_upload)

                binding.currentSizeText.setTextSafe("${item.bytesCurrent.formatFileSize()} / ${item.fileSize.formatFileSize()}")
                binding.transferInfoText.setTextColorRes(R.color.sub_text_color)
                binding.transferInfoText.text =
                    getString(R.string.pausing_network_anomaly)
            }

            // 上传失败
            4 -> {
                binding.progressGroup.show()
                binding.ivTransferStatus.show()
                binding.tvFileInfo.hide()

                val progress = calcProgress(item)
                binding.seekBar.progress = 0
                binding.seekBar.secondaryProgress = progress
                binding.ivTransferStatus.setImageResource(R.drawable.ic_transfer_retry)
                // Failed rows clear the size text. The message is picked by errorCode, and 4002
                // inserts sizeFromMsg into its string.
                binding.currentSizeText.setTextSafe("")
                binding.transferInfoText.setTextColorRes(R.color.color_red)
                binding.transferInfoText.text = when (item.errorCode) {
                    // 源文件已删除
                    1003 -> getString(R.string.upload_failed_source_file_deleted)
                    // 云端存储空间不足
                    4001 -> getString(R.string.insufficient_cloud_storage_space)
                    // 单个文件大小超出限制
                    4002 -> getString(R.string.file_size_exceeds_limit, item.sizeFromMsg)
                    else -> getString(R.string.upload_failed)
                }
            }

            // 上传完成
            5 -> {
                // Completed rows swap the progress views for the info line.
                binding.progressGroup.hide()
                binding.ivTransferStatus.hide()
                binding.tvFileInfo.show()

                // When the cloud file is missing, the row is faded and its colors are swapped; the
                // text tells whether the file was removed or is no longer valid.
                if (!item.isCloudFileExits) {
                    // 云端文件不存在
                    // 封面变浅
                    binding.ivCover.alpha = .5f
                    // 文件时长透明度50%
                    binding.tvDuration.alpha = .5f
                    // 文件名变浅
                    binding.tvFileName.setTextColorRes(R.color.sub_text_color)
                    // 文件类型大小变深
                    binding.tvFileInfo.setTextColorRes(R.color.main_text_color)
                    if (item.isCloudFileRemove) {
                        // 云文件已删除
                        binding.tvFileInfo.text =
                            getString(R.string.the_file_has_been_deleted_cloud)
                    } else {
                        // 云文件已失效
                        binding.tvFileInfo.text =
                            getString(R.string.the_file_is_no_longer_valid)
                    }
                } else {
                    // The text is the formatted size, a middle dot, then the relative time of
                    // createTime.
                    val infoText =
                        item.fileSize.formatFileSize() + " " + "·" + " " + item.createTime.formatRelativeTime()
                    binding.tvFileInfo.setTextSafe(infoText)
                }
            }

            else -> {

            }
        }
    }

    private fun calcProgress(item: UploadTask): Int {
        // The percentage is truncated toward zero. fileSize is raised to at least 1 so that a zero
        // size cannot divide by zero; for example, 0 of 0 bytes gives 0 / 1 * 100 = 0.
        return (item.bytesCurrent.toFloat() / item.fileSize.coerceAtLeast(1L) * 100).toInt()
    }
}

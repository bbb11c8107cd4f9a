/*
 * Binds download entries into a RecyclerView list, drawing each entry as a single file task or as
 * a folder of tasks, both inflated from the same item layout. Full binds go through bindListItem
 * or bindGridItem. Partial refreshes send DownloadItemPayload objects, which mergePayloads folds
 * together and applyPayload applies to the affected views. Both paths end in
 * setDownloadWrapStatus, which picks a progress, retry, pause, pending or info layout from the
 * task or folder status. isEditMode and checkedItems are shared state: every bind reads them to
 * draw the check box, and submitList, removeAt and the selection methods keep the map in step with
 * the list.
 */
package com.quatelin.transfer.download

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.formatRelativeTime
import com.quatelin.libbase.common.getString2 as getResString
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.loadImageWithHeaders
import com.quatelin.libbase.common.loadSizedImage
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.setEllipsizedText
import com.quatelin.libbase.common.setTextColorRes
import com.quatelin.libbase.common.setTextFromResId
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libbase.util.MediaFileUtil
import com.quatelin.libresource.R
import com.quatelin.room.bean.CustomDownLoadTask
import app.transfer.databinding.TransferItemBinding
import status.DownloadStatusUtil as DownloadStatusHelper
import app.glide.okhttp.CornersBorderTransformation
import session.UserSession

/**
 * showCount decides whether folder rows may show a remaining or completed count.
 * isIsolateViewTypes and a DownloadDiffCallback are passed straight to the base diff adapter.
 */
class DLNewAdapter(
    private val showCount: Boolean = false,
    isIsolateViewTypes: Boolean = true
) :
    BaseMultiItemDiffAdapter<DownloadWrapBean, RecyclerView.ViewHolder>(DownloadDiffCallback(), isIsolateViewTypes) {

    companion object {
        /**
         * View type for rows whose isFolderType is false; onItemViewType at the end of init picks
         * it per position.
         */
        const val TYPE_FILE = 1
        /**
         * View type for rows whose isFolderType is true; they are bound by bindGridItem through a
         * GridHolder.
         */
        const val TYPE_FOLDER = 2
    }

    /**
     * Invoked after a submitted list is committed, after set replaces an item, and when removeAt
     * drops a checked item in edit mode, so listeners can refresh selection counts.
     */
    var changeCallback: (() -> Unit)? = null

    // 批量管理选中项Map (key: theSameId, value: DownloadWrapBean)
    var checkedItems = HashMap<String, DownloadWrapBean>()

    // 是否处于编辑模式(外部管理)
    var isEditMode = false

    /**
     * Registers one listener per view type, so file rows get a ListHolder and folder rows a
     * GridHolder, even though both inflate TransferItemBinding.
     */
    init {

        addItemType(TYPE_FILE,
            object : BaseMultiItemAdapter.OnMultiItemAdapterListener<DownloadWrapBean, ListHolder> {

                override fun onBind(
                    holder: ListHolder,
                    position: Int,
                    item: DownloadWrapBean?,
                    payloads: List<Any>
                ) {
                    // An empty payload list means a full rebind, which the base call routes to the
                    // three-argument onBind below; otherwise only the fields flagged by the merged
                    // payload are refreshed.
                    if (payloads.isEmpty()) {
                        super.onBind(holder, position, item, payloads)
                    } else {
                        // 用DownloadItemPayload聚合多种差异类型
                        item?.let {
                            // A lone payload of another type makes mergePayloads return null, and
                            // then nothing is updated for this bind.
                            mergePayloads(payloads)?.let { payload ->
                                applyPayload(it, payload, holder.binding)
                            }
                        }
                    }
                }

                override fun onCreate(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): ListHolder {
                    // attachToParent is false because RecyclerView attaches the view itself;
                    // parent is still passed so the item's layout params are resolved against it.
                    val binding = TransferItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    return ListHolder(binding)
                }

                override fun onBind(
                    holder: ListHolder, position: Int, item: DownloadWrapBean?
                ) {
                    item?.let { bindListItem(holder, position, it) }
                }
            }).addItemType(TYPE_FOLDER,
            object : BaseMultiItemAdapter.OnMultiItemAdapterListener<DownloadWrapBean, GridHolder> {

                override fun onBind(
                    holder: GridHolder,
                    position: Int,
                    item: DownloadWrapBean?,
                    payloads: List<Any>
                ) {
                    if (payloads.isEmpty()) {
                        super.onBind(holder, position, item, payloads)
                    } else {
                        item?.let {
                            mergePayloads(payloads)?.let { payload ->
                                applyPayload(it, payload, holder.binding)
                            }
                        }
                    }
                }

                override fun onCreate(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): GridHolder {
                    val binding = TransferItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    return GridHolder(binding)
                }

                override fun onBind(
                    holder: GridHolder,
                    position: Int,
                    item: DownloadWrapBean?
                ) {
                    item?.let { bindGridItem(holder, position, item) }
                }
            }).onItemViewType { position, list -> if (list[position].isFolderType) TYPE_FOLDER else TYPE_FILE }
    }

    /**
     * Prunes checkedItems against the incoming list before diffing starts, so counts read inside
     * changeCallback already match the new list.
     */
    override fun submitList(list: List<DownloadWrapBean>?, commitCallback: Runnable?) {
        syncCheckedItems(list)
        // changeCallback runs before the caller's commitCallback, and both run only once the diff
        // result has been applied.
        super.submitList(list) {
            changeCallback?.invoke()
            commitCallback?.run()
        }
    }

    // 设置下载任务的状态
    private fun TransferItemBinding.setDownloadWrapStatus(
        item: DownloadWrapBean,
        remainingCountVisible: Boolean? = null
    ) {
        // File rows delegate to bindTaskStatus. Folder rows split into running folders, which
        // mirror one sub-task's state, and other folders, which show total size and creation time.
        // remainingCountVisible comes from a payload's showCompleteCount and can force the
        // completed count on.
        if (!item.isFolderType) {
            item.downloadTask?.run { bindTaskStatus(this) }
        } else {
            if (item.isRunningDir()) {
                LogUtils.wTag("dl_debug", "setDownloadWrapStatus: ${item.fileName} ${item.folderTask?.downloadStatus}")
                // 按文件夹状态取最后一个对应状态的子任务显示
                when (item.folderTask?.downloadStatus) {
                    // For each folder status, the row shows the last sub-task that passes the
                    // matching helper check. If none matches, the progress views keep whatever
                    // they showed before. Example: folder status 4 with sub-tasks [downloading A,
                    // downloading B] shows B.
                    4 -> {
                        item.folderTask?.subTaskList?.lastOrNull { DownloadStatusHelper.isDownloading(it.downloadStatus) }
                            ?.let { task -> showDownloadingState(task) }
                    }

                    0 -> {
                        item.folderTask?.subTaskList?.lastOrNull { DownloadStatusHelper.isError(it.downloadStatus) }
                            ?.let { task -> showRetryState(task) }
                    }

                    2 -> {
                        item.folderTask?.subTaskList?.lastOrNull { DownloadStatusHelper.isPaused(it.downloadStatus) }
                            ?.let { task ->
                                showPausedState(task)
                            }
                    }

                    else -> {
                        // Any other folder status falls back to the last pending sub-task.
                        item.folderTask?.subTaskList?.lastOrNull { DownloadStatusHelper.isPending(it.downloadStatus) }
                            ?.let { task -> showPendingState(task) }
                    }
                }
                // Running folders label taskCount as the remaining count, wrapped in one pair of
                // parentheses.
                if (showCount) {
                    tvRemain.show()
                    // 下载中的文件夹显示剩余任务数
                    val taskCountStr = item.taskCount.toString()
                    val remainingText =
                        "(${getResString(R.string.str_item_remaining_count, taskCountStr)})"
                    tvRemain.setTextSafe(remainingText)
                } else {
                    tvRemain.hide()
                }
            } else {
                // The completed count appears only when a payload forces it or when expectedSize
                // exceeds taskCount. Example: expectedSize 5 and taskCount 3 shows the count,
                // while 3 and 3 hides it unless it is forced.
                if (showCount && (remainingCountVisible == true || item.expectedSize > item.taskCount)) {
                    // 显示"已完成数量"
                    tvRemain.show()
                    // 移除文本里的括号，再统一在外面添加
                    val completedCountStr: String = getResString(R.string.str_backup_completed_num, item.taskCount)
                    // Stripping every parenthesis first means the label is wrapped exactly once,
                    // whether or not the resource text already carries brackets.
                    val completedText = "(${completedCountStr.replace("(", "").replace(")", "")})"
                    tvRemain.setTextSafe(completedText)
                } else {
                    tvRemain.hide()
                }
                // Non-running folders never show progress views; their info line joins total size
                // and relative creation time.
                progressGroup.hide()
                ivTransferStatus.hide()
                tvFileInfo.show()
                tvFileInfo.setTextSafe(
                    "${formatFileSize(item.folderTask?.totalLength)} · ${
                        item.folderTask?.createTime.formatRelativeTime()
                    }"
                )
            }
        }
    }

    // 按任务状态绑定可见性、状态文本与颜色
    @SuppressLint("SetTextI18n")
    private fun TransferItemBinding.bindTaskStatus(task: CustomDownLoadTask) {
        // The bad-link label shows only for an errored task whose isBadLink is true. It is set
        // before the when, so every status branch gets it.
        tvBadLink.visibility =
            if (DownloadStatusHelper.isError(task.downloadStatus) && task.isBadLink()) View.VISIBLE.also {
                LogUtils.wTag(
                    "dl_debug",
                    "BadLink: ${task.fileName} ${task.id}"
                )
            } else View.GONE
        // Status 5 is checked only inside the completed branch below, where it switches the row to
        // the dimmed "deleted locally" look.
        val isNormalLink = (task.downloadStatus == 5)
        // 统一初始化状态（每次绑定先重置）
        ivCover.alpha = 1.0f
        // Rows are recycled, so the dimmed alpha and swapped colours of a deleted-file row must be
        // reset here or they would carry over to the next task bound into this view.
        tvDuration.alpha = 1.0f
        tvFileInfo.setTextColorRes(R.color.sub_text_color)
        tvFileName.setTextColorRes(R.color.main_text_color)
        // Branch order matters: completed is tested first, then error, paused, pending, status
        // 102, and downloading last. A status that passes several helper checks takes the earliest
        // branch.
        when {
            DownloadStatusHelper.isCompleted(task.downloadStatus) -> { // 已完成：显示文件信息
                progressGroup.hide()
                ivTransferStatus.hide()
                tvFileInfo.show()
                if (isNormalLink) {
                    ivCover.alpha = 0.5f
                    tvDuration.alpha = 0.5f
                    tvFileInfo.setTextColorRes(R.color.main_text_color)
                    tvFileInfo.setTextFromResId(R.string.the_file_has_been_deleted_locally)
                    tvFileName.setTextColorRes(R.color.sub_text_color)
                } else {
                    // A watchedPercent above zero appends the watched label; 0 leaves just "size ·
                    // time".
                    val progressPercent = task.watchedPercent
                    val sizeAndTime =
                        "${formatFileSize(task.totalLength)} · ${task.createTime.formatRelativeTime()}"
                    tvFileInfo.setTextSafe(
                        if (progressPercent > 0) {
                            "$sizeAndTime · ${getResString(R.string.watched, progressPercent)}"
                        } else {
                            sizeAndTime
                        }
                    )
                }
            }

            DownloadStatusHelper.isError(task.downloadStatus) -> showRetryState(task)
            DownloadStatusHelper.isPaused(task.downloadStatus) -> showPausedState(task)
            DownloadStatusHelper.isPending(task.downloadStatus) -> showPendingState(task)
            // Status 102 reuses the progress layout with a processing label and both bars at the
            // same value. The size text is "--" because no byte count is shown.
            task.downloadStatus == 102 -> {
                progressGroup.show()
                ivTransferStatus.show()
                tvFileInfo.hide()
                ivTransferStatus.setImageResource(R.drawable.ic_transfer_pause)
                currentSizeText.setTextSafe("--")
                val progress = calcProgress(task)
                transferInfoText.setTextSafe(
                    getResString(
                        R.string.the_video_is_processing,
                        progress
                    )
                )
                transferInfoText.setTextColorRes(R.color.main_color)
                seekBar.progress = progress
                seekBar.secondaryProgress = progress
            }

            DownloadStatusHelper.isDownloading(task.downloadStatus) -> {
                showDownloadingState(task)
            }

            else -> {
                // Unmatched statuses hide every status view, leaving only the name, cover and
                // media badge.
                progressGroup.hide()
                ivTransferStatus.hide()
                tvFileInfo.hide()
            }
        }
    }

    // 显示下载失败状态
    private fun TransferItemBinding.showRetryState(task: CustomDownLoadTask) {
        progressGroup.show()
        ivTransferStatus.show()
        tvFileInfo.hide()
        ivTransferStatus.setImageResource(R.drawable.ic_transfer_retry)

        // Status 7 and status 13 pick specific failure texts; every other error status falls back
        // to the generic download-failed text.
        val errorCodeNoSpace7 = task.downloadStatus == 7
        val errorCodeConnection13 = task.downloadStatus == 13

        transferInfoText.apply {
            setTextFromResId(
                when {
                    errorCodeNoSpace7 -> R.string.insufficient_system_space
                    errorCodeConnection13 -> R.string.connection_failed
                    else -> R.string.download_failed
                }
            )
            setTextColorRes(R.color.color_red)
        }

        currentSizeText.setTextSafe("")
        val progress = calcProgress(task)
        // The main bar is zeroed and the secondary bar carries the completion. Failed, pending and
        // paused rows all show progress only as the secondary track, while downloading rows fill
        // both bars.
        seekBar.progress = 0
        seekBar.secondaryProgress = progress //show 完成度
    }

    // 显示下载中状态
    private fun TransferItemBinding.showDownloadingState(task: CustomDownLoadTask) {
        progressGroup.show()
        ivTransferStatus.show()
        tvFileInfo.hide()
        ivTransferStatus.setImageResource(R.drawable.ic_transfer_pause)

        val realProgress: Int = calcProgress(task)

        // A blank speed text falls back to "0B/s", so the label is never empty while downloading.
        transferInfoText.setTextSafe(task.coverSpeed.takeIf { it.isNotBlank() } ?: "0B/s")
        transferInfoText.setTextColorRes(R.color.main_color)

        currentSizeText.setCurrentSizeText(task)
        // 同步更新主进度条和次进度条
        seekBar.progress = realProgress
        seekBar.secondaryProgress = realProgress
    }

    // 显示等待中状态
    private fun TransferItemBinding.showPendingState(task: CustomDownLoadTask) {
        progressGroup.show()
        ivTransferStatus.show()
        tvFileInfo.hide()
        ivTransferStatus.setImageResource(R.drawable.ic_transfer_pause)

        transferInfoText.setTextFromResId(R.string.pending)
        transferInfoText.setTextColorRes(R.color.main_color)

        currentSizeText.setCurrentSizeText(task)
        val progress = calcProgress(task)
        seekBar.progress = 0
        seekBar.secondaryProgress = progress
    }

    // 显示暂停状态
    private fun TransferItemBinding.showPausedState(task: CustomDownLoadTask) {
        progressGroup.show()
        ivTransferStatus.show()
        tvFileInfo.hide()

        ivTransferStatus.setImageResource(R.drawable.ic_transfer_start)
        // Network-anomaly pauses get their own label but share the start icon and the
        // secondary-bar progress with ordinary pauses.
        val netWorkAbnormal = DownloadStatusHelper.isNetworkAnomaly(task.downloadStatus)
        transferInfoText.apply {
            setTextFromResId(if (netWorkAbnormal) R.string.pausing_network_anomaly else R.string.pause)
            setTextColorRes(R.color.sub_text_color)
        }

        currentSizeText.setCurrentSizeText(task)
        val progress = calcProgress(task)
        seekBar.progress = 0
        seekBar.secondaryProgress = progress
    }

    // 绑定文件项数据
    private fun bindListItem(holder: ListHolder, position: Int, item: DownloadWrapBean) {
        // Full bind for file rows: cover, name, media badge and check box come first. tvRemain is
        // then hidden, and setDownloadWrapStatus never shows it again for a file row.
        updateCover(holder.binding.ivCover, item)
        holder.binding.tvFileName.setListFileName(item)
        // 绑定媒体类型信息
        bindMediaType(holder.binding, item.downloadTask)
        // The seek bar only displays progress; disabling it stops the user from dragging it.
        holder.binding.seekBar.isEnabled = false
        holder.binding.updateCheckState(item)
        holder.binding.tvRemain.hide()
        holder.binding.setDownloadWrapStatus(item)
    }

    /**
     * A null task falls to the else branch and hides both the image badge and the duration.
     */
    private fun bindMediaType(binding: TransferItemBinding, task: CustomDownLoadTask?) {
        when {
            // 图片类型：显示图片标识，隐藏视频时长
            task?.isImage() == true -> {
                binding.ivImgType.show()
                binding.tvDuration.hide()
            }

            // 视频/音频类型：隐藏图片标识，显示视频时长
            task?.isVideoOrAudio() == true -> {
                binding.ivImgType.hide()
                // 仅当时长有效时显示
                if (task.videoDuration > 0L) {
                    binding.tvDuration.setTextSafe(formatDuration(task.videoDuration))
                    binding.tvDuration.show()
                } else {
                    binding.tvDuration.hide()
                }
            }

            // 其他类型：全部隐藏
            else -> {
                binding.ivImgType.hide()
                binding.tvDuration.hide()
            }
        }
    }

    // 绑定文件夹项数据
    private fun bindGridItem(holder: GridHolder, position: Int, item: DownloadWrapBean) {
        // Folder rows never show media badges. tvRemain is hidden here and re-shown only by
        // setDownloadWrapStatus when showCount allows it.
        updateCover(holder.binding.ivCover, item)
        holder.binding.tvFileName.setGridFileName(item)
        holder.binding.seekBar.isEnabled = false
        // 隐藏媒体类型信息
        holder.binding.ivImgType.hide()
        holder.binding.tvDuration.hide()
        holder.binding.tvRemain.hide()
        holder.binding.updateCheckState(item)
        holder.binding.setDownloadWrapStatus(item)
    }

    /**
     * changeCallback fires after the base class has replaced the item.
     */
    override fun set(position: Int, data: DownloadWrapBean) {
        super.set(position, data)
        changeCallback?.invoke()
    }

    // 按位置发送局部刷新 payload，位置越界时不刷新
    fun notifyPayloadItem(
        position: Int = -1,
        showCompleteCount: Boolean = false,
        fileNameChange: Boolean? = null
    ) {
        // The default position of -1 fails the range check, so a call without a position sends
        // nothing. A null fileNameChange leaves the name untouched, because applyPayload only acts
        // on true.
        if (position in 0 until items.size) {
            notifyItemChanged(
                position,
                DownloadItemPayload(
                    refreshFileName = fileNameChange,
                    showCompleteCount = showCompleteCount
                )
            )
        }
    }

    /**
     * RecyclerView may batch several payloads into one bind, so their flags are ORed: any payload
     * that asked for a refresh wins. Example: [checkChange=true] and [refreshCover=true] merge
     * into one payload with both flags set. A lone payload is returned as it is, or as null if it
     * is not a DownloadItemPayload.
     */
    private fun mergePayloads(payloads: List<Any?>): DownloadItemPayload? {
        return when (payloads.size) {
            1 -> payloads.single() as? DownloadItemPayload
            else -> DownloadItemPayload().apply {
                payloads.forEach {
                    val payload = it as? DownloadItemPayload ?: return@forEach
                    if (payload.checkChange == true) this.checkChange = true
                    if (payload.refreshCover == true) this.refreshCover = true
                    if (payload.refreshFileName == true) this.refreshFileName = true
                    if (payload.refreshFileType == true) this.refreshFileType = true
                    if (payload.showCompleteCount == true) this.showCompleteCount = true
                }
            }
        }
    }

    // 处理局部刷新 payload
    private fun applyPayload(
        item: DownloadWrapBean,
        payload: DownloadItemPayload,
        binding: TransferItemBinding
    ) {
        // 1. 勾选状态
        if (payload.checkChange == true) {
            binding.updateCheckState(item)
        }

        // 2. 封面刷新
        if (payload.refreshCover == true) updateCover(binding.ivCover, item)

        // 3. 隐藏剩余数量
        binding.tvRemain.hide()

        // Both cached display names are cleared before the rebind, so setEllipsizedText receives a
        // null finalText and its callback can store a new one.
        if (payload.refreshFileName == true) {
            item.displayName = null
            item.downloadTask?.displayName = null
            if (item.isFolderType) {
                binding.tvFileName.setGridFileName(item)
            } else {
                binding.tvFileName.setListFileName(item)
            }
        }
        if (payload.refreshFileType == true) item.downloadTask?.run {
            bindMediaType(binding, this)
        }

        // Status is reapplied for every payload, even the empty one sent by notifyTaskChanged;
        // this is how progress updates reach a bound row. Because tvRemain was just hidden, this
        // call alone decides whether it shows again.
        binding.setDownloadWrapStatus(item, payload.showCompleteCount)
    }

    // 更新封面图片
    private fun updateCover(coverView: ImageView, item: DownloadWrapBean) {
        // A folder cover is read as a resource id from item.cover; any non-Int value passes 0.
        if (item.isFolderType) {
            coverView.setImageResource(item.cover as? Int ?: 0)
        } else {
            // 检查是否有有效的封面链接
            val hasCover = !item.downloadTask?.cover.isNullOrEmpty()
            val fileId = item.downloadTask?.fileId ?: 0
            val hasFileId = fileId > 0

            // The URL path is taken when the task has a cover string or no positive fileId; only
            // an empty cover combined with a fileId above 0 loads by id. Example: empty cover with
            // fileId 42 loads by id, while a set cover with fileId 42 still loads the URL.
            if (hasCover || !hasFileId) {
                // 有封面链接或没有文件ID时，直接加载封面
                coverView.loadImageWithHeaders(
                    url = item.cover,
                    placeholder = MediaFileUtil.getFileTypeIcon(item.fileName),
                    useBitCenter = CornersBorderTransformation.create(),
                    headers = DownloadManager.requestHeaders(item.downloadTask)
                )
            } else {
                // 按文件ID加载封面
                coverView.loadSizedImage(
                    id = fileId,
                    placeholder = MediaFileUtil.getFileTypeIcon(item.fileName),
                    useBitCenter = CornersBorderTransformation.create()
                )
            }
        }
    }

    // 更新勾选框与来源链接的显示
    private fun TransferItemBinding.updateCheckState(item: DownloadWrapBean) {
        // 非编辑模式下根据类型设置sourceLink可见性
        when (isEditMode) {
            // Outside edit mode the box is hidden, and the selection line below always clears it,
            // even if the id is still in checkedItems.
            false -> {
                ivCheckBox.hide()
                // 只有网络链接才展示sourceLink
                val isNetworkUrl =
                    item.isFolderType.not() && URLUtil.isNetworkUrl(item.downloadTask?.sourceLink)
                // Folder rows never show the source-link icon. INVISIBLE rather than GONE keeps
                // its space, so the row layout does not shift.
                ivSourLink.visibility = when (isNetworkUrl) {
                    true -> View.VISIBLE
                    else -> View.INVISIBLE
                }
            }

            else -> {
                // In edit mode the check box takes the place of the source-link icon, which is
                // hidden for every row.
                ivCheckBox.show()
                ivSourLink.makeInvisible()
            }
        }

        // 勾选状态显示逻辑
        ivCheckBox.isSelected =
            if (checkedItems.containsKey(item.theSameId)) isEditMode else false
    }

    /**
     * The item is read before the base removal, because afterwards the position points at a
     * different row. checkedItems is only touched in edit mode, and changeCallback fires only if
     * an entry was actually removed.
     */
    override fun removeAt(position: Int) {
        val task = getItem(position)
        super.removeAt(position)
        if (!isEditMode) {
            return
        }
        task?.let {
            val removed = checkedItems.remove(it.theSameId)
            if (removed != null) {
                changeCallback?.invoke()
            }
        }
    }

    fun checkedCount(): Int = checkedItems.size

    /**
     * Returns a new list, so later map changes do not alter it; its order follows the HashMap, not
     * the adapter list.
     */
    fun getSelectedItems(): List<DownloadWrapBean> = checkedItems.values.toList()

    /** Removes the file row of this task, if the list shows one. */
    fun removeTask(task: CustomDownLoadTask) {
        // Only file rows match; a folder row is left in place even if it holds a task with the
        // same id.
        val position = items.indexOfFirst { !it.isFolderType && it.downloadTask?.id == task.id }
        if (position >= 0) removeAt(position)
    }

    // 文件项文件名高亮显示
    private fun TextView.setListFileName(item: DownloadWrapBean) {
        // A blank name shows "--". Completed files may wrap to two lines, unfinished ones stay on
        // one, and the callback caches the shortened text on the task for later binds.
        if (item.fileName.isBlank()) {
            text = "--"
        } else {
            maxLines = if (item.isComplete) 2 else 1
            setEllipsizedText(
                text = item.fileName,
                finalText = item.downloadTask?.displayName,
                callback = { syncText -> item.downloadTask?.displayName = syncText }
            )
        }
    }

    // 同步checkedItems与当前提交的新列表
    private fun syncCheckedItems(newList: List<DownloadWrapBean>?) {
        // 非编辑模式直接返回
        if (!isEditMode) return

        // 获取当前选中的ID列表
        val currentSelectedIds = checkedItems.keys.toList()

        // 清空旧的选中项
        checkedItems.clear()

        // 只保留在新列表中仍然存在的选中项
        newList?.forEach { newItem ->
            if (currentSelectedIds.contains(newItem.theSameId)) {
                // Entries are replaced by the new list's objects, so getSelectedItems returns
                // current data, and ids missing from the new list are dropped. Example: selected
                // {a, b} with new list [b, c] leaves only b. Outside edit mode the map is left
                // untouched.
                checkedItems[newItem.theSameId] = newItem
            }
        }
    }

    // 全选
    fun selectAll() {
        // Every row is keyed by theSameId, so rows sharing an id count once, and each row gets a
        // checkChange payload. isEditMode is not changed here, and changeCallback is not fired.
        checkedItems.clear()
        items.forEachIndexed { index, item ->
            checkedItems[item.theSameId] = item
            notifyItemChanged(
                index,
                DownloadItemPayload(checkChange = true)
            )
        }
    }

    // 全不选
    fun clearCheckedItems() {
        // Clears every selection and sends each row a checkChange payload so its box is redrawn;
        // changeCallback is not fired.
        checkedItems.clear()
        items.forEachIndexed { index, _ ->
            notifyItemChanged(index, DownloadItemPayload(checkChange = true))
        }
    }

    /**
     * 刷新任务对应的Item
     * @param task 需要刷新的任务
     * @param position 需要刷新的Item位置，越界时按任务ID查找
     */
    fun refreshTaskItem(task: CustomDownLoadTask, position: Int = -1) {
        // An in-range position is used as given, without checking that it holds this task. Only an
        // out-of-range position triggers a lookup, which compares downloadTask ids on every row,
        // folder rows included.
        val targetPosition = when {
            position in 0 until items.size -> position
            else -> items.indexOfFirst { it.downloadTask?.id == task.id }
        }

        if (targetPosition in 0 until items.size) {

            // The change flags on the task are consumed: they are read, then reset before
            // notifying, so the next refresh of the same task sends no cover or name refresh
            // unless they are set again. fileNameChange also triggers a cover refresh, and
            // newComplete drives both the name and the media-type refresh.
            val isCoverChange = task.coverChange || task.fileNameChange
            if (isCoverChange){
                task.coverChange = false
                task.fileNameChange = false
            }
            val isNewComplete = task.newComplete
            if (isNewComplete){
                task.newComplete = false
            }
            notifyItemChanged(
                targetPosition,
                DownloadItemPayload(
                    refreshCover = isCoverChange,
                    refreshFileName = isNewComplete,
                    refreshFileType = isNewComplete,
                )
            )
        }
    }

    /**
     * Folder rows match only while running, through folderTask's downloadTask id. The empty
     * payload makes applyPayload just reset tvRemain and rerun setDownloadWrapStatus.
     */
    fun notifyTaskChanged(task: CustomDownLoadTask) {
        val position = items.indexOfFirst {
            if (it.isFolderType) {
                if (it.isRunningDir())
                    it.folderTask?.downloadTask?.id == task.id
                else
                    false
            } else
                it.downloadTask?.id == task.id
        }
        if (position in 0 until items.size) {
            notifyItemChanged(
                position,
                DownloadItemPayload()
            )
        }
    }

    // 单击切换选中状态
    fun toggleChecked(position: Int) {
        // Toggles membership by theSameId and redraws only this row; changeCallback is not fired.
        val item = getItem(position)
        item?.let {
            if (checkedItems.containsKey(it.theSameId)) {
                checkedItems.remove(it.theSameId)
            } else {
                checkedItems[it.theSameId] = it
            }
            // 刷新当前项的UI（使用payload高效更新）
            notifyItemChanged(
                position,
                DownloadItemPayload(checkChange = true)
            )
        }
    }

    /**
     * 检查是否已全选
     */
    fun isAllSelected(): Boolean {
        // Always false outside edit mode. Example: with 5 rows and 5 checked ids it returns true
        // only while isEditMode is set.
        return isEditMode && checkedItems.size == itemCount
    }


    /**
     * The guard means repeat calls neither clear the selection nor re-notify rows. Each row gets a
     * checkChange payload so updateCheckState shows its box.
     */
    fun enterEditMode() {
        if (!isEditMode) {
            isEditMode = true
            checkedItems.clear()  // 进入编辑模式时清空选中项
            // 更新所有Item状态（显示选择框）
            items.forEachIndexed { index, item ->
                notifyItemChanged(index, DownloadItemPayload(checkChange = true))
            }
        }
    }

    /**
     * 退出编辑模式
     */
    fun exitEditMode() {
        // Mirrors enterEditMode: it runs only once per exit, clears the selection, and redraws
        // every row through a checkChange payload.
        if (isEditMode) {
            isEditMode = false
            checkedItems.clear()  // 退出编辑模式时清空选中项
            // 更新所有Item状态（隐藏选择框）
            items.forEachIndexed { index, item ->
                notifyItemChanged(index, DownloadItemPayload(checkChange = true))
            }
        }
    }

    /**
     * ListHolder and GridHolder wrap the same binding type; the two classes let each view-type
     * listener declare its own holder.
     */
    class ListHolder(val binding: TransferItemBinding) : RecyclerView.ViewHolder(binding.root)
    class GridHolder(val binding: TransferItemBinding) : RecyclerView.ViewHolder(binding.root)

    // 文件夹项文件名高亮显示
    private fun TextView.setGridFileName(item: DownloadWrapBean) {
        /**
         * Folder names always stay on one line and cache the shortened text on the wrapper's
         * displayName, while file rows cache it on the task.
         */
        maxLines = 1
        this.setEllipsizedText(
            text = item.fileName,
            finalText = item.displayName,
            callback = { name -> item.displayName = name }
        )
    }

    // 计算文件进度，未完成时最多显示99
    private fun calcProgress(item: CustomDownLoadTask): Int {
        return when {
            // Finished transfers use the stored transPercent. Others divide currentOffset by
            // totalLength, with the divisor at least 1 so an unknown size causes no division by
            // zero, and cap the result at 99. Example: 950 of 1000 bytes gives 95; 1000 of 1000
            // while unfinished still shows 99; 500 with size 0 gives 50000, capped to 99.
            DownloadStatusHelper.isTransferDone(item.downloadStatus) -> {
                item.transPercent
            }

            else -> {
                val progress = (item.currentOffset.toFloat() / item.totalLength.coerceAtLeast(1)) * 100
                progress.toInt().coerceAtMost(99)
            }
        }
    }

    // 显示已下载大小 / 总大小
    private fun TextView.setCurrentSizeText(task: CustomDownLoadTask) {

        // 总大小未知时只显示已下载大小
        if (task.totalLength <= 0) {
            setTextSafe(formatFileSize(task.currentOffset))
        } else {
            // The offset is clamped to the total. Example: an offset of 1200 against a total of
            // 1000 shows the total on both sides rather than exceeding it.
            val currentSize = minOf(task.currentOffset, task.totalLength)
            setTextSafe("${formatFileSize(currentSize)} / ${formatFileSize(task.totalLength)}")
        }
    }
}

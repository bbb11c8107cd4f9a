/*
 * Shows offline download jobs in a list and lets the user select them. Each row shows the job's
 * name, cover, type badge, progress or status, and either a checkbox or a source-link icon.
 * Selected items are kept in a map keyed by item id, and that map is the only thing the check
 * state is drawn from. The selection methods redraw rows by posting OfflineItemPayload flags,
 * which redraw only the flagged parts plus the status. Before a new list goes to the base adapter,
 * submitList writes watched percentages into the items and trims the selection.
 */
package com.quatelin.transfer.offline

import adapter.BaseCloudListAdapter
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.common.setEllipsizedByLines
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.formatRelativeTime
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.loadImage
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.setTextColorRes
import com.quatelin.libbase.common.setTextFromResId
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libbase.util.MediaFileUtil
import com.quatelin.libbase.util.WatchedUtil
import com.quatelin.libhttp.bean.OfflineItem
import com.quatelin.libresource.R
import app.transfer.databinding.TransferItemBinding
import java.util.HashMap
import transferstate.TransferStatusChecker
import app.glide.okhttp.CornersBorderTransformation
import viewholder.OfflineViewHolder

class OfflineAdapter : BaseCloudListAdapter<OfflineItem, OfflineViewHolder>(OfflineDiffCallback()) {


  /**
   * Maps item id to the item object from the current list. It is public and mutable, so callers
   * can change the selection without any row being redrawn.
   */
  var selectedItems = HashMap<Int, OfflineItem>()

  /**
   * 是否处于选择模式
   */
  private var selectionMode = false

  /**
   * Unlike the Runnable given to submitList, this is called as soon as super.submitList returns.
   * It does not go through the callback passed to super.submitList.
   */
  private var commitCallback: (() -> Unit)? = null

  private var onSelectionChanged: (() -> Unit)? = null

  /** Told after a new list is shown, the selection having been trimmed to the rows still there. */
  fun setOnSelectionChanged(listener: () -> Unit) {
    onSelectionChanged = listener
  }


  /**
   * Order matters here. Watched percentages and the trimmed selection must be on the new item
   * objects before they reach the base adapter, so rows bound from the new list already see them.
   */
  override fun submitList(list: List<OfflineItem>?, commitCallback: Runnable?) {
    applyWatchedPercent(list)
    retainSelectedItems(list)
    super.submitList(list) {
      commitCallback?.run()
      onSelectionChanged?.invoke()
    }
    this.commitCallback?.invoke()
  }

  /**
   * Appended items bypass submitList, so they get no watched percentage and the selection is not
   * trimmed.
   */
  override fun appendItems(list: List<OfflineItem>, commitCallback: Runnable?) {
    super.appendItems(list, commitCallback)
  }

  /**
   * 选择模式下提交新列表后，只保留仍在列表中的选中项
   */
  private fun retainSelectedItems(list: List<OfflineItem>?) {
    // A null or empty list clears the selection. Otherwise the selected entries are
    // replaced with the new list's objects for the same ids.
    if (selectionMode) {
      // The keys are copied first because keys is a live view of the map, and clear() on the next
      // line would empty it.
      val selectedIds = selectedItems.keys.toList()
      selectedItems.clear()
      for (item in list.orEmpty()) {
        if (selectedIds.contains(item.id)) {
          selectedItems[item.id] = item
        }
      }
    }
  }

  fun getCommitCallback(): (() -> Unit)? {
    return commitCallback
  }

  fun setCommitCallback(commitCallback: (() -> Unit)?) {
    this.commitCallback = commitCallback
  }

  /**
   * 设置是否开启选择模式
   */
  fun setSelectionMode(enabled: Boolean) {
    // Only the flag changes here. Unlike enterSelectionMode and exitSelectionMode, the selection
    // is kept and no rows are redrawn.
    selectionMode = enabled
  }

  fun getSelectionMode(): Boolean {
    return selectionMode
  }

  /**
   * 进入选择模式
   */
  fun enterSelectionMode() {
    // Calling this twice does nothing the second time. The first call clears any old selection and
    // posts a checkChange payload to every row, so checkboxes appear without a full rebind.
    if (selectionMode) return
    selectionMode = true
    selectedItems.clear()
    for ((i, item) in currentList.withIndex()) {
      notifyItemChanged(i, OfflineItemPayload(checkChange = true))
    }
  }


  /**
   * 退出选择模式
   */
  fun exitSelectionMode() {
    if (!selectionMode) return
    selectionMode = false
    selectedItems.clear()
    for ((i, item) in currentList.withIndex()) {
      notifyItemChanged(i, OfflineItemPayload(checkChange = true))
    }
  }

  /**
   * 获取当前选中的数量
   */
  fun getSelectedCount(): Int {
    return selectedItems.size
  }

  /**
   * 选中全部
   */
  fun selectAll() {
    // The selection mode is not checked here, so rows only show as checked if selectionMode is
    // already on.
    selectedItems.clear()
    for ((i, item) in currentList.withIndex()) {
      selectedItems[item.id] = item
      notifyItemChanged(i, OfflineItemPayload(checkChange = true))
    }
  }

  /**
   * 清空选中并刷新全部条目
   */
  fun refreshAllItems() {
    // The selection is emptied but the mode stays as it is.
    selectedItems.clear()
    for ((i, item) in currentList.withIndex()) {
      notifyItemChanged(i, OfflineItemPayload(checkChange = true))
    }
  }

  /**
   * 检查是否全选
   */
  fun isAllSelected(): Boolean {
    // Example: with 3 rows, 3 selected and the mode on, this returns true. With the mode off it
    // returns false even if the map is full.
    return selectedItems.size == itemCount && selectionMode
  }

  override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): OfflineViewHolder {
    return OfflineViewHolder(parent)
  }

  override fun bindItem(holder: OfflineViewHolder, position: Int, item: OfflineItem?) {
    if (item == null) {
      return
    }
    val binding = holder.binding
    // The bar only displays progress, so dragging it is turned off.
    binding.seekBar.isEnabled = false
    bindFileName(binding.tvFileName, item)
    bindCover(binding.ivCover, item)
    bindCheckBox(holder.binding, item)
    bindStatus(holder.binding, item)
    bindFileType(holder.binding, item)

  }

  private fun bindCheckBox(itemBinding: TransferItemBinding, item: OfflineItem) {
    if (selectionMode) {
      itemBinding.ivCheckBox.show()
      itemBinding.ivSourLink.makeInvisible()
    } else {
      itemBinding.ivCheckBox.hide()
      // Outside selection mode, the link icon shows only when sourcePage is an http or https URL.
      // INVISIBLE keeps its space in the layout.
      itemBinding.ivSourLink.visibility = if (URLUtil.isNetworkUrl(item.sourcePage)) View.VISIBLE else View.INVISIBLE
    }
    // The mode check stops map entries left over from before from drawing a checked box.
    itemBinding.ivCheckBox.isSelected = selectedItems.containsKey(item.id) && selectionMode
  }

  private fun bindFileType(itemBinding: TransferItemBinding, item: OfflineItem) {
    if (item.isImage()) {
      itemBinding.ivImgType.show()
      itemBinding.tvDuration.hide()
    } else if (item.isVideoOrAudio()) {
      itemBinding.ivImgType.hide()
      // Missing duration counts as 0 and hides the label. toLong truncates, so 12.7 is formatted
      // as 12.
      val duration = item.fileInfo?.duration ?: 0F
      if (duration > 0) {
        itemBinding.tvDuration.setTextSafe(duration.toLong().formatDuration())
        itemBinding.tvDuration.show()
      } else {
        itemBinding.tvDuration.hide()
      }
    } else {
      itemBinding.ivImgType.hide()
      itemBinding.tvDuration.hide()
    }
  }

  /**
   * 按下载状态与转存状态切换进度条、状态图标和文件信息的展示
   */
  private fun bindStatus(itemBinding: TransferItemBinding, item: OfflineItem) {
    // Recycled views may still carry the dimmed alpha and swapped colours from the deleted-file
    // case, so the defaults are restored first.
    itemBinding.ivCover.alpha = 1F
    itemBinding.tvDuration.alpha = 1F
    itemBinding.tvFileInfo.setTextColorRes(R.color.sub_text_color)
    itemBinding.tvFileName.setTextColorRes(R.color.main_text_color)
    // For downloadStatus 5 the row depends on transferStatus. Value 4 shows the retry icon, red
    // text and progress on the secondary bar only. Value 3 swaps the progress for file info. Any
    // other value shows a full bar.
    if (item.downloadStatus == 5) {
      val transferStatus = item.transferStatus
      if (transferStatus == 4) {
        val progress = getProgressPercent(item)
        itemBinding.progressGroup.show()
        itemBinding.seekBar.progress = 0
        itemBinding.seekBar.secondaryProgress = progress
        itemBinding.tvFileInfo.hide()
        itemBinding.ivTransferStatus.show()
        itemBinding.ivTransferStatus.setImageResource(R.drawable.ic_transfer_retry)
        itemBinding.transferInfoText.setTextSafe(item.transferStatusText)
        itemBinding.transferInfoText.setTextColorRes(R.color.color_red)
        itemBinding.currentSizeText.setTextSafe("")
      } else if (transferStatus == 3) {
        val fileValid = item.isFileValid()
        itemBinding.progressGroup.hide()
        itemBinding.ivTransferStatus.hide()
        itemBinding.tvFileInfo.show()
        if (!fileValid) {
          // Binding changes the model itself, marking the item as removed when its file is no
          // longer valid.
          item.isFileRemove = true
          itemBinding.ivCover.alpha = 0.5F
          itemBinding.tvDuration.alpha = 0.5F
          itemBinding.tvFileInfo.setTextColorRes(R.color.main_text_color)
          itemBinding.tvFileName.setTextColorRes(R.color.sub_text_color)
          itemBinding.tvFileInfo.setTextFromResId(R.string.the_file_has_been_deleted_cloud)
        } else {
          val percent = item.watchedPercent
          // createTime is treated as seconds and scaled to milliseconds for formatRelativeTime.
          val timeStamp = item.createTime * 1000L
          // The watched part is added only for a positive percent. Example: percent 0 gives just
          // size and time.
          val text = if (percent != null && percent > 0) {
            "${item.totalSize.formatFileSize} · ${timeStamp.formatRelativeTime()} · ${getString2(R.string.watched, percent)}"
          } else {
            "${item.totalSize.formatFileSize} · ${timeStamp.formatRelativeTime()}"
          }
          itemBinding.tvFileInfo.setTextSafe(text)
        }
      } else {
        itemBinding.progressGroup.show()
        itemBinding.tvFileInfo.hide()
        itemBinding.ivTransferStatus.hide()
        bindFileSize(itemBinding.currentSizeText, item)
        // The bar is filled to its maximum instead of showing a computed percentage.
        itemBinding.seekBar.progress = itemBinding.seekBar.max
        itemBinding.transferInfoText.setTextColorRes(R.color.main_color)
        itemBinding.transferInfoText.setTextSafe(item.transferStatusText)
      }
    } else if (item.downloadStatus == 1) {
      // Both bars are drawn empty.
      val progress = 0
      itemBinding.progressGroup.show()
      itemBinding.tvFileInfo.hide()
      itemBinding.seekBar.progress = progress
      itemBinding.seekBar.secondaryProgress = progress
      itemBinding.ivTransferStatus.hide()
      bindFileSize(itemBinding.currentSizeText, item)
      itemBinding.transferInfoText.setTextSafe(item.downloadStatusText)
      itemBinding.transferInfoText.setTextColorRes(R.color.sub_text_color)
    } else if (item.downloadStatus == 4) {
      val progress = getProgressPercent(item)
      itemBinding.progressGroup.show()
      itemBinding.seekBar.progress = 0
      itemBinding.seekBar.secondaryProgress = progress
      itemBinding.tvFileInfo.hide()
      itemBinding.ivTransferStatus.show()
      itemBinding.ivTransferStatus.setImageResource(R.drawable.ic_transfer_retry)
      itemBinding.transferInfoText.setTextSafe(item.downloadFailTypeText)
      itemBinding.transferInfoText.setTextColorRes(R.color.color_red)
      itemBinding.currentSizeText.setTextSafe("")

    } else {
      // Fallback case: both bars and the label show the same percentage, for example "42%".
      itemBinding.progressGroup.show()
      itemBinding.tvFileInfo.hide()
      itemBinding.ivTransferStatus.hide()
      val progress = getProgressPercent(item)
      itemBinding.transferInfoText.setTextSafe("$progress%")
      itemBinding.transferInfoText.setTextColorRes(R.color.main_color)
      bindFileSize(itemBinding.currentSizeText, item)
      itemBinding.seekBar.progress = progress
      itemBinding.seekBar.secondaryProgress = progress
    }

  }

  /**
   * m3u8 jobs count segments and other jobs count bytes. Null counts become 0 and denominators are
   * raised to at least 1, so nothing divides by zero. isM3u8 null counts as false. Example: 3 of 8
   * segments gives 37.5, truncated to 37.
   */
  fun getProgressPercent(item: OfflineItem): Int {
    return if (item.isM3u8 == true) {
      ((item.downloadSegment ?: 0).toFloat() /
              (item.totalSegment ?: 1).coerceAtLeast(1) * 100f).toInt()
    } else {
      ((item.downloadSize ?: 0L).toFloat() /
              (item.totalSize ?: 1L).coerceAtLeast(1L) * 100f).toInt()
    }
  }

  private fun bindFileSize(textView: TextView, item: OfflineItem) {
    if (item.downloadSize == null || item.totalSize == null) {
      textView.setTextSafe("")
    } else {
      // The downloaded size is capped at the total. Example: 1200 of 1000 shows as 1000 / 1000,
      // formatted.
      val current = item.downloadSize?.let { it.coerceAtMost(item.totalSize!!) }
      textView.setTextSafe("${current.formatFileSize} / ${item.totalSize.formatFileSize}")
    }
  }

  private fun bindFileName(textView: TextView, item: OfflineItem) {
    if (item.downloadName.isNullOrBlank()) {
      textView.text = "--"
    } else {
      // Two lines when the job is saved (TransferStatusChecker.isSaved), otherwise one.
      textView.maxLines = 2.takeIf { TransferStatusChecker.isSaved(item.transferStatus) } ?: 1
      textView.setEllipsizedByLines(
        text = item.downloadName,
        finalText = item.displayName
      ) {
        item.displayName = it
      }
    }
  }


  private fun bindCover(imageView: ImageView, item: OfflineItem) {
    // The thumbnail URL may be null. The second argument is an icon MediaFileUtil picks from the
    // download name.
    imageView.loadImage(
      item.fileInfo?.thumbUrl,
      MediaFileUtil.getFileTypeIcon(item.downloadName),
      CornersBorderTransformation.create()
    )
  }

  /**
   * A position with no item is ignored. This toggles even outside selection mode and does not call
   * onSelectionChanged.
   */
  fun toggleSelection(position: Int) {
    val item = getItem(position) ?: return
    if (selectedItems.containsKey(item.id)) selectedItems.remove(item.id)
    else selectedItems[item.id] = item
    notifyItemChanged(position, OfflineItemPayload(checkChange = true))
  }


  /**
   * An empty payload list takes the base class's full bind. Otherwise each OfflineItemPayload
   * redraws its flagged parts, and the status is redrawn every time. Payloads of other types are
   * skipped.
   */
  override fun onBindViewHolder(holder: OfflineViewHolder, position: Int, item: OfflineItem?, payloads: List<Any>) {
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, item, payloads)
    } else {
      payloads.forEach {
        val payload = it as? OfflineItemPayload
        if (payload != null && item != null) {
          if (payload.checkChange == true) {
            bindCheckBox(holder.binding, item)
          }
          if (payload.refreshCover == true) {
            bindCover(holder.binding.ivCover, item)
          }
          if (payload.refreshFileName == true) {
            // The cached display name is dropped so bindFileName computes the shortened text
            // again.
            item.displayName = null
            bindFileName(holder.binding.tvFileName, item)
          }
          if (payload.refreshFileType == true) {
            bindFileType(holder.binding, item)
          }
          bindStatus(holder.binding, item)
        }
      }

    }
    LogUtils.wTag("adapterlog", "onBindViewHolder: ${item?.transferStatus}  ${item?.downloadStatus}")
  }

  /**
   * The current list is copied because it cannot be edited in place. submitList is called only if
   * a matching id was found, so otherwise commitCallback never runs.
   */
  fun removeById(id: Int, commitCallback: Runnable? = null) {
    val newList = this.currentList.toMutableList()
    if (newList.removeIf { it.id == id }) {
      submitList(newList, commitCallback)
    }
  }

  /**
   * The same as removeById for a set of ids. Ids not in the list are ignored.
   */
  fun removeByIds(ids: IntArray, commitCallback: Runnable? = null) {
    val newList = this.currentList.toMutableList()
    if (newList.removeIf { ids.contains(it.id) }) {
      submitList(newList, commitCallback)
    }
  }

  /**
   * Items are changed in place. Only saved items are updated, and an unknown percentage becomes 0.
   */
  fun applyWatchedPercent(list: Collection<OfflineItem>?) {
    list?.forEach {
      if (!it.isSaved()) return@forEach
      it.watchedPercent = WatchedUtil.getWatchedPercent(it.fileInfo?.fileId.toString()) ?: 0
    }
  }

}

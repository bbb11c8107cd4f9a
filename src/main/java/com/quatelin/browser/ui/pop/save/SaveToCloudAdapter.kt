/*
 * Shows parsed media results in a RecyclerView as two row types: a video/audio card holding a grid
 * of inner entries, and an image row. The adapter also tracks which rows the user has selected.
 * Selection lives in selectedTitles, which maps a row title to its chosen inner index, so it
 * survives view recycling. The bind paths, getSelectedIndex and getSelectedSnifferResults all read
 * it back from there. Video cards get their cover from bindCover, which loads a stored cover,
 * shows a placeholder, or extracts a frame through VideoFrameUtil and writes the result back into
 * the item before notifying that row. Later changes are sent as SaveItemPayload partial updates,
 * and several of the notifying methods return early while the RecyclerView is computing layout.
 */
package com.quatelin.browser.ui.pop.save

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import base.BaseMediaAdapter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.quatelin.browser.utils.VideoFrameUtil
import com.quatelin.libbase.bean.ParseMediaRes
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.loadImage
import com.quatelin.libbase.common.loadImageWithHeaders
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.setEllipsizedText
import com.quatelin.libbase.common.show
import com.quatelin.libresource.R
import app.binding.AdapterSaveCloudItemLayoutBinding
import app.binding.SaveCloudItemImgBinding
import app.ui.popup.LoadingView
import app.glide.okhttp.CornersBorderTransformation

/**
 * 资源列表适配器
 *
 * 多 ItemType：
 * - TYPE_VIDEO: 视频/音频资源
 * - TYPE_IMAGE: 图片资源
 *
 * sniffer 为空的 item 默认归为 TYPE_VIDEO
 */
class SaveToCloudAdapter : BaseMediaAdapter<ParseMediaRes, RecyclerView.ViewHolder>(SaveCloudDiffCallback()) {

    /**
     * View type ids registered with addItemType below and returned by the item type resolver, so
     * the registrations and the resolver must use the same values.
     */
    companion object {
        const val TYPE_VIDEO = 0
        const val TYPE_IMAGE = 1
    }

    /**
     * Read by both row types at bind time; setting it redraws nothing by itself, so bound rows
     * only pick up a change on a rebind or a payload with changeVip set.
     */
    var isVip: Boolean = false
    /**
     * Receives the number of selected titles and the total item count after every tap that changes
     * the selection, and after selectFirstOnly.
     */
    var countChangeCallback: ((Int, Int) -> Unit)? = null
    /**
     * A row counts as selected exactly when its title is a key here; image rows always store 0.
     * Rows sharing a title share one entry, so selecting one marks both.
     */
    private val selectedTitles = HashMap<String, Int>()

    init {
        addItemType(TYPE_VIDEO, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<ParseMediaRes, GridViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int) =
                GridViewHolder(AdapterSaveCloudItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                    .apply {
                        // The grid reports a Boolean and an inner index. True records that index
                        // for this row's title, replacing any earlier one; false drops the title.
                        // The item is looked up by its current adapter position, and nothing
                        // happens when getItem yields null.
                        binding.gridLayout.onCheckChange = { count, sniffer ->
                            val bindingAdapterPosition = bindingAdapterPosition
                            getItem(bindingAdapterPosition)?.let { item ->
                                val key = item.title
                                if (count) {
                                    selectedTitles[key] = sniffer
                                } else {
                                    selectedTitles.remove(key)
                                }
                                countChangeCallback?.invoke(selectedTitles.size, itemCount)
                            }
                        }
                    }

            // Full bind. The first inner entry drives the duration label and cover. Whatever
            // setEllipsizedText hands to its callback is stored in displayTitle and passed back in
            // on the next bind, and the grid gets the inner list plus the stored selection.
            override fun onBind(holder: GridViewHolder, position: Int, item: ParseMediaRes?) {
                item?.list?.let { inner ->
                    inner.firstOrNull()?.let { snifferParseRes ->
                        holder.binding.bindDuration(snifferParseRes)
                        holder.binding.bindCover(snifferParseRes, item)
                    }
                }

                holder.binding.tvFileName.setEllipsizedText(item?.title, item?.displayTitle) {
                    item?.displayTitle = it
                }

                holder.binding.gridLayout.vip = isVip
                bindGridData(holder, item)
            }

            // An absent selection is passed as -1, while getSelectedIndex defaults to 0 for the
            // same case.
            private fun bindGridData(holder: GridViewHolder, item: ParseMediaRes?) {
                holder.binding.gridLayout.setData(
                    item?.list,
                    selectedTitles[item?.title] ?: -1
                )
            }

            // An empty payload list falls back to the full bind. Otherwise each SaveItemPayload
            // applies only the parts whose flags are true, except the duration label, which is
            // refreshed for every payload whenever the item has an inner entry.
            override fun onBind(holder: GridViewHolder, position: Int, item: ParseMediaRes?, payloads: List<Any>) {
                if (payloads.isEmpty()) {
                    super.onBind(holder, position, item, payloads)
                    return
                }
                payloads.forEach { payload ->
                    if (payload is SaveItemPayload && item != null) {
                        if (payload.refreshCount == true) {
                            bindGridData(holder, item)
                        }

                        item.list.firstOrNull()?.let { snifferParseRes ->
                            if (payload.refreshCover == true) {
                                holder.binding.bindCover(snifferParseRes, item)
                            }
                            holder.binding.bindDuration(snifferParseRes)
                        }

                        if (payload.checkChange == true) {
                            holder.binding.gridLayout.selectIndex(selectedTitles[item.title] ?: -1)
                        }

                        if (payload.changeVip == true) {
                            holder.binding.gridLayout.vip = isVip
                            holder.binding.gridLayout.updateVipState()
                        }

                        // Rebinds a single grid cell only for a valid inner index; with 3 entries
                        // only 0, 1 and 2 take effect, and anything else is ignored.
                        val size = item.list.size
                        if (payload.innerPosition in 0..<size) {
                            holder.binding.gridLayout.bindItem(payload.innerPosition)
                        }
                    }
                }
            }
        })

        addItemType(TYPE_IMAGE, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<ParseMediaRes, FileViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): FileViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = SaveCloudItemImgBinding.inflate(layoutInflater, parent, false)
                return FileViewHolder(binding).apply {
                    // A tap flips itemView.isSelected (50L is passed to setSingleClickListener),
                    // stores or removes the title with inner index 0, makes the arrow follow the
                    // new state and reports the count.
                    itemView.setSingleClickListener(50L) {
                        val bindingAdapterPosition = bindingAdapterPosition
                        getItem(bindingAdapterPosition)?.let { item ->
                            itemView.isSelected = !itemView.isSelected
                            val key = item.title
                            if (itemView.isSelected) {
                                selectedTitles[key] = 0
                            } else {
                                selectedTitles.remove(key)
                            }
                            binding.ivArrow.isVisible = itemView.isSelected
                            countChangeCallback?.invoke(selectedTitles.size, itemCount)
                        }
                    }
                }
            }

            // Full image bind: loads the first entry's cover with its request headers and shows
            // its size. Selection is reapplied from selectedTitles because a recycled view still
            // carries the isSelected flag from the row it showed before.
            override fun onBind(holder: FileViewHolder, position: Int, item: ParseMediaRes?) {
                item?.list?.let { inner ->
                    inner.firstOrNull()?.let { snifferParseRes ->
                        with(holder.binding) {
                            ivImgCover.loadImageWithHeaders(
                                snifferParseRes.cover,
                                R.color.color_light_blue,
                                CornersBorderTransformation.create(),
                                snifferParseRes.headers,
                            )
                            bindFileSize(holder, snifferParseRes)
                        }
                    }
                }

                holder.binding.tvFileName.setEllipsizedText(item?.title, item?.displayTitle) {
                    item?.displayTitle = it
                }

                bindVipStyle(holder)
                bindCheckState(holder, item)

                // Adds 12dp of bottom padding only when the next row's first entry is also an
                // image. Resetting to 0 otherwise stops a recycled view from keeping old padding.
                val nextIsImage = getItem(position + 1)?.list
                    ?.firstOrNull()?.isImageType == true
                if (nextIsImage) {
                    holder.itemView.updatePadding(bottom = 12f.dpToPx())
                } else {
                    holder.itemView.updatePadding(bottom = 0)
                }
            }

            // VIP and non-VIP rows differ in both the arrow icon and the item background, so both
            // must be set on every call.
            private fun bindVipStyle(holder: FileViewHolder) {
                if (isVip) {
                    holder.binding.ivArrow.setImageResource(R.drawable.ic_save_item_check_arrow_vip)
                    holder.itemView.setBackgroundResource(R.drawable.bg_save_media_img_item_vip_selector)
                } else {
                    holder.binding.ivArrow.setImageResource(R.drawable.ic_save_item_check_arrow)
                    holder.itemView.setBackgroundResource(R.drawable.bg_save_media_img_item_selector)
                }
            }

            // Any stored index counts as selected; the value itself is ignored for image rows.
            private fun bindCheckState(holder: FileViewHolder, item: ParseMediaRes?) {
                val selected = selectedTitles[item?.title] != null
                holder.itemView.isSelected = selected
                holder.binding.ivArrow.isVisible = selected
            }

            // A size of 0 or less shows "--" instead of a formatted value. Both branches hide the
            // size animation and show the text view.
            private fun bindFileSize(holder: FileViewHolder, sniffer: SnifferParseRes) {
                if (sniffer.fileSize <= 0L) {
                    holder.binding.fileSizeAnim.hide()
                    holder.binding.tvFileSize.show()
                    holder.binding.tvFileSize.setTextSafe("--")
                    return
                }
                holder.binding.fileSizeAnim.hide()
                holder.binding.tvFileSize.show()
                holder.binding.tvFileSize.setTextSafe(formatFileSize(sniffer.fileSize))
            }

            // Image partial bind. Nothing happens unless the item has at least one inner entry.
            // The file size is rebound for every SaveItemPayload, while VIP style and check state
            // change only when their flags are true.
            override fun onBind(holder: FileViewHolder, position: Int, item: ParseMediaRes?, payloads: List<Any>) {
                if (payloads.isEmpty()) {
                    super.onBind(holder, position, item, payloads)
                    return
                }
                payloads.forEach { payload ->
                    if (payload is SaveItemPayload) {
                        item?.list?.let { inner ->
                            inner.firstOrNull()?.let { sniffer ->
                                if (payload.changeVip == true) {
                                    bindVipStyle(holder)
                                }
                                if (payload.checkChange == true) {
                                    bindCheckState(holder, item)
                                }
                                bindFileSize(holder, sniffer)
                            }
                        }
                    }
                }
            }
        })

        // The first inner entry decides the type: an image entry gives TYPE_IMAGE, and audio
        // entries and video entries both give TYPE_VIDEO.
        setItemTypeResolver { index, list ->
            val sniffer = list[index].list.firstOrNull()
            if (sniffer != null && sniffer.isImageType) TYPE_IMAGE else TYPE_VIDEO
        }
    }

    class GridViewHolder(val binding: AdapterSaveCloudItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)
    class FileViewHolder(val binding: SaveCloudItemImgBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Checks run in order. An image entry loads its own cover with headers, audio gets fixed
     * artwork, and a bad cover shows the placeholder. A loadCover that is not a URL string, such
     * as a value written back after frame extraction, is loaded as is. Only a URL reaches the M3U8
     * and progressive video checks.
     */
    private fun AdapterSaveCloudItemLayoutBinding.bindCover(sniffer: SnifferParseRes, mediaRes: ParseMediaRes) {
        LogUtils.wTag("devtrace", "adapter SaveToCloudLoadCover: ${sniffer.cover}")
        if (sniffer.isImageType) {
            ivCoverMask.hide()
            ivCover.loadImageWithHeaders(
                sniffer.cover,
                R.color.color_light_blue,
                CornersBorderTransformation.create(),
                sniffer.headers
            )
            return
        }

        if (sniffer.isAudioType) {
            ivCoverMask.hide()
            ivCover.loadImage(
                R.mipmap.bg_save_audio_type,
                R.color.color_light_blue,
                CornersBorderTransformation.create()
            )
            return
        }

        val loadCoverObj = mediaRes.loadCover
        if (mediaRes.isBadCover()) {
            showBadCover(this)
            return
        }

        if (loadCoverObj !is String || !RegexUtils.isURL(loadCoverObj)) {
            showCover(sniffer, mediaRes, this)
            return
        }

        /**
         * An encrypted stream clears loadCover, so a later bind stops before this branch and no
         * extraction is tried.
         */
        if (sniffer.isM3U8Type) {
            if (sniffer.hasEncryption()) {
                mediaRes.loadCover = null
                showBadCover(this)
                LogUtils.wTag("devtrace", "loadSingleCover: ts 需要key或者x-map，加载封面会失败${sniffer.url}")
                return
            }

            // A frame is extracted only when the average segment is at least 4 MiB; smaller
            // segments fall through to loading loadCover directly.
            val isBigSegment = isBigSegment(mediaRes.list.firstOrNull())
            if (isBigSegment) {
                loadVideoCover(sniffer, mediaRes, this)
                return
            }

            showCover(sniffer, mediaRes, this)
            return
        }

        // 缺少大小、时长或宽高时按坏封面处理
        val video = sniffer.fileSize > 0L
                && sniffer.duration > 0f
                && sniffer.width > 0
                && sniffer.height > 0
        /**
         * A clip missing any of size, duration, width or height clears loadCover. For example, a 5
         * MiB file with width 0 lands here.
         */
        if (!video) {
            mediaRes.loadCover = null
            showBadCover(this)
            return
        }

        /**
         * Extraction needs loadCover to still equal the stream URL. Since fileSize is already
         * known to be positive here, isBigMp4 reduces to at least 4 MiB: 6 MiB extracts a frame,
         * while 3 MiB goes to showCover.
         */
        val bigMp4 = mediaRes.loadCover == sniffer.url && isBigMp4(mediaRes)
        if (bigMp4) {
            loadVideoCover(sniffer, mediaRes, this)
            return
        }

        showCover(sniffer, mediaRes, this)
    }

    /**
     * A missing entry or a size of 0 counts as big; otherwise the threshold is 4 * 1024 * 1024 =
     * 4,194,304 bytes.
     */
    private fun isBigMp4(mediaRes: ParseMediaRes): Boolean {
        val sniffer = mediaRes.list.firstOrNull()
        LogUtils.wTag("mp4视频大小", "isBigMp4: ${formatFileSize(sniffer?.fileSize)}")
        return sniffer == null
                || sniffer.fileSize == 0L
                || sniffer.fileSize >= 4 * 1024 * 1024
    }

    /**
     * The segment count is forced to at least 1, so an empty tsUrls list divides the whole size by
     * 1. For example, 20 MiB over 4 segments averages 5 MiB and counts as big, while 20 MiB over
     * 10 averages 2 MiB and does not.
     */
    private fun isBigSegment(sniffer: SnifferParseRes?): Boolean {
        if (sniffer == null) {
            return false
        }

        val tsCount = sniffer.tsUrls.size
        val avgSize = sniffer.fileSize / tsCount.coerceAtLeast(1)
        val isBigSegment = avgSize >= 4 * 1024 * 1024
        LogUtils.wTag("devtrace", "isBigSegment: $isBigSegment ${formatFileSize(avgSize)}")
        return isBigSegment
    }

    /**
     * Images hide both the label and the play icon, audio hides only the play icon, and other
     * media always show it. INVISIBLE keeps the views' layout space reserved.
     */
    private fun AdapterSaveCloudItemLayoutBinding.bindDuration(sniffer: SnifferParseRes) {
        when {
            sniffer.isImageType -> {
                tvVideoLength.visibility = View.INVISIBLE
                ivVideoPlay.visibility = View.INVISIBLE
            }

            sniffer.isAudioType -> {
                ivVideoPlay.visibility = View.INVISIBLE
                if (sniffer.duration > 0f) {
                    // The duration is truncated to a Long before formatting, so 12.9 is formatted
                    // as 12.
                    tvVideoLength.text = VideoFrameUtil.formatDuration(sniffer.duration.toLong())
                    tvVideoLength.visibility = View.VISIBLE
                } else {
                    tvVideoLength.visibility = View.INVISIBLE
                }
            }

            else -> {
                if (sniffer.duration > 0f) {
                    tvVideoLength.text = VideoFrameUtil.formatDuration(sniffer.duration.toLong())
                    tvVideoLength.visibility = View.VISIBLE
                } else {
                    tvVideoLength.visibility = View.INVISIBLE
                }
                ivVideoPlay.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets the normal cover style over a flat placeholder colour, then asks VideoFrameUtil for a
     * frame of loadCover. If loadCover is not a String, an empty string is passed instead.
     */
    private fun loadVideoCover(sniffer: SnifferParseRes, mediaRes: ParseMediaRes, binding: AdapterSaveCloudItemLayoutBinding) {
        binding.ivCoverMask.show()
        binding.ivCover.setImageResource(R.color.color_light_blue)
        binding.ivVideoPlay.setImageResource(R.drawable.ic_save_to_play)
        binding.tvVideoLength.setTextColor(Color.WHITE)

        VideoFrameUtil.getVideoFrame(
            context as? LoadingView,
            mediaRes.loadCover as? String ?: "",
            sniffer.headers
        ) { coverPath, videoUrl, cache ->
            if (cache) {
                // On the cache branch, a blank result is stored and shows the placeholder.
                // Otherwise updateCoverByLoad finds the row whose loadCover equals videoUrl and
                // notifies it, instead of drawing into this binding.
                if (coverPath.isBlank()) {
                    mediaRes.loadCover = coverPath
                    showBadCover(binding)
                } else {
                    updateCoverByLoad(videoUrl, coverPath)
                }
            } else {
                // On the other branch, the result is stored as loadCover and drawn straight into
                // the binding captured when extraction started.
                mediaRes.loadCover = coverPath
                showCover(sniffer, mediaRes, binding)
            }
        }
    }

    /**
     * Placeholder style: a flat colour with no mask, the blue play icon and a different length
     * text colour from showCover.
     */
    private fun showBadCover(binding: AdapterSaveCloudItemLayoutBinding) {
        binding.ivCover.setImageResource(R.color.color_light_blue)
        binding.ivCoverMask.hide()
        binding.ivVideoPlay.setImageResource(R.drawable.ic_save_to_play_blue)
        binding.tvVideoLength.setTextColor(Color.parseColor("#FFBBBBBB"))
    }

    /**
     * Normal style: mask shown, the standard play icon and white length text. Whatever loadCover
     * holds is loaded with the entry's headers.
     */
    private fun showCover(sniffer: SnifferParseRes, mediaRes: ParseMediaRes, binding: AdapterSaveCloudItemLayoutBinding) {
        binding.ivCoverMask.show()
        binding.ivVideoPlay.setImageResource(R.drawable.ic_save_to_play)
        binding.tvVideoLength.setTextColor(Color.WHITE)

        binding.ivCover.loadImageWithHeaders(
            mediaRes.loadCover,
            R.color.color_light_blue,
            CornersBorderTransformation.create(),
            sniffer.headers
        )
    }

    /**
     * Finds only the first row with this title, copies the cover onto the row and each of its
     * inner entries, and notifies that row with a payload. It returns early during layout because
     * RecyclerView throws when notified while computing a layout.
     */
    fun updateCoverForTitle(parentTitle: String, coverPath: String) {
        if (recyclerView.isComputingLayout) {
            return
        }
        var indexUpdated = false
        for (i in 0 until items.size) {
            val item = getItem(i)
            if (item?.title != parentTitle) {
                continue
            }
            val list = item.list
            item.loadCover = coverPath
            list.forEach { sniffer -> sniffer.cover = coverPath }
            notifyItemChanged(i, SaveItemPayload(true))
            indexUpdated = true
            if (indexUpdated) {
                break
            }
        }
    }

    /**
     * Same update as updateCoverForTitle, but rows are matched by their current loadCover, so only
     * the first row still holding that value changes.
     */
    private fun updateCoverByLoad(loadCoverPath: String, frame: String) {
        if (recyclerView.isComputingLayout) {
            return
        }
        var indexUpdated = false
        for (i in 0 until items.size) {
            val item = getItem(i)
            if (item?.loadCover != loadCoverPath) {
                continue
            }
            val list = item.list
            item.loadCover = frame
            list.forEach { sniffer -> sniffer.cover = frame }
            notifyItemChanged(i, SaveItemPayload(true))
            indexUpdated = true
            if (indexUpdated) {
                break
            }
        }
    }

    /**
     * 获取指定 title 卡片当前选中的清晰度的 innerIndex
     * 无记录时返回 0（默认第一档）
     */
    fun getSelectedIndex(key: String): Int {
        // Used as the inner index for a title, with 0 standing for the first entry when nothing is
        // stored.
        return selectedTitles[key] ?: 0
    }

    /**
     * 获取所有选中的 SnifferParseRes（视频+图片统一）
     */
    fun getSelectedSnifferResults(): List<SnifferParseRes>? {
        // Returns null rather than an empty list when nothing is selected. The result can still be
        // empty if no selected title matches a current item or its stored index is out of range.
        if (selectedTitles.isEmpty()) return null
        val result = ArrayList<SnifferParseRes>()
        // Each title resolves to the first item bearing it. For example, {A to 1}, where item A
        // has three entries, adds A's second entry. Results follow HashMap iteration order, not
        // list order.
        selectedTitles.forEach { (title, innerIndex) ->
            val resolve = items.firstOrNull { item -> item?.title == title }
            resolve?.list?.let { list ->
                list.getOrNull(innerIndex)?.let {
                    result.add(it)
                }
            }
        }
        return result
    }

    /**
     * Notifies every row with a payload instead of a full rebind, so only the payload branches of
     * each row type run.
     */
    fun refreshAllCheckState() {
        if (recyclerView.isComputingLayout) {
            return
        }

        items.forEachIndexed { index, _ ->
            notifyItemChanged(index, SaveItemPayload(null, null, true))
        }
    }

    /**
     * Replaces the whole selection with the first item alone at inner index 0. Every row is
     * notified because any of them may have lost its selection, and then the new count is
     * reported.
     */
    fun selectFirstOnly() {
        selectedTitles.clear()
        items.firstOrNull()?.title?.let {
            selectedTitles[it] = 0
        }

        items.forEachIndexed { index, _ ->
            notifyItemChanged(index, SaveItemPayload(null, true))
        }

        countChangeCallback?.invoke(selectedTitles.size, itemCount)
    }

    /**
     * Ignores out-of-range indexes. If the row's cover is currently bad and the chosen entry has a
     * cover, that cover becomes loadCover, and the payload's innerPosition makes the grid rebind
     * just that cell. For example, (2, 1) targets row 2's second entry.
     */
    fun refreshCheckState(parentIndex: Int, innerIndex: Int) {
        if (parentIndex in 0 until items.size) {
            val resolve = items[parentIndex]
            if (innerIndex in resolve.list.indices) {
                val snifferParseRes = resolve.list[innerIndex]
                val changeCover = resolve.isBadCover()
                        && !snifferParseRes.cover.isBlank()

                if (changeCover) {
                    resolve.loadCover = snifferParseRes.cover
                }

                notifyItemChanged(
                    parentIndex,
                    SaveItemPayload(changeCover, innerPosition = innerIndex)
                )
            }
        }
    }

}

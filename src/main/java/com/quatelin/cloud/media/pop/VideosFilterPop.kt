/*
 * A bottom-sliding popup for editing a video filter: one sort index, plus sets of quality and
 * duration option indices. The binding is inflated and set as content at construction, and
 * onViewCreated wires the close, reset and confirm buttons and the three option lists.
 * showPopupWindow copies currentFilter into the editable state. Every option click changes that
 * state and calls updateSelection to show it on the views. Confirm builds a VideoFilter and calls
 * listener only if it differs from currentFilter, so showPopupWindow must run before edits are
 * meaningful.
 */
package com.quatelin.cloud.media.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.cloud.databinding.VideosFilterPopBinding
import app.ui.popup.BottomSlidePopup
import com.quatelin.cloud.media.MediaFilterUtil
import com.quatelin.cloud.media.videos.VideoFilter
import com.quatelin.libbase.common.setSingleClickListener

/**
 * 视频筛选弹窗
 */
class VideosFilterPop(context: Context) : BottomSlidePopup(context) {

    val binding = VideosFilterPopBinding.inflate(LayoutInflater.from(context))

    // callback
    var listener: ((filter: VideoFilter) -> Unit)? = null

    // state
    var sortIndex = 0
    /**
     * Index 0 is the "all" option; updateSelection refills an emptied set with 0, so after a
     * refresh the set is never empty.
     */
    var selectedQualities = mutableSetOf(0)
    var selectedDurations = mutableSetOf(0)
    /**
     * Starts from MediaFilterUtil.videoFilter and is replaced only when a changed filter is
     * confirmed.
     */
    var currentFilter = MediaFilterUtil.videoFilter

    // view
    private val sortViews = mutableListOf<TextView>()
    /**
     * A view's position in this list is the index stored in selectedQualities, so the order must
     * match the add order in collectViews.
     */
    private val qualityViews = mutableListOf<TextView>()
    private val durationViews = mutableListOf<TextView>()

    init {
        setContentView(binding.root)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        bindClickListeners()
        collectViews()
    }

    override fun showPopupWindow() {
        super.showPopupWindow()
        // 赋值当前筛选条件
        sortIndex = currentFilter.sortByIndex
        // The elements are copied into fresh sets, so toggling options edits these sets rather
        // than the ones held by currentFilter.
        selectedQualities = mutableSetOf<Int>().apply { addAll(currentFilter.qualityList) }
        selectedDurations = mutableSetOf<Int>().apply { addAll(currentFilter.durationList) }
        updateSelection()
    }

    private fun bindClickListeners() {
        binding.ivClose.setSingleClickListener(block = ::onCloseClick)
        binding.tvReset.setSingleClickListener(block = ::onResetClick)
        binding.tvConfirm.setSingleClickListener(block = ::onConfirmClick)
    }

    /**
     * Add order defines the option indices: tvWidth4k becomes quality index 1 and tvDuration1m
     * becomes duration index 1.
     */
    fun collectViews() {
        sortViews.add(binding.tvModified)
        sortViews.add(binding.tvSizeType)
        sortViews.add(binding.tvNameType)
        qualityViews.add(binding.tvAllWidth)
        qualityViews.add(binding.tvWidth4k)
        qualityViews.add(binding.tvWidth2k)
        qualityViews.add(binding.tvWidth1080)
        qualityViews.add(binding.tvWidth720)
        qualityViews.add(binding.tvWidth360)
        qualityViews.add(binding.tvWidth240)
        durationViews.add(binding.tvAllDuration)
        durationViews.add(binding.tvDuration1m)
        durationViews.add(binding.tvWidth10m)
        durationViews.add(binding.tvWidth30m)
        durationViews.add(binding.tvWidth60m)
        durationViews.add(binding.tvWidth1h)
        // set click
        sortViews.forEachIndexed { index, tv ->
            tv.setSingleClickListener { onSortClick(index, it) }
        }
        qualityViews.forEachIndexed { index, tv ->
            tv.setSingleClickListener { onQualityClick(index, it) }
        }
        durationViews.forEachIndexed { index, tv ->
            tv.setSingleClickListener { onDurationClick(index, it) }
        }

    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        applyFilter()
    }

    private fun onSortClick(index: Int, v: View) {
        sortIndex = index
        updateSelection()
    }

    private fun onQualityClick(index: Int, v: View) {
        // Picking "all" clears other choices, and picking a specific option drops "all". From {0},
        // clicking 3 gives {3}. Clicking 3 again gives {}, which updateSelection turns back into
        // {0}.
        if (index == 0) {
            selectedQualities = mutableSetOf(0)
        } else {
            if (selectedQualities.contains(0)) {
                selectedQualities.remove(0)
            }
            if (selectedQualities.contains(index)) {
                selectedQualities.remove(index)
            } else {
                selectedQualities.add(index)
            }
        }
        updateSelection()
    }

    private fun onDurationClick(index: Int, v: View) {
        if (index == 0) {
            selectedDurations = mutableSetOf(0)
        } else {
            if (selectedDurations.contains(0)) {
                selectedDurations.remove(0)
            }
            if (selectedDurations.contains(index)) {
                selectedDurations.remove(index)
            } else {
                selectedDurations.add(index)
            }
        }
        updateSelection()
    }

    private fun onResetClick(v: View) {
        resetFilter()
    }

    private fun updateSelection() {
        sortViews.forEachIndexed { index, tv ->
            tv.setSelected(index == sortIndex)
        }
        // An empty set falls back to "all" here, before the views are marked.
        if (selectedQualities.isEmpty()) {
            selectedQualities.add(0)
        }
        qualityViews.forEachIndexed { index, tv ->
            tv.setSelected(selectedQualities.contains(index))
        }
        if (selectedDurations.isEmpty()) {
            selectedDurations.add(0)
        }
        durationViews.forEachIndexed { index, tv ->
            tv.setSelected(selectedDurations.contains(index))
        }
    }

    private fun applyFilter() {
        val filter = VideoFilter(sortIndex, selectedQualities, selectedDurations)
        // The comparison uses VideoFilter equality, so confirming an unchanged selection only
        // dismisses without notifying.
        if (filter != currentFilter) {
            currentFilter = filter
            listener?.invoke(filter)
        }
        dismiss()
    }

    /**
     * Only the popup state is reset; currentFilter and the listener stay untouched until confirm.
     */
    private fun resetFilter() {
        sortIndex = 0
        selectedQualities = mutableSetOf(0)
        selectedDurations = mutableSetOf(0)
        updateSelection()
    }
}

/*
 * A horizontally scrolling strip of radio tabs for All, Completed, In progress and Failed. It
 * reports the chosen tab to onCheckChange as a code from 0 to 3. It labels each status tab with a
 * count taken from a Stats object. setStatusCount keeps that object, and incrementCount and
 * adjustCount later change it in place before re-rendering the labels. Touch dispatch stops the
 * parent from taking over horizontal swipes.
 */
package com.quatelin.transfer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.RadioButton
import com.quatelin.libbase.common.getString2 as getString
import com.quatelin.libhttp.bean.Stats
import com.quatelin.transfer.R
import app.transfer.databinding.TransferStatusTabBinding
import kotlin.math.abs

class TransferStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {
    /**
     * Id of the last accepted tab; because the listener ignores re-checking this id, starting at
     * rbAll means selecting All first fires nothing.
     */
    private var checkedId = R.id.rbAll
    private lateinit var binding: TransferStatusTabBinding
    /**
     * Null until setStatusCount is called; incrementCount and adjustCount work relative to this
     * object.
     */
    private var stats: Stats? = null

    var onCheckChange: ((checked: Int) -> Unit)? = null

    /**
     * 当前选中的状态在RadioGroup中的位置索引。
     * 设置该值时会自动在RadioGroup中设置选中项。
     */
    var checkedIndex: Int = 0
        set(value) {
            // getChildAt returns null for an out-of-range index, which fails the RadioButton
            // check, so nothing is selected but the field is still stored. Checking a button runs
            // the RadioGroup listener, which fires onCheckChange if the tab differs and
            // canChangeCheck is true.
            binding.radioGroup.getChildAt(value).let { view ->
                if (view is RadioButton) {
                    view.isChecked = true
                }
            }
            field = value
        }

    var canChangeCheck = true
        set(value) {
            // Enables or disables every RadioButton child; while false, the checked-change
            // listener also ignores changes.
            for (index in 0 until binding.radioGroup.childCount) {
                (binding.radioGroup.getChildAt(index) as? RadioButton)?.isEnabled = value
            }
            field = value
        }

    init {
        isHorizontalScrollBarEnabled = false
        View.inflate(context, R.layout.transfer_status_tab_layout, this)
        binding = TransferStatusTabBinding.bind(this)
        resetCountLabels()
        // Maps tab ids to codes 0 All, 1 Completed, 2 In progress and 3 Failed; codes 1 to 3 match
        // the counters chosen in incrementCount and adjustCount.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != this.checkedId && canChangeCheck) {
                when (checkedId) {
                    R.id.rbAll -> {
                        onCheckChange?.invoke(0)
                        // All and Failed sit at the two ends, so selecting them scrolls the strip
                        // to the matching edge.
                        fullScroll(View.FOCUS_LEFT)
                    }

                    R.id.rbCompleted -> {
                        onCheckChange?.invoke(1)
                    }

                    R.id.rbProgress -> {
                        onCheckChange?.invoke(2)
                    }

                    R.id.rbFailed -> {
                        onCheckChange?.invoke(3)
                        fullScroll(View.FOCUS_RIGHT)
                    }
                }
                // Updated only after a change passes both checks, so a rejected change keeps the
                // old id as the reference.
                this.checkedId = checkedId
            }
        }
    }

    fun setStatusCount(stats: Stats?) {
        this.stats = stats
        // A null or negative count shows as 0; for example, a failedNum of -2 shows 0 on the
        // failed label. A null stats resets all three labels.
        stats?.let { data ->
            binding.rbCompleted.text =
                getString(
                    com.quatelin.libresource.R.string.completed_count,
                    data.completedNum?.coerceAtLeast(0) ?: 0
                )
            binding.rbProgress.text =
                getString(
                    com.quatelin.libresource.R.string.in_progress_count,
                    data.processingNum?.coerceAtLeast(0) ?: 0
                )
            binding.rbFailed.text =
                getString(
                    com.quatelin.libresource.R.string.failed_count,
                    data.failedNum?.coerceAtLeast(0) ?: 0
                )
        } ?: run {
            resetCountLabels()
        }
    }

    private var touchStartX = 0
    private var touchStartY = 0
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> { // 1. 记录初始坐标并禁止父容器拦截
                touchStartX = ev.x.toInt()
                touchStartY = ev.y.toInt()
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> { // 2. 判断滑动方向
                val currentX = ev.x.toInt()
                val currentY = ev.y.toInt()
                // 如果 X 轴移动距离大于 Y 轴，说明用户想左右滑：保持禁止
                if (abs(currentX - touchStartX) > abs(currentY - touchStartY)) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> { // 3. 抬手或取消时还原父容器拦截状态
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // The event is always forwarded, so the scroll view and its radio buttons still receive
        // it.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Sets the three status labels to a count of 0; the All tab label is left unchanged.
     */
    fun resetCountLabels() {
        binding.rbCompleted.text = getString(com.quatelin.libresource.R.string.completed_count, 0)
        binding.rbProgress.text = getString(com.quatelin.libresource.R.string.in_progress_count, 0)
        binding.rbFailed.text = getString(com.quatelin.libresource.R.string.failed_count, 0)
    }

    // 为指定状态的数量加 1
    fun incrementCount(checkCode: Int) {
        // Codes outside 1 to 3 do nothing. Because of the safe calls, a null counter stays null
        // and shows as 0, and a null stats makes setStatusCount reset the labels.
        when (checkCode) {
            1 -> {
                stats?.completedNum = stats?.completedNum?.plus(1)
                setStatusCount(stats)
            }

            2 -> {
                stats?.processingNum = stats?.processingNum?.plus(1)
                setStatusCount(stats)

            }

            3 -> {
                stats?.failedNum = stats?.failedNum?.plus(1)
                setStatusCount(stats)
            }
        }
    }

    // 为指定状态的数量减去指定的值
    fun adjustCount(checkCode: Int, value: Int = 1) {
        when (checkCode) {
            1 -> {
                // The stored value can go below zero while the label is clamped. For example,
                // completed 1 minus 3 stores -2 and shows 0; a later increment gives -1, which
                // still shows 0.
                stats?.completedNum = stats?.completedNum?.minus(value)
                setStatusCount(stats)
            }

            2 -> {
                stats?.processingNum = stats?.processingNum?.minus(value)
                setStatusCount(stats)
            }

            3 -> {
                stats?.failedNum = stats?.failedNum?.minus(value)
                setStatusCount(stats)
            }
        }
    }
}

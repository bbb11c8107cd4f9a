/*
 * Shows the open tabs as a two-column grid fed by the activity-scoped TabViewModel's label list,
 * and plays a transition that shrinks a full-width snapshot card onto the current tab's cell. Each
 * new label list goes through submitLabels to onLabelsLoaded, which toggles the empty view,
 * records the index of the label flagged curLabel and scrolls on the first load or when the list
 * grows. Taps and touches are written back to the view model as selectedLabel, labelEvent and
 * deleteFlag. Callers enter through showPreview, which waits for layout when needed, then
 * startTabAnimation and playTabAnimation drive one ValueAnimator over transView. onDestroyView and
 * onHiddenChanged cancel that animator.
 */
package com.quatelin.browser.ui.tabs

import adapterext.addOnDebouncedChildClick
import adapterext.setOnDebounceItemClick
import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.quatelin.browser.R
import app.binding.TabListBinding
import com.quatelin.browser.ui.viewmodel.TabViewModel
import com.quatelin.libbase.base.BaseFragment
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.room.bean.Label
import spacing.SpaceAdapter

class TabListFragment : BaseFragment<TabListBinding>(TabListBinding::inflate) {

    /**
     * Scoped to the host activity, so the labels and flags written here are shared with anything
     * else in that activity using TabViewModel.
     */
    private val viewModel: TabViewModel by activityViewModels()
    private val adapter = TabsAdapter()
    /**
     * Read once on first use, then subtracted from on-screen Y positions in playTabAnimation and
     * getCurrentTabRect.
     */
    val statusBarHeight: Int by lazy { ImmersionBar.getStatusBarHeight(Utils.getApp()) }
    /**
     * Index into the label list of the current tab. It is -1 before the first load, and stays -1
     * when no label has curLabel set.
     */
    private var currentPosition = -1

    /**
     * 记录上一次的列表长度，用于判断是否新增label
     */
    private var lastListSize = -1

    /**
     * Held so onDestroyView and onHiddenChanged can cancel the animation in flight. Each
     * playTabAnimation call replaces the reference.
     */
    private var animator: ValueAnimator? = null

    override fun initView(savedInstanceState: Bundle?) {
        setupViews()
        observeLabels()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        // The layout manager and adapter are set only when a context is present. The listeners
        // below sit on the adapter and are set either way.
        context?.let { ctx ->
            binding?.tabListView?.setHasFixedSize(true)
            binding?.tabListView?.layoutManager = QuickGridLayoutManager(ctx, GRID_SPAN_COUNT)
            val helper = QuickAdapterHelper.Builder(adapter).build()
            binding?.tabListView?.adapter = helper.adapter
            // A 9dp SpaceAdapter is added ahead of the tab adapter inside the adapter the helper
            // builds.
            helper.addBeforeAdapter(SpaceAdapter(9f.dpToPx()))
        }
        // Item taps are debounced at 500 ms, so a quick double tap selects only once.
        adapter.setOnDebounceItemClick(500) { _, _, position -> onTabClick(position) }
        adapter.addOnDebouncedChildClick(R.id.ivTabsClose) { _, _, position -> onCloseClick(position) }
        // Raw touches only set deleteFlag. See onTouchTab.
        binding?.tabListView?.setOnTouchListener { _, event -> onTouchTab(event) }
    }

    private fun observeLabels() {
        viewModel.labelList.observe(viewLifecycleOwner) { submitLabels(it) }
    }

    private fun submitLabels(data: List<Label>) {
        // onLabelsLoaded is passed as the commit callback, so it runs after the adapter has taken
        // the new list and adapter.items matches data.
        adapter.submitList(data) { onLabelsLoaded(data) }
    }

    private fun onLabelsLoaded(data: List<Label>) {
        updateEmptyState(data.isEmpty())
        currentPosition = data.indexOfFirst { it.curLabel }
        when {
            // First load: put the current tab at the top with a 1px offset. The range check skips
            // -1 and stale indexes. Later loads of equal or smaller size, such as a closed tab,
            // keep the scroll position.
            lastListSize == -1 -> if (currentPosition in 0 until adapter.items.size) {
                (binding?.tabListView?.layoutManager as? GridLayoutManager)
                    ?.scrollToPositionWithOffset(currentPosition, 1)
            }

            lastListSize < data.size -> {
                // 当列表长度增加时（新增tab），滚动到末尾
                binding?.tabListView?.scrollToPosition(data.lastIndex)
            }
        }
        // Updated after the checks, so the next load is compared against this one.
        lastListSize = data.size
    }

    /**
     * The scroll happens now. The selection is posted to the list's queue, so it is published
     * after this click handler returns.
     */
    private fun onTabClick(position: Int) {
        currentPosition = position
        scrollToTabIfNeeded(position)
        binding?.tabListView?.post { selectTabDeferred(position) }
    }

    /**
     * deleteFlag is set before selectedLabel, so observers of selectedLabel already see the flag
     * as true.
     */
    private fun selectTabDeferred(position: Int) {
        viewModel.deleteFlag.value = true
        viewModel.selectedLabel.value = adapter.getItem(position)
    }

    /**
     * Only publishes the label. The grid changes only when a new labelList arrives.
     */
    private fun onCloseClick(position: Int) {
        viewModel.labelEvent.value = adapter.getItem(position)
    }

    /**
     * Returns false so the RecyclerView still handles scrolling and item clicks after ACTION_DOWN
     * sets deleteFlag.
     */
    private fun onTouchTab(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            viewModel.deleteFlag.value = true
        }
        return false
    }

    /**
     * INVISIBLE keeps both views' layout space. deleteAllState is true only when there is at least
     * one tab.
     */
    fun updateEmptyState(isEmpty: Boolean) {
        binding?.tabListView?.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
        binding?.emptyView?.visibility = if (isEmpty) View.VISIBLE else View.INVISIBLE
        viewModel.deleteAllState.value = !isEmpty
    }

    /**
     * Uses the given holder, or looks one up at currentPosition. With no item view the overlay is
     * hidden and nothing animates. An item view not laid out yet gets a one-shot layout listener,
     * which removes itself before playing.
     */
    fun startTabAnimation(label: Label, bitmap: Bitmap?, holder: TabsAdapter.TabViewHolder?) {
        val viewHolder = holder
            ?: binding?.tabListView?.findViewHolderForLayoutPosition(currentPosition) as? TabsAdapter.TabViewHolder
        LogUtils.wTag("tabtrace", "startAnim: $viewHolder")
        val view = viewHolder?.itemView
        if (view == null) {
            binding?.flAnimView?.makeInvisible()
            return
        }
        // 列表项尚未完成布局时，等布局完成后再启动动画
        if (!view.isLaidOut || view.isLayoutRequested) {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    playTabAnimation(label, bitmap, v)
                }
            })
            return
        }
        playTabAnimation(label, bitmap, view)
    }

    private fun playTabAnimation(label: Label, bitmap: Bitmap?, itemView: View) {
        // Returns quietly once the binding is gone.
        val b = binding ?: return
        b.transView.let {
            adapter.loadFavicon(it.ivWebIcon, label.url)
            it.titleView.setTextSafe(label.title)
            it.root.isSelected = false
        }
        val startXY = IntArray(2)
        itemView.getLocationOnScreen(startXY)
        val toX = startXY[0]
        // 目标位置不超过列表底部可完整显示该条目的位置
        val maxY = b.tabListView.bottom - itemView.height
        val toY = (startXY[1] - statusBarHeight).coerceAtMost(
            maxY - ((itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
        )
        val container = b.transView.root
        // The card starts as wide as flAnimView. Example: a 1080px container over a 520px cell
        // gives about 2.08, Y uses 1.2 times that, and startX = (1080 - 520) / 2 = 280 centres it.
        val initialScale = b.flAnimView.width.toFloat() / itemView.width.toFloat()
        val initialScaleY = initialScale * 1.2f
        val startX = (b.flAnimView.width - itemView.width) / 2f
        // Scaling pivots on the card's centre, so half the extra scaled height is added back. This
        // puts the scaled top edge at the list's top padding plus the item's top margin.
        val startY =
            (itemView.height * initialScaleY - itemView.height) / 2f + b.tabListView.paddingTop +
                    (itemView.layoutParams as? ViewGroup.MarginLayoutParams).let { lp ->
                        val topMargin =
                            (lp?.topMargin ?: 0).toFloat()
                        topMargin
                    }
        // A fresh animator is built on each call. Only this one is kept in the field.
        animator = ValueAnimator()
        animator?.interpolator = INTERPOLATOR
        animator?.duration = ANIM_DURATION
        animator?.addListener(object : Animator.AnimatorListener {
            // The real cell is hidden while the overlay card moves, so only one copy is visible.
            override fun onAnimationStart(p0: Animator) {
                binding?.flAnimView?.show()
                binding?.transView?.snapshot?.setImageBitmap(bitmap)
                itemView.makeInvisible()
            }

            override fun onAnimationEnd(p0: Animator) {
                // After the view is destroyed the binding must not be touched, so the restore is
                // skipped.
                if (!viewDestroyed) {
                    binding?.flAnimView?.makeInvisible()
                    itemView.show()
                    binding?.transView?.snapshot?.setImageBitmap(null)
                }
            }

            // Android calls onAnimationEnd after a cancel, so a cancelled animation still restores
            // the cell and hides the overlay.
            override fun onAnimationCancel(p0: Animator) = Unit

            override fun onAnimationRepeat(p0: Animator) = Unit
        })

        val scaleXHolder = PropertyValuesHolder.ofFloat(ANIM_SCALE_X, initialScale, 1f)
        val scaleYHolder = PropertyValuesHolder.ofFloat(ANIM_SCALE_Y, initialScaleY, 1f)
        val leftHolder = PropertyValuesHolder.ofFloat(ANIM_LEFT, startX, toX.toFloat())
        val topHolder = PropertyValuesHolder.ofFloat(ANIM_TOP, startY, toY.toFloat())
        // Stroke and radius start divided by initialScale, so once the card is scaled in X they
        // still appear as 2dp and 12dp. Example: a 6px stroke at scale 2 starts as 3px.
        val strokeWidth = 2f.dpToPx()
        animator?.setValues(
            scaleXHolder,
            scaleYHolder,
            leftHolder,
            topHolder,
            PropertyValuesHolder.ofInt(
                ANIM_STROKE,
                (strokeWidth / initialScale).toInt(),
                strokeWidth
            ),
            PropertyValuesHolder.ofFloat(
                ANIM_RADIUS,
                12f.dpToPx() / initialScale,
                12f.dpToPx().toFloat()
            )
        )
        // Radius and stroke change every frame, so a new background drawable is built on each
        // update.
        animator?.addUpdateListener { animation: ValueAnimator ->
            container.scaleX = animation.getAnimatedValue(ANIM_SCALE_X) as Float
            container.scaleY = animation.getAnimatedValue(ANIM_SCALE_Y) as Float
            container.x = animation.getAnimatedValue(ANIM_LEFT) as Float
            container.y = animation.getAnimatedValue(ANIM_TOP) as Float
            val radius = animation.getAnimatedValue(ANIM_RADIUS) as Float
            val strokeVal = animation.getAnimatedValue(ANIM_STROKE) as Int
            container.background = buildBackground(radius, strokeVal)
        }
        animator?.start()
    }

    /**
     * Fill -1 is opaque white. The stroke uses main_color.
     */
    fun buildBackground(cornerRadius: Float, strokeWidthPx: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius
            setColor(-1)
            setStroke(strokeWidthPx, ColorUtils.getColor(com.quatelin.libresource.R.color.main_color))
        }
    }

    override fun onDestroyView() {
        // Cancelling before super lets the end callback hide the overlay and show the cell while
        // the view still exists.
        animator?.cancel()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment stops the transition, and the end callback restores the views.
        if (isHidden) {
            animator?.cancel()
        }
    }

    fun showPreview(label: Label, bitmap: Bitmap?) {
        // A null, zero-height or recycled bitmap hides the overlay and skips the animation.
        if (bitmap == null || bitmap.getHeight() <= 0 || bitmap.isRecycled()) {
            binding?.flAnimView?.let { it.makeInvisible() }
            return
        }

        var holder: TabsAdapter.TabViewHolder? =
            binding?.tabListView?.findViewHolderForLayoutPosition(
                currentPosition
            ) as? TabsAdapter.TabViewHolder
        // No holder yet means the cell is not laid out. The listener removes itself, so it fires
        // once, then startTabAnimation looks the holder up again.
        if (holder == null) {
            // 手动添加一个 GlobalLayoutListener，在 tabList 布局完成后再调用 startAnim
            binding?.tabListView?.let {
                it.getViewTreeObserver()
                    ?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            binding?.tabListView?.getViewTreeObserver()
                                ?.removeOnGlobalLayoutListener(this)
                            startTabAnimation(label, bitmap, null)
                        }
                    })
            }
        } else {
            startTabAnimation(label, bitmap, holder)
        }
    }

    /**
     * Does nothing when the tab is fully visible. Example: with rows 2–7 fully shown, tapping 4
     * does not scroll.
     */
    fun scrollToTabIfNeeded(position: Int) {
        val layoutManager = binding?.tabListView?.layoutManager as? GridLayoutManager ?: return
        val firstCompletelyVisibleItemPosition =
            layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisibleItemPosition =
            layoutManager.findLastCompletelyVisibleItemPosition()
        if (firstCompletelyVisibleItemPosition <= position && position <= lastCompletelyVisibleItemPosition) {
            return
        }
        LogUtils.wTag("tabtrace", "fitScroll: $position")

        // Above the visible range, the tab goes to the top with a 1px offset. Below it, the offset
        // puts the tab's row at the bottom.
        if (position < firstCompletelyVisibleItemPosition) {
            layoutManager.scrollToPositionWithOffset(position, 1)
        } else {
            // 点击底部的 tab 条目展示到最后一行
            val view = layoutManager.findViewByPosition(lastCompletelyVisibleItemPosition)
            // The height of the last fully visible item stands in for every cell. Example: list
            // 1800, no padding, item 500, margins 10 and 10 give offset 1280.
            val offset =
                binding!!.tabListView.height - binding!!.tabListView.paddingTop - binding!!.tabListView.paddingBottom - (view?.height
                    ?: 0) - ((view?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                    ?: 0) - ((view?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                    ?: 0)
            LogUtils.wTag("tabtrace", "fitScroll offset: $offset")
            layoutManager.scrollToPositionWithOffset(position, offset)
        }
    }

    /**
     * Screen bounds of the current tab's snapshot, or null when the view is destroyed or no holder
     * or snapshot exists. Y is raised by the status bar height plus 44dp.
     */
    fun getCurrentTabRect(): RectF? {
        if (viewDestroyed) return null
        val holder = binding?.tabListView?.findViewHolderForLayoutPosition(
            currentPosition
        ) as? TabsAdapter.TabViewHolder ?: return null
        val tabSnapshot = holder.binding.snapshot ?: return null
        val location = IntArray(2)
        tabSnapshot.getLocationOnScreen(location)
        val x = location[0].toFloat()
        val y =
            (location[1] - statusBarHeight - 44f.dpToPx()).toFloat()

        return RectF(
            x,
            y,
            x + tabSnapshot.width,
            y + tabSnapshot.height
        )
    }

    companion object {
        const val GRID_SPAN_COUNT = 2
        const val ANIM_DURATION = 200L
        val INTERPOLATOR = DecelerateInterpolator(1.2f)
        /**
         * These names key the PropertyValuesHolders and are read back in the update listener, so
         * each pair must match.
         */
        private const val ANIM_SCALE_X = "animScaleX"
        private const val ANIM_SCALE_Y = "animScaleY"
        private const val ANIM_LEFT = "animLeft"
        private const val ANIM_TOP = "animTop"
        private const val ANIM_RADIUS = "animRadius"
        private const val ANIM_STROKE = "animStroke"
    }
}

/*
 * Keeps a draggable thumb (fastBar) beside a RecyclerView and maps between the list's scroll
 * position and the thumb's vertical translation. List scrolling goes through
 * internalScrollListener into computeOffset and updateBarLayout, while a thumb drag goes through
 * handleTouch, scrollToThumbOffset and scrollToOffset, ending in
 * LinearLayoutManager.scrollToPositionWithOffset. When the adapter is a ConcatAdapter holding a
 * PhotosAdapter, its per-item offsets are used; otherwise all items are assumed to be as tall as
 * the first attached child. The dragging flag, dragStartOffset and lastTouchY are shared across
 * touch events, and the thumb fades out after the list has been idle for HIDE_DELAY_MS.
 * totalOffsetHeight must be set by the caller before either mapping gives useful results.
 */
package com.quatelin.cloud.media.fastscroll

import androidx.core.math.MathUtils
import animation.ThumbInterpolator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Interpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FastScrollListBinding
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.quatelin.cloud.media.photos.PhotosAdapter
import com.quatelin.libbase.R
import com.quatelin.libbase.common.dpToPx
import kotlin.math.abs

/**
 * Fast scroller for scrolling to positions inside a recyclerview with large dataset
 */
class FastScrollRecyclerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

  private val TAG = "FastScrollRecyclerView"
  /**
   * Vertical drag distance from the ACTION_DOWN point that must be exceeded before a MOVE is
   * allowed to shift the thumb.
   */
  private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
  private val interpolator: Interpolator = ThumbInterpolator()
  private var downX = 0
  private var downY = 0
  /**
   * Updated at the end of every handleTouch call, so each MOVE applies only the delta since the
   * previous event.
   */
  private var lastTouchY = 0
  /**
   * True only from an ACTION_DOWN on a visible thumb until UP or CANCEL. It stops onScrolled from
   * moving the thumb and is the value handleTouch returns to claim the gesture.
   */
  private var dragging = false

  /**
   * The offset when the drag happened. This is used to calculate the delta when dragging.
   */
  private var dragStartOffset = 0
  private val hideFastBarRunnable = Runnable {
    fadeOutThumb()
  }

  private val binding: FastScrollListBinding
  val recyclerView: RecyclerView
  private var thumbView: View
  private var scrollListener: RecyclerView.OnScrollListener? = null

  /**
   * State 0 is SCROLL_STATE_IDLE, so a hide is scheduled only once the list stops, and any other
   * state cancels a pending hide.
   */
  private val internalScrollListener = object : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
      if (newState == 0) {
        postHideFastBar()
      } else {
        cancelHideFastBar()
      }
    }

    // While dragging, scrollToThumbOffset places the thumb, and recomputing the position here
    // would fight the finger.
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      if (!dragging) {  // 如果松手，滚动到那个给它设定
        updateBarLayout(computeOffset())
      }
    }
  }

  fun postHideFastBar() {
    LogUtils.wTag("jdoe", "postHideFastBar: ")
    // Cancelling first keeps repeated calls from stacking several delayed fades.
    cancelHideFastBar()
    binding.fastBar.text = null
    postDelayed(hideFastBarRunnable, HIDE_DELAY_MS)
  }

  /**
   * Total scrollable content height in pixels. Both mappings use totalOffsetHeight minus the list
   * height as the scroll range.
   */
  var totalOffsetHeight = 0

  /**
   * Returns false for any adapter that is not a ConcatAdapter.
   */
  private fun hasPhotosAdapter(): Boolean = (recyclerView.adapter as? ConcatAdapter)?.adapters?.let {
    if (it.isEmpty()) false else it.any { a -> a is PhotosAdapter }
  } ?: false

  private val photosAdapter: PhotosAdapter?
    get() = (recyclerView.adapter as? ConcatAdapter)?.adapters?.firstOrNull { it is PhotosAdapter } as? PhotosAdapter

  fun showThumb() {
    thumbView.alpha = 1f
  }

  // Fades the thumb out and clears its label once hidden
  fun fadeOutThumb() {
    thumbView.animate()
      .alpha(0f)
      .setDuration(ANIM_DURATION_MS)
      .setInterpolator(interpolator)
      .withEndAction { binding.fastBar.text = null }
      .start()
  }

  /**
   * Maps content scroll to thumb travel. Example: totalOffsetHeight 10000, list 2000, bar 200,
   * item offset 4000 with its view at y -100 gives itemOffset 4100. That yields 4100 / 8000 * 1800
   * = 922.
   */
  fun computeOffset(): Int {
    val lm = recyclerView.layoutManager as? LinearLayoutManager
    // Without a LinearLayoutManager this falls back to position 0 with no view, so the item's y
    // counts as 0.
    val firstVisibleItemPosition = lm?.findFirstVisibleItemPosition() ?: 0

    // 计算总共滚动了多大的距离
    val offset = if (hasPhotosAdapter()) {
      photosAdapter?.getItem(firstVisibleItemPosition)?.offsetHeight ?: 0
    } else {
      getItemHeight() * firstVisibleItemPosition
    }
    val firstVisibleItem = lm?.findViewByPosition(firstVisibleItemPosition)
    // A partly scrolled-off first item has a negative y, so subtracting it adds the hidden part.
    val itemOffset = offset - (firstVisibleItem?.y?.toInt() ?: 0)

    val totalDragOffset = (recyclerView.height - binding.fastBar.height)
    val totalScrollOffset = totalOffsetHeight - recyclerView.height

    return (itemOffset.toFloat() / totalScrollOffset * totalDragOffset).toInt()
  }

  /**
   * Height includes decorations and margins. Returning 0 when no child is attached makes
   * scrollToOffset skip the scroll.
   */
  fun getItemHeight(): Int {
    if (recyclerView.childCount <= 0) {
      return 0
    }

    val child = recyclerView.getChildAt(0)
    val rect = Rect()
    recyclerView.getDecoratedBoundsWithMargins(child, rect)

    return rect.height()
  }

  fun isThumbTouched(x: Float, y: Float): Boolean {
    // A hidden thumb (alpha 0) cannot be grabbed, but one still fading can.
    return thumbView.alpha > 0 && isPointInView(thumbView, x, y)
  }

  fun isPointInView(view: View, x: Float, y: Float): Boolean {
    val left = view.left
    // The vertical position comes from translationY because that is the only way updateBarLayout
    // moves the thumb.
    val top = view.translationY
    val right = view.right
    val bottom = top + view.height
    return x >= left && x <= right && y >= top && y <= bottom
  }

  fun setScrollListener(listener: RecyclerView.OnScrollListener) {
    // The listener is kept so it can be removed later and so it can receive the synthetic SETTLING
    // and IDLE states.
    this.scrollListener = listener
    recyclerView.addOnScrollListener(listener)
  }

  /**
   * Inverse of computeOffset. With the numbers above, thumb 922 gives 922 / 1800 * 8000 = 4097
   * pixels of content scroll.
   */
  fun scrollToThumbOffset(offset: Int) {
    cancelHideFastBar()
    val newOffset: Int = MathUtils.clamp(offset, 0, recyclerView.height - binding.fastBar.height)
    updateBarLayout(newOffset)
    LogUtils.wTag("jdoe", "scrollToThumbOffset: $newOffset")

    val totalScrollOffset = totalOffsetHeight - recyclerView.height

    scrollToOffset((newOffset.toFloat() / (recyclerView.height - binding.fastBar.height) * totalScrollOffset).toInt(), newOffset)
    scrollListener?.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_SETTLING)
  }

  // Moves the thumb to the given offset and shows it again once the list is scrolled past one screen
  fun updateBarLayout(offset: Int) {
    // Clamped to the same 0 to (list height minus bar height) range used by both mappings.
    val newOffset: Int = MathUtils.clamp(offset, 0, recyclerView.height - binding.fastBar.height)
    LogUtils.eTag(TAG, "updateBarLayout: $newOffset")
    thumbView.translationY = newOffset.toFloat()
    if (!dragging && thumbView.alpha <= 0f
      && recyclerView.computeVerticalScrollOffset() > recyclerView.height) {
      cancelHideFastBar()
      showThumb()
    }
  }

  // 滚动
  private fun scrollToOffset(offset: Int, _newOffset: Int) {
    LogUtils.wTag("jdoe", "scrollTo: $offset")
    // Stops any fling so it cannot override the jump that follows.
    recyclerView.stopScroll()

    if (hasPhotosAdapter()) {
      photosAdapter?.let { adapter ->
        adapter.findIndexAndOffset(offset).let {
          scrollToPositionWithOffset(it.first, it.second)
        }

        // Content offset plus thumb offset plus half the bar height is the content point level
        // with the thumb's centre, and it picks the label's item.
        val newPosition = adapter.findPositionByOffset(offset + _newOffset + binding.fastBar.height / 2)
        if (dragging) {
          // The label is shown only while dragging. A missing item gives an empty label.
          val text = adapter.getItem(newPosition)?.getFastBarText(context) ?: ""
          SpanUtils.with(binding.fastBar)
            .append(text)
            .appendSpace(12f.dpToPx())
            .create()
        } else {
          binding.fastBar.text = null
        }
      }
    } else {
      val height = getItemHeight()
      if (height <= 0) return
      // Example: item height 300 and offset 4097 give position 13. Then 3900 - 4097 = -197, so 197
      // px of item 13 sit above the top.
      val position = (offset / height).coerceAtLeast(0)

      // To put the item at the same current relative offset, we need to scroll a bit extra: how much of the item is off screen?
      val overScrolledPixels: Int = position * height - offset
      scrollToPositionWithOffset(position, overScrolledPixels)
    }
  }

  fun scrollToPositionWithOffset(position: Int, offset: Int) {
    LogUtils.wTag("jdoe", "scrollToPositionWithOffset: $position $offset")
    (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset)
  }

  fun cancelHideFastBar() {
    removeCallbacks(hideFastBarRunnable)
  }

  fun removeScrollListener() {
    // Detaches the listener from the RecyclerView but keeps the reference.
    scrollListener?.let {
      recyclerView.removeOnScrollListener(it)
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Drops the external listener and any pending fade, so neither outlives the window.
    scrollListener?.let {
      recyclerView.removeOnScrollListener(it)
    }
    scrollListener = null
    cancelHideFastBar()
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    // Intercepting returns dragging, so the RecyclerView loses the gesture only when ACTION_DOWN
    // landed on the thumb.
    return handleTouch(ev)
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    return handleTouch(event)
  }

  private fun handleTouch(event: MotionEvent): Boolean {
    val x = event.x.toInt()
    val y = event.y.toInt()

    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        downX = x
        downY = y
        // 只有在 isThumbTouched 才会有可能 onTouchEvent 响应
        if (isThumbTouched(event.x, event.y)) {
          // Disallow the touch request for parent scroll on touch of child view
          parent.requestDisallowInterceptTouchEvent(true)

          // value of dragStartOffset is from the translation of handle view
          dragStartOffset = binding.fastBar.translationY.toInt()
          dragging = true
        }
      }
      // Ending a drag schedules the fade and reports IDLE to the external listener.
      MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
        dragging = false
        dragStartOffset = 0
        postHideFastBar()
        scrollListener?.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE)
      }
      MotionEvent.ACTION_MOVE -> {
        if (dragging) {
          // The slop is measured from downY, yet lastTouchY still advances inside the slop, so
          // that movement is never applied to the thumb.
          if (abs(y - downY) > touchSlop) {
            parent.requestDisallowInterceptTouchEvent(true)

            // The accumulated offset is not clamped here. scrollToThumbOffset clamps it only for
            // layout and scrolling.
            val updatedOffset = dragStartOffset + (y - lastTouchY)
            dragStartOffset = updatedOffset
            scrollToThumbOffset(updatedOffset)
          }
        }
      }
    }
    lastTouchY = y
    return dragging
  }

  companion object {
    /**
     * Duration of the thumb fade-out.
     */
    const val ANIM_DURATION_MS = 150L
    /**
     * Idle time before the thumb fades.
     */
    const val HIDE_DELAY_MS = 3000L
  }

  init {
    val layoutInflater = LayoutInflater.from(context)
    layoutInflater.inflate(R.layout.fast_scroll_recycler_view_layout, this, true)
    binding = FastScrollListBinding.bind(this)
    thumbView = binding.fastBar
    recyclerView = binding.recyclerView

    // The internal listener is added once here and is separate from the one passed to
    // setScrollListener.
    recyclerView.addOnScrollListener(internalScrollListener)
  }
}

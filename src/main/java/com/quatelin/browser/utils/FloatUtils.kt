/*
 * Wraps a FloatingX floating view placed in a given FrameLayout and keeps its position across
 * shows. The control is built lazily on first use; with no container it is null and every call
 * does nothing. DragListener stores the dragged position in ShowStateManager, and show moves the
 * view back there after layout. hasMoved compares against the first laid-out position in savedX
 * and savedY. Float.MAX_VALUE in ShowStateManager.floatX means no position is saved yet.
 */
package com.quatelin.browser.utils

import parse.ShowStateManager
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.SizeUtils
import com.quatelin.browser.R
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.setSingleClickListener
import com.petterp.floatingx.assist.FxDisplayMode
import com.petterp.floatingx.assist.FxGravity
import com.petterp.floatingx.assist.helper.FxScopeHelper
import com.petterp.floatingx.listener.IFxScrollListener

class FloatUtils(private var container: FrameLayout? = null) {

    /**
     * NONE skips locking, so first access must stay on one thread; the lambda runs once even when
     * it yields null.
     */
    private val floatingWindowLazy = lazy(LazyThreadSafetyMode.NONE) {
        val build = FxScopeHelper.builder().apply {
            setLayout(R.layout.float_video) // 指定悬浮要展示那个布局
            setEnableAnimation(false)
            setEnableEdgeAdsorption(false)
            // 没有保存过的位置时使用默认位置
            if (ShowStateManager.floatX == Float.MAX_VALUE) {
                setGravity(FxGravity.RIGHT_OR_TOP)
                // This default spot is used only while no position is saved; otherwise show moves
                // the view.
                setOffsetY(SizeUtils.dp2px(485f))
            }
            setScrollListener(DragListener())
        }
        container?.let {
            build.build().toControl(it)
        }
    }

    val floatingWindow get() = floatingWindowLazy.value

    fun hideWindow() {
        floatingWindowLazy.value?.hide()
    }

    fun setVideoClickListener(block: () -> Unit) {
        floatingWindowLazy.value?.getView()?.run {
            val videoImageView = findViewById<View>(R.id.ivVideo)
            videoImageView?.setSingleClickListener { block() }
        }
    }

    /**
     * First laid-out position; 0,0 means not recorded, so a view truly at 0,0 is recorded again on
     * the next show.
     */
    private var savedX = 0f
    private var savedY = 0f

    fun show() {
        try {
            floatingWindowLazy.value?.show()
            // 首次显示时记录初始位置
            if (savedX == 0f && savedY == 0f) {
                // post defers until layout, so x and y hold real coordinates.
                floatingWindowLazy.value?.getView()?.post {
                    savedX = floatingWindowLazy.value?.getView()?.x ?: 0f
                    savedY = floatingWindowLazy.value?.getView()?.y ?: 0f
                }
            }
            // 恢复到上次保存的位置
            floatingWindowLazy.value?.getView()?.post {
                if (ShowStateManager.floatX != Float.MAX_VALUE) {
                    floatingWindowLazy.value?.move(
                        ShowStateManager.floatX, ShowStateManager.floatY, false
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setClickOnlyMode() {
        floatingWindowLazy.value?.configControl()?.setDisplayMode(FxDisplayMode.ClickOnly)
    }

    fun setNormalMode() {
        floatingWindowLazy.value?.configControl()?.setDisplayMode(FxDisplayMode.Normal)
    }

    fun cancelFloat() {
        floatingWindowLazy.value?.cancel()
    }

    /**
     * 50dp right of the left edge, at half height; e.g. x=100, y=300, height=80 on a 2x screen
     * gives (200, 340).
     */
    fun getAnchorPoint(): Point {
        val x = floatingWindowLazy.value?.getView()?.x ?: 0f
        val y = floatingWindowLazy.value?.getView()?.y ?: 0f
        val height = floatingWindowLazy.value?.getView()?.height ?: 0
        return Point((x + 50f.dpToPx()).toInt(), (y + height / 2).toInt())
    }

    /**
     * True whenever a drag position is saved; otherwise false with no view, else whether x or y
     * differs from the recorded first position.
     */
    fun hasMoved(): Boolean = if (ShowStateManager.floatX == Float.MAX_VALUE) {
        val savedX: Float =
            floatingWindowLazy.value?.getView()?.x ?: return false
        val savedY: Float =
            floatingWindowLazy.value?.getView()?.y ?: return false
        val hasMoved = (savedX != this.savedX || savedY != this.savedY)
        hasMoved
    } else true

    class DragListener : IFxScrollListener {
        override fun eventIng(event: MotionEvent) {
        }

        override fun dragIng(event: MotionEvent, dx: Float, dy: Float) {
            // These values are what show later passes to move as x and y.
            ShowStateManager.floatX = dx
            ShowStateManager.floatY = dy
        }

        override fun down() {
        }

        override fun up() {
        }

    }

    fun setOnViewClick(block: (view: View) -> Unit) {
        floatingWindowLazy.value?.updateViewContent { view -> block(view.getView(R.id.ivVideo)) }
    }
}

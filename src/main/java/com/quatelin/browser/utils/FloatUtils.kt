package com.quatelin.browser.utils

import parse.ShowStateManager
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.SizeUtils
import com.quatelin.browser.R
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.setClickWithDelay
import com.petterp.floatingx.assist.FxDisplayMode
import com.petterp.floatingx.assist.FxGravity

/**
 * The lazy value is null when no container is given, and that null is cached, so every method
 * below quietly does nothing. LazyThreadSafetyMode.NONE means the first access must come from one
 * thread, normally the main thread.
 */
class FloatUtils(private var container: FrameLayout? = null) {

    private val floatingWindowLazy = lazy(LazyThreadSafetyMode.NONE) {
        val build = u67e5l9L6ll9u67e5.u67e5LL_2.lLll_2().apply {
            查l查L6(R.layout.float_video) // 指定悬浮要展示那个布局
            LL(false)
            L查(false)
            // 没有保存过的位置时使用默认位置
            if (ShowStateManager.savedX == Float.MAX_VALUE) {
                L查6LL69L(FxGravity.RIGHT_OR_TOP)
                L9查L99L(SizeUtils.dp2px(485f))
            }
            lL9L9(DragListener())
        }
        container?.let {
            build.L9().查9l99l9(it)
        }
    }

    val floatingWindow get() = floatingWindowLazy.value

    fun hideWindow() {
        floatingWindowLazy.value?.hide()
    }

    fun setVideoClickListener(block: () -> Unit) {
        floatingWindowLazy.value?.getView()?.run {
            val videoImageView = findViewById<View>(R.id.ivVideo)
            videoImageView?.setClickWithDelay(onClick = { block() })
        }
    }

    private var savedX = 0f
    private var savedY = 0f

    fun show() {
        try {
            floatingWindowLazy.value?.show()
            // 首次显示时记录初始位置
            if (savedX == 0f && savedY == 0f) {
                // Posted so the view has been laid out. This post is queued before the restore
                // below, so it records the default spot, not the restored one.
                floatingWindowLazy.value?.getView()?.post {
                    savedX = floatingWindowLazy.value?.getView()?.x ?: 0f
                    savedY = floatingWindowLazy.value?.getView()?.y ?: 0f
                }
            }
            // 恢复到上次保存的位置
            floatingWindowLazy.value?.getView()?.post {
                if (ShowStateManager.savedX != Float.MAX_VALUE) {
                    floatingWindowLazy.value?.l96l9查(
                        ShowStateManager.savedX, ShowStateManager.savedY, false
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setClickOnlyMode() {
        floatingWindowLazy.value?.lLll()?.ll6查696l查(FxDisplayMode.ClickOnly)
    }

    fun setNormalMode() {
        floatingWindowLazy.value?.lLll()?.ll6查696l查(FxDisplayMode.Normal)
    }

    fun cancelFloat() {
        floatingWindowLazy.value?.cancel()
    }

    fun getAnchorPoint(): Point {
        val x = floatingWindowLazy.value?.getView()?.x ?: 0f
        val y = floatingWindowLazy.value?.getView()?.y ?: 0f
        val height = floatingWindowLazy.value?.getView()?.height ?: 0
        // With density 3, x=100, y=300 and height=200, this gives (250, 400). With no view it
        // gives (50dp in px, 0).
        return Point((x + 50f.dpToPx()).toInt(), (y + height / 2).toInt())
    }

    /**
     * A saved position always counts as moved. Otherwise the current spot is compared with the one
     * recorded on first show, and a missing view gives false.
     */
    fun hasMoved(): Boolean = if (ShowStateManager.savedX == Float.MAX_VALUE) {
        val savedX: Float =
            floatingWindowLazy.value?.getView()?.x ?: return false
        val savedY: Float =
            floatingWindowLazy.value?.getView()?.y ?: return false
        val hasMoved = (savedX != this.savedX || savedY != this.savedY)
        hasMoved
    } else true

    class DragListener : lLl966999.u67e5LL_2 {
        override fun L9(event: MotionEvent) {
        }

        /**
         * Only this callback forwards its dx and dy to ShowStateManager. The other overrides are
         * empty.
         */
        override fun lLll(event: MotionEvent, dx: Float, dy: Float) {
            ShowStateManager.setDragX(dx)
            ShowStateManager.setDragY(dy)
        }

        override fun Ll69查l66() {
        }

        override fun 查LL() {
        }

    }

    fun setOnViewClick(block: (view: View) -> Unit) {
        // The handler gets the R.id.ivVideo child looked up from the callback argument, not that
        // argument itself.
        floatingWindowLazy.value?.l6 { view -> block(view.getView(R.id.ivVideo)) }
    }
}

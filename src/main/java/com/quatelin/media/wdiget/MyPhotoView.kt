/*
 * Photo view that keeps multi-finger gestures away from its parent: any event with more than one
 * pointer blocks parent interception, and release or cancel lifts that block before normal
 * dispatch continues.
 */
package com.quatelin.media.wdiget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.github.chrisbanes.photoview.PhotoView

class MyPhotoView : PhotoView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attributeSet: AttributeSet?) : super(
        context, attributeSet
    )

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // 多指操作时禁止父布局拦截事件，抬起或取消时恢复
        if (event.pointerCount > 1) {
            parent.requestDisallowInterceptTouchEvent(true)
        }

        when (event.action) {
            // The block is lifted only when the whole gesture ends, not when one extra finger
            // lifts.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(
                false
            )
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }
}

/*
 * An image view that animates its drawable between a thumbnail rectangle and the drawable's full
 * bitmap size, for enter and exit transitions. animateIn and animateOut only set the status and a
 * pending flag and then invalidate. The next onDraw builds the start and end Transforms from
 * thumbRect and the drawable size, draws the first frame, and then starts a ValueAnimator. Each
 * animator update writes the interpolated scale, offset and clip size into currentTransform and
 * invalidates again. At the end the in or out callback runs, currentTransform is dropped, and
 * status returns to normal so the parent class draws as usual.
 */
package com.quatelin.libbase.widget

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils

class TabAnimImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TopCropImageView(context, attrs) {
    /**
     * STATE_NORMAL hands drawing to the parent class; STATE_IN and STATE_OUT draw through
     * currentTransform.
     */
    enum class Status {
        STATE_NORMAL, STATE_IN, STATE_OUT
    }

    private var status = Status.STATE_NORMAL

    val clearPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.TRANSPARENT
    }

    /**
     * 3个状态下的变换流程
     */
    var initTransform: Transform? = null
    /**
     * End state: scale 1, origin 0,0, sized to the drawable's bitmap.
     */
    var fullTransform: Transform? = null
    /**
     * Interpolated state drawn by onDraw; non-null only while an in or out transition is prepared
     * or running.
     */
    private var currentTransform: Transform? = null

    /**
     * 图片的 Rect
     */
    var thumbRect: Rect? = null

    var animator: ValueAnimator? = null

    /**
     * 监听器
     */
    var onInEnd: (TabAnimImageView.() -> Unit)? = null
    var onOutStart: (TabAnimImageView.() -> Unit)? = null
    var onOutEnd: (TabAnimImageView.() -> Unit)? = null
    var onInStart: (TabAnimImageView.() -> Unit)? = null

    /**
     * Source size that the initial scale divides by and that the full transform copies.
     */
    var bitmapWidth = 0
    var bitmapHeight = 0

    fun animateIn(onEnd: TabAnimImageView.() -> Unit) {
        onInEnd = onEnd
        // With nothing to draw there is no animation, so the end callback runs at once.
        if (drawable == null) {
            onInEnd?.invoke(this)
        } else {
            // The animation is not started here because the transforms need a measured size;
            // onDraw starts it after drawing the first frame.
            pendingStart = true
            status = Status.STATE_IN
            invalidate()
        }
    }

    private var pendingStart: Boolean = false

    fun animateOut() {
        // Moves the view back to its parent's origin so the full transform, which sits at 0,0,
        // lines up before shrinking back to the thumbnail.
        if (top != 0) {
            offsetTopAndBottom(-top)
        }

        if (left != 0) {
            offsetLeftAndRight(-left)
        }

        pendingStart = true
        status = Status.STATE_OUT
        invalidate()
    }

    private fun startAnimation() {
        pendingStart = false
        // Without transforms (no drawable or zero size) nothing runs, and pendingStart is already
        // cleared.
        if (currentTransform == null) {
            return
        }

        // Listeners are removed before cancel because cancelling a running ValueAnimator also
        // fires onAnimationEnd, which would run the old callbacks and reset status.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = ValueAnimator().apply {
            duration = ANIM_DURATION
            interpolator = DecelerateInterpolator()
        }
        animator?.apply {
            // IN runs from the thumbnail values to the full values, and OUT runs the same five
            // values in reverse.
            if (status == Status.STATE_IN) {
                setValues(
                    PropertyValuesHolder.ofFloat(
                        ANIM_SCALE_KEY, initTransform!!.scale, fullTransform!!.scale
                    ),
                    PropertyValuesHolder.ofFloat(
                        ANIM_LEFT_KEY, initTransform!!.left, fullTransform!!.left
                    ),
                    PropertyValuesHolder.ofFloat(
                        ANIM_TOP_KEY, initTransform!!.top, fullTransform!!.top
                    ),
                    PropertyValuesHolder.ofFloat(
                        ANIM_WIDTH_KEY, initTransform!!.width, fullTransform!!.width
                    ),
                    PropertyValuesHolder.ofFloat(
                        ANIM_HEIGHT_KEY, initTransform!!.height, fullTransform!!.height
                    )
                )
            } else if (status == Status.STATE_OUT) {
                setValues(
                    PropertyValuesHolder.ofFloat(
                        ANIM_SCALE_KEY, fullTransform!!.scale, initTransform!!.scale
                    ),
                    PropertyValuesHolder.ofFloat(
                        ANIM_LEFT_KEY, fullTransform!!.left, initTransform!!.left
                    ),
                    PropertyValuesHolder.ofFloat(
                        ANIM_TOP_KEY, fullTransform!!.top, initTransform!!.top
                    ),
                    PropertyValuesHolder.ofFloat(
                        ANIM_WIDTH_KEY, fullTransform!!.width, initTransform!!.width
                    ),
                    PropertyValuesHolder.ofFloat(
                        ANIM_HEIGHT_KEY, fullTransform!!.height, initTransform!!.height
                    )
                )
            }
            // Values are read back by the same keys given to the holders and written into
            // currentTransform, which the next onDraw uses.
            addUpdateListener { animation ->
                currentTransform?.scale = animation.getAnimatedValue(ANIM_SCALE_KEY) as Float
                currentTransform?.left = animation.getAnimatedValue(ANIM_LEFT_KEY) as Float
                currentTransform?.top = animation.getAnimatedValue(ANIM_TOP_KEY) as Float
                currentTransform?.width = animation.getAnimatedValue(ANIM_WIDTH_KEY) as Float
                currentTransform?.height = animation.getAnimatedValue(ANIM_HEIGHT_KEY) as Float
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                // Callbacks run while status is still IN or OUT. The reset happens afterwards, so
                // the next draw falls through to the parent.
                override fun onAnimationEnd(animation: Animator) {
                    if (status == Status.STATE_IN) {
                        onInEnd?.invoke(this@TabAnimImageView)
                    } else if (status == Status.STATE_OUT) {
                        onOutEnd?.invoke(this@TabAnimImageView)
                    }
                    currentTransform = null
                    status = Status.STATE_NORMAL
                }

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {
                    if (status == Status.STATE_IN) {
                        onInStart?.invoke(this@TabAnimImageView)
                    } else if (status == Status.STATE_OUT) {
                        onOutStart?.invoke(this@TabAnimImageView)
                    }
                }
            })
            start()
        }

    }

    /**
     * 初始化 变换流程
     */
    private fun initTransforms() {
        // Each guard leaves the transforms unbuilt. onDraw then draws normally and retries on a
        // later frame.
        if (drawable == null) {
            return
        }
        // After an animation ends currentTransform is null, so the next transition rebuilds all
        // three.
        if (initTransform != null && fullTransform != null && currentTransform != null) {
            return
        }
        if (width == 0 || height == 0) {
            return
        }
        if (drawable is BitmapDrawable) {
            (drawable as BitmapDrawable).let {
                bitmapWidth = it.bitmap?.width ?: width
                bitmapHeight = it.bitmap?.height ?: height
            }
        } else if (drawable is ColorDrawable) {
            bitmapWidth = drawable.intrinsicWidth
            bitmapHeight = drawable.intrinsicHeight
        } else {
            // Other drawables are measured through a temporary bitmap, which falls back to the
            // view size when an intrinsic dimension is not positive.
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth.takeIf { it > 0 } ?: width,
                drawable.intrinsicHeight.takeIf { it > 0 } ?: height,
                Bitmap.Config.RGB_565
            )
            bitmapWidth = bitmap.width
            bitmapHeight = bitmap.height
        }

        // With no thumbnail given, the start is a zero-size rect at the view centre, so the image
        // grows from or shrinks to the centre.
        if (thumbRect == null) {
            thumbRect = Rect(width / 2, height / 2, width / 2, height / 2)
        }

        initTransform = Transform().apply {
            left = thumbRect!!.left.toFloat()
            top = thumbRect!!.top.toFloat()
            width = thumbRect!!.width().toFloat()
            height = thumbRect!!.height().toFloat()
            // Inside apply, width is the Transform's own width, so a thumbnail 200 wide over a
            // bitmap 1000 wide gives scale 0.2.
            scale = width / bitmapWidth
            LogUtils.wTag("TabAnim", "initTransform: ${scale}")
        }

        fullTransform = Transform().apply {
            scale = 1f
            width = bitmapWidth.toFloat()
            height = bitmapHeight.toFloat()
            left = 0f
            top = 0f
        }

        // Seeds the drawn state with the copy that matches the direction, so the first frame is
        // the animation's starting frame.
        if (status == Status.STATE_IN) {
            currentTransform = initTransform!!.clone()
        } else if (status == Status.STATE_OUT) {
            currentTransform = fullTransform!!.clone()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners stay attached here, so a running animation still reaches onAnimationEnd and
        // resets its state.
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        if (drawable == null) {
            return
        }
        when (status) {
            Status.STATE_IN, Status.STATE_OUT -> {
                if (initTransform == null || fullTransform == null || currentTransform == null) {
                    initTransforms()
                }

                // Falls back to normal drawing when the transforms could not be built yet.
                val ct: Transform = this.currentTransform ?: run {
                    super.onDraw(canvas)
                    return
                }
                canvas.drawPaint(clearPaint)
                // The count is taken before save so restoreToCount undoes the save, translate,
                // clip and concat together.
                val saveCount = canvas.saveCount
                canvas.save()
                // Reuses one Matrix each frame, holding only the uniform scale.
                matrix.let {
                    it.setScale(ct.scale, ct.scale)
                    var dx: Float = 0f; var dy: Float = 0f
                    it.postTranslate(dx, dy)
                }
                // Offset and clip come from the transform in view coordinates, and the scale
                // applies only to the drawable inside that clip.
                canvas.translate(ct.left, ct.top)
                canvas.clipRect(0f, 0f, ct.width, ct.height)
                canvas.concat(matrix)

                drawable.draw(canvas)
                LogUtils.wTag("TabAnim", "onDraw: ${currentTransform}")
                canvas.restoreToCount(saveCount)
                // Starting after the first transformed frame guarantees currentTransform exists,
                // since startAnimation returns early without it.
                if (pendingStart) {
                    startAnimation()
                }
            }
            else -> {
                canvas.drawPaint(clearPaint)
                super.onDraw(canvas)
            }
        }
    }

    /**
     * Kept as a field so onDraw does not allocate a Matrix per frame.
     */
    private val matrix = Matrix()

    /**
     * 回收bitmap
     */
    fun recycleBitmap() {
        // Recycles the bitmap first, then clears the image so the view no longer holds the
        // recycled bitmap.
        val drawable = drawable

        if (drawable is BitmapDrawable) {
            drawable.bitmap?.let {
                it.recycle()
            }
        }
        setImageBitmap(null)
    }


    /**
     * 动画流程
     */
    inner class Transform : Cloneable {
        /**
         * Five plain floats, so the inherited clone copies every field and the animator can mutate
         * the copy without touching the start or end state.
         */
        var scale = 0f
        var left = 0f
        var top = 0f
        var width = 0f
        var height = 0f

        public override fun clone(): Transform {
            return super.clone() as Transform
        }

        override fun toString(): String {
            // Serialized to JSON for the log lines in initTransforms and onDraw.
            return GsonUtils.toJson(this@Transform)
        }
    }

    companion object {
        /**
         * Duration in milliseconds for both directions.
         */
        const val ANIM_DURATION: Long = 300
        /**
         * These keys name the PropertyValuesHolders and must match the names read in the update
         * listener.
         */
        const val ANIM_SCALE_KEY = "animScale"
        const val ANIM_LEFT_KEY = "animLeft"
        const val ANIM_TOP_KEY = "animTop"
        const val ANIM_WIDTH_KEY = "animWidth"
        const val ANIM_HEIGHT_KEY = "animHeight"
    }
}

/*
 * Shows a bottom-anchored analyzing popup over a translucent black backdrop that also covers the
 * navigation bar, and records whether the user closed it by touching outside.
 */
package com.quatelin.browser.ui.pop

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import app.binding.PopAnalyzingBinding
import com.quatelin.browser.R
import razerdp.basepopup.BasePopupWindow

class AnalyzingPop(context: Context) : BasePopupWindow(context) {

    private lateinit var binding: PopAnalyzingBinding

    /**
     * True only when the latest showing ended through an outside touch-down; cleared again on
     * every show.
     */
    var outsideTouched: Boolean = false

    init {
        setContentView(R.layout.pop_analyzing)
    }

    override fun onOutSideTouch(
        event: MotionEvent?,
        isOutside: Boolean,
        isOutsideDown: Boolean
    ): Boolean {
        // Only the touch-down outside dismisses; the method returns true for every outside event.
        if (isOutsideDown) {
            outsideTouched = true
            dismiss()
        }
        return true
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        setPopupGravity(Gravity.BOTTOM)
        setBackgroundColor(Color.parseColor("#66000000"))
        setOverlayNavigationBar(true)
        binding = PopAnalyzingBinding.bind(contentView)
    }

    override fun showPopupWindow() {
        super.showPopupWindow()
        outsideTouched = false
    }
}

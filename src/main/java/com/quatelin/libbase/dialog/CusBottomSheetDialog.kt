/*
 * Bottom sheet dialog that opens fully expanded, taking its collapse-skipping and dragging
 * settings from two public flags. The flags are only read in onStart, so changing them after
 * construction still takes effect the next time the dialog starts. show ignores repeat calls while
 * the dialog is visible, then clears the Material sheet container's background and swaps the
 * window animation, printing and swallowing any exception raised on the way.
 */
package com.quatelin.libbase.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class CusBottomSheetDialog : BottomSheetDialog {
    var skipCollapsed: Boolean = true

    var draggable: Boolean = false

    /**
     * Passes theme 0, leaving the choice of theme to BottomSheetDialog, and keeps both flag
     * defaults.
     */
    constructor(context: Context) : this(context, 0)

    constructor(
        context: Context,
        themeResId: Int,
        skipCollapsed: Boolean = true,
        draggable: Boolean = false
    ) : super(
        context,
        themeResId
    ) {
        this.skipCollapsed = skipCollapsed
        this.draggable = draggable
    }

    override fun dismiss() {
        super.dismiss()
    }

    //状态栏字体颜色做哦改为黑色
    fun setLightStatusBar() {
        val decorView = window!!.decorView
        var vis: Int = decorView.systemUiVisibility
        // OR-ing keeps every other system UI flag already set on the decor view.
        vis = vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = vis
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.eTag("behavior", "onCreate=${this.behavior.state}")

    }

    override fun onStart() {
        super.onStart()
        this.behavior.skipCollapsed = skipCollapsed
        this.behavior.isDraggable = draggable
        // Forcing STATE_EXPANDED on each start skips the peek height; with skipCollapsed true, a
        // closing sheet hides instead of stopping at the collapsed height.
        this.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        LogUtils.eTag("behavior", "onStart=${this.behavior.state}    ${this.behavior.skipCollapsed}")
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener(listener)
    }

    override fun show() {
        if (isShowing) return
        try {
            super.show()
            val bottomSheet: FrameLayout? = window?.findViewById(R.id.design_bottom_sheet)
            // Clearing the container background lets the content's own shape and color show
            // through.
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
            window?.setWindowAnimations(com.quatelin.libresource.R.style.BottomAnimation)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}

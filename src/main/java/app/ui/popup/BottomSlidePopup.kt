/*
 * Provides an open popup base over BasePopupWindow that loads its show and dismiss animations from
 * resource IDs and positions itself by a gravity that defaults to bottom.
 */
package app.ui.popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.quatelin.libresource.R

import razerdp.basepopup.BasePopupWindow

open class BottomSlidePopup(
    context: Context,
    private val showAnimation: Int = R.anim.bottom_slide_in,
    private val dismissAnimation: Int = R.anim.bottom_slide_out,
    private val gravity: Int = Gravity.BOTTOM
) : BasePopupWindow(context) {

    override fun dismiss() {
        // Calls the base dismiss only while the popup is showing; a call at any other time does
        // nothing.
        if (isShowing) {
            super.dismiss()
        }
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, dismissAnimation)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, showAnimation)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // Gravity and background are applied once the content view has been created.
        setPopupGravity(gravity)
        setBackgroundColor(Color.parseColor("#66000000"))
        setOverlayNavigationBar(true)
    }
}

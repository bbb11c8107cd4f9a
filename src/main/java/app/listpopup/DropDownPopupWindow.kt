/*
 * Wraps PopupWindow so that each of the three showAsDropDown overloads first reads the anchor's
 * global visible rectangle, then passes the same arguments to the platform method.
 */
package app.listpopup

import android.graphics.Rect
import android.view.View
import android.widget.PopupWindow

/**
 * 显示前先读取锚点View的可见区域（该区域未被使用）
 */
class DropDownPopupWindow(view: View?, width: Int, height: Int, focusable: Boolean) :
    PopupWindow(view, width, height, focusable) {

    override fun showAsDropDown(anchor: View?) {
        val bounds = Rect()
        // A null anchor throws NullPointerException at this !! before anything is shown; the other
        // two overloads behave the same way.
        anchor!!.getGlobalVisibleRect(bounds)
        super.showAsDropDown(anchor)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        val bounds = Rect()
        anchor!!.getGlobalVisibleRect(bounds)
        super.showAsDropDown(anchor, xoff, yoff)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        val bounds = Rect()
        anchor!!.getGlobalVisibleRect(bounds)
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }
}

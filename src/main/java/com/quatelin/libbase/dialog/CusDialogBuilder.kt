/*
 * Fluent builder that collects a theme, a content view or layout id and a cancel flag, then turns
 * them into a CenteredDialog kept in the dialog field. Setters only store values, and nothing
 * reaches a dialog until create runs. The listener setters and showDialog act on whatever dialog
 * create last produced, so they must be called after it.
 */
package com.quatelin.libbase.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import com.quatelin.libresource.R
import app.dialog2.CenteredDialog

class CusDialogBuilder(private var context: Context?) {
    private var layoutView: View? = null
    private var themeResId: Int = R.style.sdk_common_dialog
    private var layoutId: Int = 0
    private var cancelable: Boolean = true
    var dialog: CenteredDialog? = null

    fun dismissDialog() {
        dialog?.dismiss()
    }

    fun showDialog() {
        // Dismissing first means a call on an already visible dialog closes and reopens it.
        this.dismissDialog()
        dialog?.show()
    }

    fun setLayoutId(layoutId: Int): CusDialogBuilder {
        this.layoutId = layoutId
        return this
    }

    fun setLayoutView(layoutView: View): CusDialogBuilder {
        this.layoutView = layoutView
        return this
    }

    /**
     * Without a context nothing is built, and the dialog from any earlier create, or null, is
     * returned. A given view wins over layoutId, so layoutId must be a real layout whenever no
     * view is set, since its default is 0.
     */
    fun create(): CenteredDialog? {


        context?.let {
            dialog = CenteredDialog(it, themeResId)
            if (layoutView != null) {
                dialog?.setCustomView(layoutView!!)
            } else {
                dialog?.setCustomView(LayoutInflater.from(it).inflate(layoutId, null))
            }

            dialog?.setCancelable(this.cancelable)
        }
        return dialog
    }

    fun setThemeResId(themeResId: Int): CusDialogBuilder {
        this.themeResId = themeResId
        return this
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun setCancelable(cancelable: Boolean): CusDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    fun getContext(): Context? {
        return this.context
    }

    fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener) {
        dialog?.setOnDismissListener(dismissListener)
    }

    fun setOnShowListener(dismissListener: DialogInterface.OnShowListener) {
        dialog?.setOnShowListener(dismissListener)
    }




}

/*
 * Builds and shows the app's dialogs and popups from a possibly null Context, returning null or
 * doing nothing when it is absent. The two alert builders inflate a layout through
 * CusDialogBuilder, show it, and then fill in its title, content and buttons. Button taps go
 * through private handlers that optionally dismiss the dialog and then report 0 for cancel or 1
 * for submit to customCallBack. showSafely and showIconDialog wrap construction and show in
 * runCatching, so any failure there is swallowed.
 */
package app.dialog2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.ui.popup.BottomSlidePopup
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.quatelin.libbase.R
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.dialog.CusDialogBuilder

fun showSafely(context: Context?, callback: () -> Unit) {
    context?.let {
        runCatching {
            CallbackDialog(it, callback).show()
        }
    }
}

fun showTitleAlterDialog(
    context: Context?,
    title: String?,
    content: String?,
    cancelText: String? = null,
    submitText: String? = null,
    dismissOnClick: Boolean = true,
    @ColorRes submitColor: Int = com.quatelin.libresource.R.color.main_color,
    customCallBack: (Int) -> Unit = {},
): CenteredDialog? {
    if (context == null) {
        return null
    }
    val dialogBuilder = CusDialogBuilder(context)
    val dialog = dialogBuilder.setLayoutId(R.layout.dialog_title_alter_layout).create()
    // Views are looked up after showDialog(); each missing view is skipped by the null-safe calls
    // rather than causing a failure.
    dialogBuilder.showDialog()

    dialog?.apply {
        val defTitle = this.findViewById<TextView?>(R.id.def_title)
        val defContent = this.findViewById<TextView?>(R.id.def_content)
        val defCancel = this.findViewById<TextView?>(R.id.def_cancel)
        val defSubmit = this.findViewById<TextView?>(R.id.def_submit)

        defTitle?.text = title
        defContent?.text = content

        // A null text keeps the layout's own button label.
        cancelText?.let { defCancel?.text = it }
        submitText?.let { defSubmit?.text = it }

        // With dismissOnClick false the dialog stays open, but the callback still fires.
        defCancel?.setOnClickListener {
            onTitleCancel(dismissOnClick, dialog, customCallBack, it)
        }

        // submitColor is a color resource id, resolved against the passed context.
        defSubmit?.setTextColor(ContextCompat.getColor(context, submitColor))
        defSubmit?.setOnClickListener {
            onTitleSubmit(dismissOnClick, dialog, customCallBack, it)
        }
    }
    return dialog
}

fun showNoTitleAlterDialog(
    context: Context?,
    content: String?,
    showCancel: Boolean = true,
    cancelText: String? = null,
    submitText: String? = null,
    dismissOnClick: Boolean = true,
    @ColorRes submitColor: Int = com.quatelin.libresource.R.color.main_color,
    customCallBack: (Int) -> Unit = {},
): CenteredDialog? {
    if (context == null) {
        return null
    }
    val dialogBuilder = CusDialogBuilder(context)
    val dialog = dialogBuilder.setLayoutId(R.layout.dialog_no_title_alter_layout).create()
    dialogBuilder.showDialog()

    dialog?.apply {
        val defContent = this.findViewById<TextView?>(R.id.def_content)
        val defCancel = this.findViewById<TextView?>(R.id.def_cancel)
        val defSubmit = this.findViewById<TextView?>(R.id.def_submit)

        defContent?.text = content

        cancelText?.let { defCancel?.text = it }
        submitText?.let { defSubmit?.text = it }
        // The cancel listener below is attached whether or not hide() is applied.
        if (!showCancel) {
            defCancel?.hide()
        }
        defCancel?.setOnClickListener {
            onNoTitleCancel(dismissOnClick, dialog, customCallBack, it)
        }

        defSubmit?.setTextColor(ContextCompat.getColor(context, submitColor))
        defSubmit?.setOnClickListener {
            onNoTitleSubmit(dismissOnClick, dialog, customCallBack, it)
        }
    }
    return dialog
}

/**
 * Default title, content and button text are resolved from string resources at each call; the
 * content default takes the app name as an argument.
 */
fun showIconDialog(
    context: Context?,
    @DrawableRes icon: Int? = com.quatelin.libresource.R.mipmap.ic_battery_mark,
    title: String? = com.quatelin.libresource.R.string.str_why_need_battery_permission.getString2(),
    content: String? = com.quatelin.libresource.R.string.str_battery_suggest.getString2(AppUtils.getAppName()),
    confirmText: String? = com.quatelin.libresource.R.string.ok.getString2(),
    callback: () -> Unit,
) {
    context?.let {
        runCatching {
            TitledDialog(context, icon, title, content, confirmText, callback).show()
        }
    }
}

fun wrapInPopup(
    context: Context?,
    view: View,
): BottomSlidePopup? {
    // The view is first detached from any current parent, since Android lets a View have only one
    // parent and throws when it is added to another.
    return if (context != null) {
        (view.parent as? ViewGroup)?.removeView(view)
        BottomSlidePopup(context).apply {
            setContentView(view)
            // The popup is built and returned even when the activity is no longer alive; only
            // showing it is skipped.
            if (ActivityUtils.isActivityAlive(context)) {
                showPopupWindow()
            }
        }
    } else {
        null
    }
}

/**
 * Dismisses first when dismissOnClick is set, then reports 0 for cancel.
 */
private fun onTitleCancel(
    dismissOnClick: Boolean,
    dialog: CenteredDialog?,
    customCallBack: (Int) -> Unit,
    @Suppress("UNUSED_PARAMETER") view: View,
) {
    if (dismissOnClick) {
        dialog?.dismiss()
    }
    customCallBack(0)
}

/**
 * Follows the same order as the cancel handler, but reports 1 for submit.
 */
private fun onTitleSubmit(
    dismissOnClick: Boolean,
    dialog: CenteredDialog?,
    customCallBack: (Int) -> Unit,
    @Suppress("UNUSED_PARAMETER") view: View,
) {
    if (dismissOnClick) {
        dialog?.dismiss()
    }
    customCallBack(1)
}

/**
 * Matches onTitleCancel: an optional dismiss, then 0.
 */
private fun onNoTitleCancel(
    dismissOnClick: Boolean,
    dialog: CenteredDialog?,
    customCallBack: (Int) -> Unit,
    @Suppress("UNUSED_PARAMETER") view: View,
) {
    if (dismissOnClick) {
        dialog?.dismiss()
    }
    customCallBack(0)
}

/**
 * Matches onTitleSubmit: an optional dismiss, then 1.
 */
private fun onNoTitleSubmit(
    dismissOnClick: Boolean,
    dialog: CenteredDialog?,
    customCallBack: (Int) -> Unit,
    @Suppress("UNUSED_PARAMETER") view: View,
) {
    if (dismissOnClick) {
        dialog?.dismiss()
    }
    customCallBack(1)
}

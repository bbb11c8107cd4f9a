/*
 * Shows the bell on the context's activity with the given message, action text and listener, doing
 * nothing while AppConstants.storageFlag is false.
 */
package com.quatelin.libbase.snack

import android.app.Activity
import android.content.Context
import com.quatelin.libbase.common.AppConstants

object CommendBellSnack {
    fun show(context: Context?, msg: String, operaStr: String, callback: CommendBellView.BellClickListener? = null) {
        if (!AppConstants.storageFlag) return
        CommendBellManager.withMessage(msg).withOperaText(operaStr).withCallback(callback).attach(context as? Activity)
    }
}

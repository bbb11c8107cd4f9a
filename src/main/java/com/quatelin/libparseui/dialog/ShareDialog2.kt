/*
 * Shows a centered, 335dp-wide share dialog that cannot be closed by tapping outside. The view-now
 * button opens QuateLinSharingActivity with the share info and reports a view event. Any other
 * dismissal while the dialog is showing reports a cancel event instead.
 */
package com.quatelin.libparseui.dialog

import android.app.Activity
import android.os.Bundle
import app.dialog2.CenteredDialog
import app.ui.sharing.ShareDialogBinding
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libhttp.bean.ShareInfo
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.activity.QuateLinSharingActivity
import com.quatelin.libresource.R

class ShareDialog2(
    private val context: Activity,
    var shareInfo: ShareInfo,
) : CenteredDialog(context, R.style.sdk_common_dialog) {

    private val binding = ShareDialogBinding.inflate(layoutInflater)

    /**
     * Stays true until view-now is tapped, so that a later dismiss reports a cancel only when the
     * user left without viewing.
     */
    private var shouldReport = true

    init {
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lp = window?.attributes
        lp?.width = 335f.dpToPx()
        window?.attributes = lp

        binding.ivClose.setSingleClickListener { dismiss() }
        binding.tvViewNow.setSingleClickListener {
            QuateLinSharingActivity.start(context, shareInfo)
            context.overridePendingTransition(0, 0)
            PostTrackUtil.shareUrlView(shareInfo.shareUrl ?: "", shareInfo.userInfo?.id.toString())
            // Cleared before dismiss() so the overridden dismiss does not also report a cancel for
            // this view.
            shouldReport = false
            dismiss()
        }
    }

    override fun dismiss() {
        // isShowing stops a cancel from being reported when dismiss is called on a dialog that is
        // not shown.
        if (shouldReport && isShowing) {
            PostTrackUtil.shareUrlCancel(shareInfo.shareUrl ?: "", shareInfo.userInfo?.id.toString())
        }
        super.dismiss()
    }
}

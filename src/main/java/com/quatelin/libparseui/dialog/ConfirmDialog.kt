/*
 * Shows a centred dialog, 40 dp narrower than the app, with a url and buttons to open it or
 * cancel. Taps go through ClickUtils global debouncing. Open passes the url to the open callback
 * and sets confirmed before dismissing. The dismiss listener calls cancel only when confirmed is
 * unset, so the cancel button, back and outside taps all report cancel.
 */
package com.quatelin.libparseui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatDialog
import app.databinding.OpenLinkDialogBinding
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.quatelin.libresource.R

class ConfirmDialog(context: Context, private val url: String,private val open: (String) -> Unit = {}
                    , private val cancel: () -> Unit = {}) :AppCompatDialog(context,R.style.sdk_common_dialog) {

    private var confirmed = false

    var binding: OpenLinkDialogBinding

    init {
        binding = OpenLinkDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.CENTER)
        window?.attributes = window?.attributes?.apply {
            width = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(40F)
        }
        binding.tvUrl.text = url
        ClickUtils.applyGlobalDebouncing(binding.tvCancel) {
            dismiss()
        }
        ClickUtils.applyGlobalDebouncing(binding.tvOpen) {
            open(url)
            // This must come before dismiss, because the dismiss listener reads the flag at that
            // point.
            confirmed = true
            dismiss()
        }
        setOnDismissListener {
            if (!confirmed){
                cancel.invoke()
            }
            // Resetting the flag lets a reshown dialog report cancel again.
            confirmed = false
        }
    }
}

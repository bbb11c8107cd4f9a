/*
 * Shows a centered dialog from an inflated view binding, sized to the app screen width minus 40dp;
 * each of its two buttons runs its constructor callback, then dismisses the dialog.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatDialog
import app.databinding3.PopSampleVideoTipBinding
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libresource.R

class ActionDialog(
    context: Context,
    @JvmField val cancelCallback: () -> Unit,
    @JvmField val goCallback: () -> Unit
) : AppCompatDialog(
    context,
    R.style.sdk_common_dialog
) {

    @JvmField
    var binding = PopSampleVideoTipBinding.inflate(layoutInflater)

    /**
     * Content is set at construction, so the binding's views exist before onCreate wires their
     * listeners.
     */
    init {
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            setGravity(Gravity.CENTER)
            attributes = attributes.apply {
                // Example: a 1080px screen at density 3 gives 1080 - 120 = 960px.
                width = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(40f)
            }
        }
        binding.tvCancel.setSingleClickListener {
            cancelCallback.invoke()
            dismiss()
        }
        binding.tvGo.setSingleClickListener {
            goCallback.invoke()
            dismiss()
        }
    }

}

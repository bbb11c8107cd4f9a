/*
 * A centered dialog over the battery-optimisation layout whose icon and texts can be overridden
 * for each instance. The binding becomes the content view at construction. The overrides and click
 * handlers are applied in onCreate, so they take effect when the dialog is first created. All
 * three texts go through setTextSafe; the icon is set as a drawable resource.
 */
package app.dialog2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import app.databinding.BatteryOptDialogBinding
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libresource.R

/**
 * An icon, a title, a message and a confirm button. A null icon or text keeps the layout's own.
 * Confirm runs callback, then dismisses; Cancel only dismisses.
 */
class TitledDialog(
    context: Context,
    @DrawableRes private val icon: Int?,
    private val title: String?,
    private val content: String?,
    private val confirmText: String?,
    private val callback: () -> Unit,
) : CenteredDialog(context, R.style.sdk_common_dialog) {
    private val binding = BatteryOptDialogBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        icon?.let { binding.ivMark.setImageResource(it) }
        title?.let { binding.tvTitle.setTextSafe(it) }
        content?.let { binding.tvContent.setTextSafe(it) }
        confirmText?.let { binding.tvOk.setTextSafe(it) }
        binding.tvCancel.setSingleClickListener { dismiss() }
        binding.tvOk.setSingleClickListener {
            // The callback runs before dismiss, so it still sees the dialog showing.
            callback()
            dismiss()
        }
    }
}

/*
 * A centered two-button dialog over the backup storage layout. The binding is inflated and set as
 * content at construction, and the click handlers are wired in onCreate. The OK handler calls the
 * callback before dismissing, so the callback runs while the dialog is still showing.
 */
package app.dialog2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.BackupStorageDialogBinding
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libresource.R

/**
 * The backup storage prompt: its texts come from the layout. OK runs callback, then dismisses;
 * Cancel only dismisses.
 */
class CallbackDialog(
    context: Context,
    private val callback: () -> Unit,
) : CenteredDialog(context, R.style.sdk_common_dialog) {
    private val binding = BackupStorageDialogBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvCancel.setSingleClickListener { dismiss() }
        binding.tvOk.setSingleClickListener {
            callback()
            dismiss()
        }
    }
}

/*
 * Asks the user to confirm a delete, with an optional checkbox whose state is handed to onDelete
 * when confirm is tapped. The layout is bound and the checkbox labelled in init, before onCreate
 * sizes the window and wires the buttons. The checked flag is the only state shared between the
 * checkbox listener and the confirm handler.
 */
package app.dialog2

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.databinding.DeleteDialogBinding
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.quatelin.libresource.R

class DeleteConfirmDialog constructor(
    context: Context,
    content: String,
    private val title: String? = null,
    checkboxVisible: Boolean = true,
    private val checkboxLocked: Boolean = false,
    private val multiple: Boolean = false,
    private val onDelete: (Boolean) -> Unit = {},
) : AppCompatDialog(context, R.style.sdk_common_dialog) {
    private var binding: DeleteDialogBinding =
        DeleteDialogBinding.inflate(layoutInflater)
    // Starts true, and with checkboxLocked no click listener is ever set, so onDelete then always
    // receives true.
    private var checked = true

    init {
        setContentView(binding.root)

        binding.checkbox.text = content
        binding.checkbox.isVisible = checkboxVisible
        // A locked box shows no check drawable, since it can't be toggled.
        if (checkboxLocked && checkboxVisible) {
            binding.checkbox.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            it.setGravity(Gravity.CENTER)
            val attr = it.attributes
            attr?.width = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(20 * 2f)
            it.setAttributes(attr)
        }

        // Both buttons use ClickUtils global debouncing so that rapid repeat taps are ignored.
        ClickUtils.applyGlobalDebouncing(binding.cancel) { dismiss() }
        ClickUtils.applyGlobalDebouncing(binding.confirm) {
            onDelete(checked)
            dismiss()
        }
        // A non-empty title wins; otherwise multiple picks the plural or the singular delete
        // message.
        if (!title.isNullOrEmpty()) {
            binding.message.text = title
        } else {
            if (multiple) {
                binding.message.text = context.getString(R.string.delete_this_item_records)
            } else {
                binding.message.text = context.getString(R.string.delete_this_item_record)
            }
        }

        if (!checkboxLocked) {
            binding.checkbox.setOnClickListener {
                // Each tap flips the flag and swaps the left drawable to match it.
                checked = !checked
                val checkedDrawable = if (checked) {
                    ContextCompat.getDrawable(context, R.drawable.ic_checkbox_delete)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.ic_checkbox_delete_un)
                }
                binding.checkbox.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null)
            }
        }
    }
}

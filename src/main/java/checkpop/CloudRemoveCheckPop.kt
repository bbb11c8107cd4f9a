/*
 * Inflates one layout at construction and fills it at once: the title and message, then one plain
 * TextView per item appended in list order, none when the list is empty.
 */
package checkpop

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import app.cloud.databinding.PopMenuActionTipsBinding
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.room.bean.CloudItem
import razerdp.basepopup.BasePopupWindow

/**
 * Tells which of the picked files can't be moved or deleted (system folders), listing them by
 * name; confirming dismisses it and hands on to onConfirm, cancelling only dismisses it.
 */
class CloudRemoveCheckPop(
    context: Context,
    private val items: List<CloudItem>,
    private val title: String,
    private val content: String,
    private val onConfirm: () -> Unit,
) : BasePopupWindow(context) {
    private val binding = PopMenuActionTipsBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        binding.tvTitle.text = title
        binding.tvContent.text = content
        items.forEach { item ->
            binding.llFiles.addView(TextView(context).apply { text = item.name })
        }
        binding.defCancel.setSingleClickListener { dismiss() }
        binding.defSubmit.setSingleClickListener {
            // Dismissing first means anything onConfirm opens appears once this popup has closed.
            dismiss()
            onConfirm()
        }
    }
}

/*
 * Builds the report dialog. A counter shows the typed length out of 200, the close icon dismisses,
 * and submit hands the trimmed reason to onSubmit.
 */
package com.quatelin.libparseui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.dialog2.CenteredDialog
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libparseui.R
import com.quatelin.libresource.R as ResR

/**
 * The report dialog of a shared link (dialog_report): the reason typed in goes to [onSubmit];
 * an empty reason is not sent.
 */
class FolderDialog(
    activity: Activity,
    private val onSubmit: (String) -> Unit
) : CenteredDialog(activity, ResR.style.sdk_common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_report)
        val editText = findViewById<EditText>(R.id.editText)!!
        val wordCount = findViewById<TextView>(R.id.tvWordCount)!!
        // Runs after every edit, and a null Editable counts as 0; twelve characters show 12/200.
        editText.doAfterTextChanged { wordCount.text = "${it?.length ?: 0}/200" }
        findViewById<View>(R.id.ivClose)?.setSingleClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSubmit)!!.setSingleClickListener {
            val reason = editText.text.toString().trim()
            // A reason of only spaces trims to empty and is not sent; submit does not dismiss the
            // dialog here.
            if (reason.isNotEmpty()) onSubmit(reason)
        }
    }
}

/*
 * Shows a centered confirmation dialog with a "save to" label followed by the bracketed folder
 * name in a second color. Its view-now button branches on folderId: -1 loads the first cloud page
 * (page 1, size 40) through the owner activity's loading helper and opens a matching folder, while
 * any other id goes through CommonRouter.requireVip with that id. The dialog closes itself only
 * after a folder is opened or the requireVip callback runs, or when the close icon is tapped.
 */
package com.quatelin.libparseui.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.dialog2.CenteredDialog
import app.ui.popup.LoadingView
import app.ui.sharing.DialogSaveSuccessfulBinding
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.CloudBean
import com.quatelin.libhttp.http.ResultBuilder
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import com.quatelin.libresource.R
import router.CommonRouter

class SaveSuccessfulPop(private val mContext: Context, private val folderId: Int, private val folderName: String) : CenteredDialog(mContext, R.style.sdk_common_dialog) {

    private val binding = DialogSaveSuccessfulBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
    }

    /**
     * The success handler receives the CloudBean from the cloud list call and passes it to
     * openSavedFolder.
     */
    private fun loadShareFolder(resultBuilder: ResultBuilder<CloudBean>) {
        resultBuilder.onSuccess {
            openSavedFolder(it)
        }
    }

    private fun openSavedFolder(bean: CloudBean?) {
        // Opens only the first listed item whose folderType is 3, with an empty name if it has
        // none; a null bean, a null list or no match leaves the dialog open.
        bean?.list?.firstOrNull { it.folderType == 3 }?.let { item ->
            CommonRouter.openFolder(context, item.id, item.name ?: "")
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.ivClose.setSingleClickListener { dismiss() }

        val saveToStr = getString2(R.string.save_to)
        val str2 = "[$folderName]"

        val spannableStr = SpannableStringBuilder()
        spannableStr.append(saveToStr)
        spannableStr.setSpan(ForegroundColorSpan(context.getColor(R.color.color_191A1B)), 0, saveToStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStr.append(" ").append(str2)
        // The second span starts one character past the label to skip the added space: a label of
        // length 7 and "[Docs]" give a colored range of 8 to 14.
        spannableStr.setSpan(ForegroundColorSpan(context.getColor(R.color.main_color)), saveToStr.length + 1, saveToStr.length + 1 + str2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.tvSaveTo.text = spannableStr

        binding.ivViewNow.setSingleClickListener {
            // -1 marks the case where no folder id is passed and the folder is looked up from the
            // cloud list instead.
            if (folderId == -1) {
                viewShareFile()
            } else {
                CommonRouter.requireVip(mContext, folderId) {
                    dismiss()
                }
            }
        }
    }

    private fun viewShareFile() {
        // If the owner activity is missing or is not a LoadingView, nothing is requested and the
        // dialog stays open.
        ownerActivity?.let {
            it as? LoadingView
        }?.run {
            launchWithLoadingAndCollect({
                OkRepository.cloudList(1, 40)
            }, {
                loadShareFolder(this)
            })
        }
    }
}

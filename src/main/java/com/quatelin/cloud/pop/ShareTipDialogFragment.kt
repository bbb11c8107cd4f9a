/*
 * A bottom-anchored confirmation dialog shown before a share or move action. onCreateView inflates
 * the layout and restyles the window, then onViewCreated wires the buttons. Only Continue saves
 * the checkbox state to AppPrefs and runs callBack; Cancel, Close and Manage Sharing just dismiss,
 * the last after opening the sharing screen.
 */
package com.quatelin.cloud.pop

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.databinding.UploadConfirmTipBinding
import app.prefs.AppPrefs
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.setGlobalClickListener
import router.CommonRouter

class ShareTipDialogFragment(
    private var mContext: Context,
    private val moveMode: Boolean = false,
    private val shareType: Int = -100,
    private val callBack: () -> Unit

) : DialogFragment() {
    private lateinit var binding: UploadConfirmTipBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = UploadConfirmTipBinding.inflate(inflater, container, false)
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
            decorView.setPadding(0, 0, 0, 0)
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                windowAnimations = com.quatelin.libresource.R.style.BottomAnimation
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        binding.tvCancel.setGlobalClickListener { onCancelClick(it) }
        binding.ivClose.setGlobalClickListener { onCloseClick(it) }
        binding.tvManageSharing.setGlobalClickListener { onManageSharingClick(it) }
        binding.tvContinue.setGlobalClickListener { onContinueClick(it) }
        binding.ivCheck.setGlobalClickListener { onCheckClick(it) }
        // When moveMode is set, the title and body texts are swapped for the move texts; otherwise
        // the layout's texts stay.
        if(moveMode){
            binding.textView2.text = getString2(com.quatelin.libresource.R.string.str_tip_move_title)
            binding.textView3.text = getString2(com.quatelin.libresource.R.string.str_tip_move_title_content)
        }
    }

    private fun onCancelClick(it: View) {
        dismiss()
    }

    private fun onCloseClick(it: View) {
        dismiss()
    }

    private fun onContinueClick(it: View) {
        // The second argument is true for sharing and false for moving. The third is the inverse
        // of the tick, so a ticked box stores false for this shareType.
        AppPrefs.setFolderDialogEnabled(shareType, !moveMode,!binding.ivCheck.isSelected)
        dismiss()
        // callBack runs after dismiss(), so the caller's action starts while the dialog is
        // closing.
        callBack.invoke()
    }
    private fun onCheckClick(it: View) {
        // The selected state serves as the checkbox and is read only in onContinueClick.
        binding.ivCheck.isSelected = !binding.ivCheck.isSelected
    }

    private fun onManageSharingClick(it: View) {
        CommonRouter.openMySharing(context,shareType, 1)
        dismiss()
    }
}

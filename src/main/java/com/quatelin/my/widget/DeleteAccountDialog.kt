/*
 * Shows a bottom-sliding popup that offers account deletion. Tapping the root area closes it, and
 * tapping the delete row opens the delete-account screen and then closes the popup.
 */
package com.quatelin.my.widget

import android.content.Context
import android.view.View
import app.databinding2.PupDeleteAccountBinding
import app.ui.popup.BottomSlidePopup
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.my.R
import com.quatelin.my.ui.DeleteAccountActivity

class DeleteAccountDialog(private val context: Context) : BottomSlidePopup(context) {
    init {
        setContentView(R.layout.pup_deleteaccount)
        setOverlayNavigationBar(true)
    }
    var binding:PupDeleteAccountBinding?=null
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // Binding is assigned only here, so it stays null until the popup's view exists; the safe
        // calls below depend on that order.
        binding=PupDeleteAccountBinding.bind(contentView)
        setOutSideDismiss(true)
        binding?.clRoot?.setSingleClickListener {
            dismiss()
        }

        binding?.llDeleteAccount?.setSingleClickListener {
            DeleteAccountActivity.start(context)
            dismiss()
        }
    }
}

package com.quatelin.browser.ui.pop

import android.content.Context
import android.view.View
import app.binding.PopCopyrightWebTipBinding
import app.ui.popup.BottomSlidePopup
import com.quatelin.browser.R
import com.quatelin.libbase.common.setSingleClickListener

class CopyRightWebTipPop(context: Context) : BottomSlidePopup(context) {

    private lateinit var binding: PopCopyrightWebTipBinding

    init {
        setContentView(R.layout.pop_copyright_web_tip)
    }

    /**
     * Both handlers ignore the clicked view and only close the given popup.
     */
    private fun onConfirmClick(pop: CopyRightWebTipPop, view: View) {
        pop.dismiss()
    }

    private fun onCloseClick(pop: CopyRightWebTipPop, view: View) {
        pop.dismiss()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // Kept because inside binding apply, this means the binding, not the popup.
        val pop = this

        binding = PopCopyrightWebTipBinding.bind(contentView).apply {
            closeButton.setSingleClickListener { onCloseClick(pop, it) }
            button.setSingleClickListener { onConfirmClick(pop, it) }
        }

    }
}

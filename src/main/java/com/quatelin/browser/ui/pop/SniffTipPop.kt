/*
 * Shows a bottom tip saying no resource was sniffed, with two tip strings joined into one colored
 * text and actions to close, acknowledge or send feedback. Close and got-it only dismiss, while
 * feedback opens the feedback screen with sourceUrl and then dismisses. All views, colors and
 * listeners are set up in onViewCreated after the binding is created.
 */
package com.quatelin.browser.ui.pop

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import app.binding.SniffTipBinding
import app.ui.popup.BottomSlidePopup
import com.quatelin.browser.R
import com.quatelin.libbase.common.setSingleClickListener
import router.CommonRouter

class SniffTipPop(context: Context) : BottomSlidePopup(context) {

    private lateinit var binding: SniffTipBinding

    /**
     * Passed to feedback as is, so it is still null if the caller never sets it before the click.
     */
    var sourceUrl: String? = null

    init {
        setContentView(R.layout.pop_sniff_tip)
    }

    private fun onCloseClick(pop: SniffTipPop, view: View) {
        pop.dismiss()
    }

    private fun onFeedbackClick(pop: SniffTipPop, view: View) {
        CommonRouter.openFeedback(pop.context, pop.sourceUrl)
        pop.dismiss()
    }

    private fun onGotItClick(pop: SniffTipPop, view: View) {
        pop.dismiss()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = SniffTipBinding.bind(contentView)
        setPopupGravity(Gravity.BOTTOM)

        // Kept because this inside binding apply means the binding, not the popup.
        val pop = this
        binding.apply {
            ivSniff1.isSelected = false
            ivSniff2.isSelected = true
            tvFeedback.isSelected = false
            tvGotIt.isSelected = true

            ivClose.setSingleClickListener { onCloseClick(pop, it) }
        }

        val tip1 = context.getString(com.quatelin.libresource.R.string.sniff_no_resource_tip1)
        val tip2 = context.getString(com.quatelin.libresource.R.string.sniff_no_resource_tip2)

        val ss = SpannableString(tip1 + tip2)
        ss.setSpan(
            ForegroundColorSpan(context.getColor(com.quatelin.libresource.R.color.main_color)),
            0,
            tip1.length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The second span starts at tip1.length, so with a 10-character tip1 it colors index 10
        // through the end, which is all of tip2.
        ss.setSpan(
            ForegroundColorSpan(context.getColor(com.quatelin.libresource.R.color.main_text_color)),
            tip1.length,
            ss.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.tvTip.text = ss

        binding.tvFeedback.setSingleClickListener { onFeedbackClick(pop, it) }
        binding.tvGotIt.setSingleClickListener { onGotItClick(pop, it) }
    }
}

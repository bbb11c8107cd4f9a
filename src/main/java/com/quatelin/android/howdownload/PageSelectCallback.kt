/*
 * Sets the popup button's label to got_it on the last page and to next on every other page,
 * matching how the button either advances or dismisses.
 */
package com.quatelin.android.howdownload

import androidx.viewpager2.widget.ViewPager2
import com.quatelin.libbase.common.setTextFromResId
import com.quatelin.libresource.R

class PageSelectCallback(
    private val adapter: HowToDownloadAdapter,
    private val pop: HowToDownloadPop
):ViewPager2.OnPageChangeCallback(){

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val lastPosition=adapter.items.size-1
        if (position==lastPosition){
            pop.binding.tvButton.setTextFromResId(R.string.got_it)
        }else {
            pop.binding.tvButton.setTextFromResId(R.string.next)

        }
    }
}

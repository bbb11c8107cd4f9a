/*
 * Shows a bottom sheet that walks through the download steps one page at a time in a ViewPager2.
 * The layout is set at construction, but the binding and the step list are only built in
 * onViewCreated, so binding must not be read before then. The button moves forward one page, or
 * closes the sheet on the last page, and PageSelectCallback relabels it to match. Each time the
 * sheet is shown, it restarts at the first page.
 */
package com.quatelin.android.howdownload

import android.content.Context
import android.view.View
import app.databinding3.PopHowToDownloadBinding
import app.ui.popup.BottomSlidePopup
import com.quatelin.android.R
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libresource.R as ResR

class HowToDownloadPop(context: Context) :BottomSlidePopup(context){

    init {
        setContentView(R.layout.pop_how_to_download)
    }

    /**
     * Assigned in onViewCreated, and PageSelectCallback reads it to change the button label.
     */
    lateinit var binding: PopHowToDownloadBinding

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding=PopHowToDownloadBinding.bind(contentView)
        val adapter=HowToDownloadAdapter()
        val dataList=ArrayList<Item>().apply {
            add(
                Item(
                    ResR.mipmap.ic_how_to_dl_num1,
                    context.getString(ResR.string.go_to_website),
                    ResR.mipmap.ic_how_to_dl_content1,
                )
            )
            add(
                Item(
                    ResR.mipmap.ic_how_to_dl_num2,
                    context.getString(ResR.string.play_the_video),
                    ResR.mipmap.ic_how_to_dl_content2,
                )
            )

            add(
                Item(
                    ResR.mipmap.ic_how_to_dl_num3,
                    context.getString(ResR.string.click_the_download_button),
                    ResR.mipmap.ic_how_to_dl_content3,
                )
            )

            // This step has no content image, so contentImg stays -1 and the adapter shows txt1
            // and txt2 instead.
            add(
                Item(
                    ResR.mipmap.ic_how_to_dl_num4,
                    context.getString(ResR.string.disclaimer),
                    txt1=context.getString(ResR.string.disclaimer_tip_1),
                    txt2=context.getString(ResR.string.disclaimer_tip_2),
                )
            )
        }

        binding.ivClose.setSingleClickListener(block = { dismiss() })
        binding.tvButton.setSingleClickListener(block = {
            if (binding.viewPager.currentItem<adapter.items.size-1){
                binding.viewPager.currentItem++
            }else {
                dismiss()

            }

        })
        binding.viewPager.adapter=adapter
        binding.viewPager.registerOnPageChangeCallback(PageSelectCallback(adapter,this))

        binding.circleIndicator.bindViewPager(binding.viewPager)

        adapter.submitList(dataList)
        // One dot per step, with index 0 selected to match the starting page.
        binding.circleIndicator.configure(dataList.size,0)

    }

    override fun showPopupWindow() {
        super.showPopupWindow()
        // Jumps without animation so a reopened sheet starts at the first step instead of where it
        // was closed.
        binding.viewPager.setCurrentItem(0,false)
    }


    data class Item(
        val icon:Int,
        val title:String,
        val contentImg:Int=-1,
        val txt1:String="",
        val txt2:String=""
    )
}

/*
 * A selectable row that shows one parsed media option. It inflates its layout into itself and
 * exposes the bound child views. setUiData fills in the resolution or format label, the video-only
 * icon and the file size. The selected flag and the check arrow's visibility are changed together
 * by select and deselect. setVipStyle swaps the arrow image and the row background.
 */
package com.quatelin.browser.wdiget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.binding.SaveMediaViewBinding
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.show
import com.quatelin.libresource.R
import parse.utils.ParseUtils

class SaveMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null):ConstraintLayout(context, attrs){
    val binding: SaveMediaViewBinding

    init {
        LayoutInflater.from(context).inflate(com.quatelin.browser.R.layout.save_media_view_layout,this,true)
        // Binding works only because the layout was inflated with attachToRoot true, so its views
        // are direct children of this view.
        binding= SaveMediaViewBinding.bind(this)
    }
    fun setVipStyle(isVip:Boolean) {
        if(isVip){
            binding.ivArrow.setImageResource(R.drawable.ic_save_item_check_arrow_vip)
            setBackgroundResource(R.drawable.bg_save_media_item_vip_selector)
        }else{
            binding.ivArrow.setImageResource(R.drawable.ic_save_item_check_arrow)
            setBackgroundResource(R.drawable.bg_save_media_item_selector)
        }
    }

    fun deselect(){
        isSelected=false
        binding.ivArrow.isVisible=false
    }
    fun toggleSelected(){
        // Flips the state through select or deselect, so the arrow visibility always follows
        // isSelected.
        if(isSelected)deselect()
        else select()
    }
    fun select(){
        isSelected=true
        binding.ivArrow.isVisible=true
    }
    fun setUiData(item:SnifferParseRes){

        // Only known resolution labels are shown; anything else falls back to the file extension
        val resolutionText = if (item.isVideoType&&item.mediaType!="audio_only"){
            // A resolution missing from ParseUtils.resolutionLabels falls back to the extension,
            // so an "mp4" item shows "MP4".
            item.resolution.takeIf{ParseUtils.resolutionLabels.contains(item.resolution)}
                ?:item.showExtension.uppercase()
        }else{
            item.showExtension.uppercase()
        }

        binding.ivVideoOnly.visibility=if(item.isVideoOnly) View.VISIBLE else View.GONE
        binding.tvResolution.text=resolutionText

        // A zero or negative size shows "--" instead of a formatted size; both branches hide the
        // animation view.
        if(item.fileSize<=0){
            binding.fileSizeAnim.hide()
            binding.tvFileSize.show()
            binding.tvFileSize.text="--"
        }else{
            binding.fileSizeAnim.hide()
            binding.tvFileSize.show()
            binding.tvFileSize.text=formatFileSize(item.fileSize)
        }

    }
}

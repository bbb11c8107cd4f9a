/*
 * Renders each HowToDownloadPop.Item as one page: onCreateViewHolder inflates the item layout, and
 * onBindViewHolder fills the icon, the title and either a picture or two text lines, depending on
 * whether the item has a content image.
 */
package com.quatelin.android.howdownload

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding3.ItemHowToDownloadBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.libbase.common.setTextSafe

class HowToDownloadAdapter: BaseQuickAdapter<HowToDownloadPop.Item,HowToDownloadAdapter.ItemViewHolder>() {
    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        item: HowToDownloadPop.Item?
    ) {
        item?.let { item ->
            holder.binding.apply {
                icon.setImageResource(item.icon)
                tvTitle.setTextSafe(item.title)
                // -1 is the Item default for "no content image", so the picture is hidden and the
                // text block is shown, keeping exactly one of the two visible.
                contentImg.isVisible=item.contentImg!=-1
                ltContent.isVisible=item.contentImg==-1
                if (item.contentImg!=-1){
                    contentImg.setImageResource(item.contentImg)
                }
                text1.setTextSafe(item.txt1)
                text2.setTextSafe(item.txt2)
            }
        }

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        return ItemViewHolder(parent)
    }
    /**
     * Inflates with attachToParent false because the RecyclerView attaches the root view itself.
     */
    inner class ItemViewHolder(
        parent: ViewGroup,
        val binding: ItemHowToDownloadBinding = ItemHowToDownloadBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ): RecyclerView.ViewHolder(binding.root)
}

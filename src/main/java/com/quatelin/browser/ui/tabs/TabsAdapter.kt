/*
 * Binds tab records (Label) to cards that show a favicon, a page snapshot, a title and a selected
 * state for the current tab. TabsDiffCallback decides which rows changed and emits TabsPayloads.
 * The payload overload then reloads only the images whose flags are set, and reapplies the title
 * and selection on every partial bind.
 */
package com.quatelin.browser.ui.tabs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.TabsItemBinding
import com.quatelin.libbase.common.loadImage
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libcommon.favicon.FaviconModel
import com.quatelin.libresource.R
import com.quatelin.room.bean.Label
import com.chad.library.adapter4.BaseDifferAdapter

class TabsAdapter(
    ): BaseDifferAdapter<Label, TabsAdapter.TabViewHolder>(
    TabsDiffCallback()
) {

    inner class TabViewHolder(
        parent: ViewGroup,
        val binding: TabsItemBinding = TabsItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    fun loadFavicon(imageview:ImageView,url:String) {
        FaviconModel.faviconForUrl(imageview, url, R.drawable.ic_favicon_default)
    }

    fun loadSnapshot(imageview:ImageView,snapshot:String) {
        imageview.loadImage(snapshot)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): TabViewHolder {
        return TabViewHolder(parent)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int, item: Label?) {
        // Normal binding without payloads
        item?.apply {
            loadFavicon(holder.binding.ivWebIcon,url)
            loadSnapshot(holder.binding.snapshot,snapshot)
            holder.binding.titleView.setTextSafe(title)
            // The current tab is marked through the view's selected state.
            holder.itemView.isSelected = curLabel
        }
    }

    /**
     * Different Payload Data Requires Different Parsing
     * */
    override fun onBindViewHolder(
        holder: TabViewHolder,
        position: Int,
        item: Label?,
        payloads: List<Any>
    ) {
        // With no payloads, or no item, there is nothing to merge, so the base implementation
        // handles the bind.
        if (payloads.isEmpty() || item == null) {
            super.onBindViewHolder(holder, position, item, payloads)
            return
        }

        item?.apply {
            for (payload in payloads) {
                // Payloads of any other type fail the safe cast and are skipped. When DiffUtil
                // merges several changes, each payload is applied in turn.
                val payloadData =  payload as? TabsPayloads
                payloadData?.apply {
                    // For example, a title-only change arrives as TabsPayloads(false, false): no
                    // image reloads, but the lines below still update the title and selection.
                    if(changeSnapshot){
                        loadSnapshot(holder.binding.snapshot,snapshot)
                    }
                    if(changeIcon){
                        loadFavicon(holder.binding.ivWebIcon,url)
                    }
                    holder.itemView.isSelected = curLabel
                    holder.binding.titleView.setTextSafe(title)
                }
            }

        }
    }

}

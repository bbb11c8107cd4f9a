/*
 * Renders ShareMenuEnum entries as rows with an icon and a description. onCreateViewHolder
 * inflates a ShareMenuItemBinding inside ShareMenuHolder, and onBindViewHolder copies the entry's
 * resId into the image and its descRsId into the text.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.share.binding.ShareMenuItemBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.libbase.common.setTextFromResId
import com.quatelin.libshare.enums.ShareMenuEnum

class ShareMenuAdapter : BaseQuickAdapter<ShareMenuEnum, ShareMenuAdapter.ShareMenuHolder>() {

    override fun onBindViewHolder(holder: ShareMenuHolder, position: Int, item: ShareMenuEnum?) {
        // Null items are skipped, so a recycled row keeps its earlier icon and text.
        item?.let {
            val binding = holder.binding
            binding.imgShareMenu.setImageResource(it.resId)
            binding.tvShareDesc.setTextFromResId(it.descRsId)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ShareMenuHolder = ShareMenuHolder(parent)

    /**
     * The binding defaults to a fresh inflation with attachToRoot false, leaving RecyclerView to
     * attach the row itself.
     */
    inner class ShareMenuHolder(
        parent: ViewGroup,
        val binding: ShareMenuItemBinding =
            ShareMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)
}

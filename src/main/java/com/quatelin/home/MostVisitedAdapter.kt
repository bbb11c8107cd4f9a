/*
 * Adapts MostVisitedBean records into RecyclerView cells for BaseQuickAdapter. Each holder
 * inflates its own ItemMostVisitedBinding. Binding loads the favicon for iconUrl into the icon
 * view with a one-letter text placeholder, then shows the name.
 */
package com.quatelin.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.libcommon.favicon.FaviconModel
import com.quatelin.room.bean.MostVisitedBean
import databinding.ItemMostVisitedBinding
import placeholder.TextPlaceholder

/**
 * 常用网站
 */
class MostVisitedAdapter : BaseQuickAdapter<MostVisitedBean, MostVisitedAdapter.MostVisitedHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MostVisitedHolder {
        return MostVisitedHolder(parent)
    }

    override fun onBindViewHolder(holder: MostVisitedHolder, position: Int, item: MostVisitedBean?) {
        holder.binding.apply {
            // A null item skips binding, so the cell keeps its previous content; placeholder
            // example: name "github" gives "G", an empty name gives "".
            if (item != null) {
                // 用名称首字母(大写)作为占位图标
                FaviconModel.faviconForUrl(
                    ivIcon,
                    item.iconUrl,
                    placeholderDrawable = TextPlaceholder(item.name.firstOrNull()?.toString()?.uppercase() ?: "")
                )
                tvName.text = item.name
            }
        }
    }

    /**
     * The default argument inflates the row without attaching it to parent, because RecyclerView
     * attaches itemView itself; the binding root becomes itemView.
     */
    inner class MostVisitedHolder(
        parent: ViewGroup,
        val binding: ItemMostVisitedBinding =
            ItemMostVisitedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) :
        RecyclerView.ViewHolder(binding.root)

}

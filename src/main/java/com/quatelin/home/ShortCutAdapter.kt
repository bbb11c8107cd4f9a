/*
 * Adapts ShortCut records into RecyclerView cells for BaseQuickAdapter. Each holder inflates a
 * ShortCutItemBinding. Binding picks a loadImage overload from shortCutId, passing
 * R.color.short_cut_color in both cases, then sets the name.
 */
package com.quatelin.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.libbase.bean.ShortCut
import com.quatelin.libbase.common.loadImage
import com.quatelin.libresource.R
import databinding.ShortCutItemBinding

/**
 * 快捷方式
 */
class ShortCutAdapter : BaseQuickAdapter<ShortCut, ShortCutAdapter.ShortCutHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ShortCutHolder {
        return ShortCutHolder(parent)
    }

    override fun onBindViewHolder(holder: ShortCutHolder, position: Int, item: ShortCut?) {
        holder.binding.apply {
            if (item != null) {
                // id 为 -1 时图标字段存的是整数
                if (item.shortCutId == "-1") {
                    // Requires shortCutIcon to be non-null and a decimal integer string: "42"
                    // becomes 42, while null or "abc" throws during binding.
                    shortcutIcon.loadImage(item.shortCutIcon!!.toInt(), R.color.short_cut_color)
                } else {
                    // Any other id passes the icon string unchanged to the loadImage overload that
                    // takes the nullable field.
                    shortcutIcon.loadImage(item.shortCutIcon, R.color.short_cut_color)
                }
                tvName.text = item.shortCutName
            }
        }
    }

    /**
     * Same inflation rule as the other adapter: the row is not attached to parent here, and the
     * binding root is the holder's itemView.
     */
    inner class ShortCutHolder(
        parent: ViewGroup,
        val binding: ShortCutItemBinding =
            ShortCutItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) :
        RecyclerView.ViewHolder(binding.root)

}

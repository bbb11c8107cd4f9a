/*
 * Shows one page of hot-search words as ranked rows, where the adapter position picks both the
 * rank icon and the row background and the text comes from the word's content. It has no click
 * handling of its own; the pager adapter attaches the listener.
 */
package app.hotsearch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libhttp.bean.Word
import com.quatelin.libresource.R

import search.binding.ItemHotSearchBinding

class HotSearchWordAdapter :
    BaseQuickAdapter<Word, HotSearchWordAdapter.WordViewHolder>() {

    /**
     * Indexed by adapter position, so position 0 gets ic_index_1 and only positions 0 to 9 have an
     * icon.
     */
    private val rankIcons = listOf(
        R.drawable.ic_index_1,
        R.drawable.ic_index_2,
        R.drawable.ic_index_3,
        R.drawable.ic_index_4,
        R.drawable.ic_index_5,
        R.drawable.ic_index_6,
        R.drawable.ic_index_7,
        R.drawable.ic_index_8,
        R.drawable.ic_index_9,
        R.drawable.ic_index_10
    )

    inner class WordViewHolder(
        parent: ViewGroup,
        val binding: ItemHotSearchBinding = ItemHotSearchBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(
        holder: WordViewHolder,
        position: Int,
        item: Word?
    ) {
        holder.binding.apply {
            // getOrNull gives null past index 9, so setImageResource is skipped there.
            val icon = rankIcons.getOrNull(position)
            icon?.let { iconResId ->
                ivIndex.setImageResource(iconResId)
            }
            tvName.setTextSafe(item?.content)
            root.setBackgroundResource(
                when (position + 1) {
                    1 -> R.drawable.bg_item_hot_search_1
                    2 -> R.drawable.bg_item_hot_search_2
                    3 -> R.drawable.bg_item_hot_search_3
                    else -> R.drawable.bg_item_hot_search_normal
                }
            )
        }
    }

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): WordViewHolder {
        return WordViewHolder(parent)
    }

}

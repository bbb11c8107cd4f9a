/*
 * Pages hot-search words in a ViewPager2, where each page item is a list of words. Each page's
 * holder owns a nested vertical list adapter that shows that page's words. Clicks on a word inside
 * any page go up through the holder to the clickHotSearch callback. Submitting pages also resizes
 * the pager so its height fits the longest page.
 */
package app.hotsearch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libhttp.bean.Word

import search.binding.ItemHotSearchVpBinding

class HotSearchVpAdapter(
    private val pager: ViewPager2?,
    private val clickHotSearch: (word: Word) -> Unit
) : BaseQuickAdapter<MutableList<Word>, HotSearchVpAdapter.PagerViewHolder>() {

    inner class PagerViewHolder(
        parent: ViewGroup,
        val binding: ItemHotSearchVpBinding = ItemHotSearchVpBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Each holder keeps one nested word adapter, and a recycled holder gets its new list
         * through submitWords rather than a new adapter.
         */
        private val wordAdapter = HotSearchWordAdapter().also {
            it.setOnItemClickListener(::onItemClick)
        }

        init {
            binding.recyclerView.run {
                layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
                adapter = wordAdapter
            }
        }

        fun submitWords(wordList: MutableList<Word>?) {
            wordAdapter.submitList(wordList)
        }

        private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // A null item at the clicked position ends the click without calling back.
            val clickItem = adapter.getItem(position) as Word? ?: return
            clickHotSearch(clickItem)
        }

    }

    override fun onBindViewHolder(
        holder: PagerViewHolder,
        position: Int,
        item: MutableList<Word>?
    ) {
        holder.submitWords(item)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): PagerViewHolder {
        return PagerViewHolder(parent)
    }

    override fun submitList(list: List<MutableList<Word>>?) {
        // Height is measured after super.submitList so that maxListSize reads the new items.
        super.submitList(list)
        updatePagerHeight()
    }

    /**
     * Returns the largest page size, or 0 when there are no pages, which sets the pager height to
     * 0.
     */
    fun maxListSize(): Int =
        items.maxOfOrNull { it.size } ?: 0

    fun updatePagerHeight() {
        val itemHeight = 48f.dpToPx()
        pager?.let { view ->
            val layoutParams = view.layoutParams
            // Each row counts as 48dp, so a longest page of 5 words gives a height of five times
            // the 48dp pixel value; nothing is resized when pager is null.
            layoutParams.height = itemHeight * maxListSize()
            view.layoutParams = layoutParams
        }
    }

}

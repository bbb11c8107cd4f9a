/*
 * Starts hidden, loads the ranking once when constructed, and shows the section only after a
 * non-empty list arrives; a failed or empty load keeps it hidden. Words are split into pages of
 * ten, so 23 words make pages of 10, 10 and 3, and three tabs.
 */
package com.cz.search.ui

import com.google.android.material.tabs.TabLayoutMediator
import app.hotsearch.HotSearchVpAdapter
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.show
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.Word
import com.quatelin.libhttp.http.launchAndCollect
import search.binding.ActivitySearchBinding

/**
 * The hot words of the search page: /app/hot_rank_list, ten to a page in the pager (one tab per
 * page); a tapped word is searched with its own URL. The section stays hidden without words.
 */
internal class HotSearchController(
    private val activity: BaseActivity<*>,
    private val binding: ActivitySearchBinding,
    private val performSearch: (keywords: String, url: String) -> Unit
) {
    private val pagerAdapter = HotSearchVpAdapter(binding.viewPager) { word -> onWordClick(word) }

    init {
        binding.clHotSearch.hide()
        binding.viewPager.adapter = pagerAdapter
        // The tab configurator sets nothing, so each page gets a tab without text.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()
        activity.launchAndCollect({ OkRepository.getHotRankList() }) {
            onSuccess { rank -> showWords(rank?.list.orEmpty()) }
        }
    }

    private fun showWords(words: List<Word>) {
        if (words.isEmpty()) return
        pagerAdapter.submitList(words.chunked(PAGE_SIZE).map { it.toMutableList() })
        binding.clHotSearch.show()
    }

    private fun onWordClick(word: Word) {
        // A word without a url is ignored; without content, its url is also the keyword.
        val url = word.url ?: return
        performSearch(word.content ?: url, url)
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}

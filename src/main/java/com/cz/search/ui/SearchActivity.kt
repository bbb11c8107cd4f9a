/*
 * Runs the search page: it fills the search bar from the launching intent, wires up the history
 * list and hot search, and sends every chosen query through performSearch. Typed, history and
 * hot-word searches all end in performSearch, which records the url, opens the browser and closes
 * the page. Leaving without searching posts a CancelSearchEvent on EventBus instead.
 */
package com.cz.search.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import search.binding.ActivitySearchBinding
import com.quatelin.libparseui.activity.BaseParseActivity
import data.SearchHistoryStore
import app.model.CancelSearchEvent
import org.greenrobot.eventbus.EventBus
import router.CommonRouter

class SearchActivity : BaseParseActivity<ActivitySearchBinding>(ActivitySearchBinding::inflate) {

    private var hotSearchController:HotSearchController?=null
    private var historyController:SearchHistoryController?=null
    /**
     * Empty unless the intent carried a "KEY_URL" extra; its emptiness is later passed to the
     * browser router.
     */
    private var placeholder = ""
    override fun handleIntent(intent: Intent, isNewIntent: Boolean) {
        // A missing extra becomes the empty string, so the search bar is prefilled only when a
        // non-empty value arrives.
        placeholder = intent.getStringExtra("KEY_URL")?:""
        if (placeholder.isNotEmpty()){
            binding.searchBar.setQuery(placeholder)
        }

    }
    override fun onBackPressed() {
        super.onBackPressed()
        // Back and cancel both post a fresh CancelSearchEvent, so either way out of the page sends
        // the same event.
        EventBus.getDefault().post(CancelSearchEvent())
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.searchBar.setOnCancelClickListener {
            // The event is posted before finish, so it goes out while the activity is still alive.
            EventBus.getDefault().post(CancelSearchEvent())
            finish()
        }
        binding.searchBar.getCloseButton()?.let {
            touchableViews .add(it)
        }
        binding.searchBar.showSoftInputDelayed()


        binding.searchBar.setOnEditClickListener {
            val cacheKey = binding.searchBar.getQuery().toString()
            // An empty query is ignored, so submitting a blank bar does nothing.
            if (cacheKey.isNotEmpty()){
                historyController?.exitEditMode()
                performSearch(cacheKey,cacheKey,"search","enter")
            }
        }
        // Type 1 matches the type performSearch writes to, so past searches reappear in this same
        // list.
        historyController = SearchHistoryController(
            context = this@SearchActivity,
            binding = binding.ltSearchHistory,
            lifecycleScope = lifecycleScope,
            type = 1,
            doSearch = {
                text->
                performSearch(text,text,"search","history")
            }
        ).apply {
            initSearchHistory()
        }
        hotSearchController = HotSearchController(
            activity = this@SearchActivity,
            binding = binding,
            performSearch = {
                keywords,url->
                performSearch(keywords,url ,"hot_search","hot_word")
            }
        )

        binding.scrollview.viewTreeObserver.addOnScrollChangedListener {
            // Hide the keyboard once the page has been scrolled
            if (binding.scrollview.scrollY>5){
                KeyboardUtils.hideSoftInput(this@SearchActivity)
            }
        }

    }

    private fun performSearch(query: String, url: String, from: String, functionName: String) {
        // The url, not the query, is stored in history. For typed and history searches both are
        // the same text, but a hot word stores its url.
        SearchHistoryStore.addSearchHistory(type = 1, text = url)
        CommonRouter.openBrowser(
            this@SearchActivity,
            url,
            from,
            functionName,
            placeholder.isEmpty(),
            query
        )
        // Closing here means each search leaves the search page.
        finish()
    }
}

/*
 * Shows the saved search history of one type as removable tags and runs a search when a tag is
 * tapped. The list is read from SearchHistoryStore and drawn by showHistoryTags. Edit mode, held
 * in editMode, shows the delete icons and the clear-all text, and stops taps from searching.
 * Leaving edit mode hides them again; each tag deletes itself from both the store and the layout.
 */
package com.cz.search.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.blankj.utilcode.util.ScreenUtils
import com.cz.module_search.R
import search.binding.LayoutSearchHistoryBinding
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import data.SearchHistoryStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SearchHistoryController(
    private val context: Context,
    private val binding: LayoutSearchHistoryBinding,
    private val lifecycleScope: LifecycleCoroutineScope,
    private var type: Int,
    private val doSearch: (String) -> Unit
) {

    /**
     * Read by QueryClickListener, so taps on tags are ignored while delete icons are showing.
     */
    private var editMode = false

    init {
        binding.tvCleanAll.setSingleClickListener {
            SearchHistoryStore.clearSearchHistory(type = type)
            // Reloading after clearing finds an empty list and hides the whole panel.
            initSearchHistory()
        }

        binding.ivCleanAll.setSingleClickListener {
            enterEditMode()
        }

        binding.tvDone.setSingleClickListener {
            exitEditMode()
        }
    }

    fun initSearchHistory(cb: () -> Boolean = { true }) {
        // The store is read on the calling thread; only the view updates run in the coroutine on
        // Main.
        val searchHistories = SearchHistoryStore.getSearchHistory(type)
        lifecycleScope.launch(Dispatchers.Main) {
            // cb is called only when there is history, and a false result hides the panel as if
            // the list were empty.
            if (searchHistories.isNotEmpty() && cb.invoke()) {
                binding.rootLayout.visibility = View.VISIBLE
                showHistoryTags(searchHistories)
            } else {
                binding.rootLayout.visibility = View.GONE
            }
        }
    }

    fun showHistoryTags(list: List<String>) {
        // Old tags are cleared first, so repeated calls never duplicate them.
        binding.flTab.removeAllViews()

        var leftDp = 0
        var rightDp = 0
        binding.flTab.layoutParams.let {
            if (it is ViewGroup.MarginLayoutParams) {
                leftDp = it.marginStart
                rightDp = it.marginEnd
            }
        }
        // Half of the screen width left after the margins, less 70dp. On a 1080px screen with no
        // margins and 3x density: 1080 / 2 - 210 = 330px.
        val onlyShowTwoRowMaxWidth =
            (ScreenUtils.getAppScreenWidth() - (leftDp + rightDp)) / 2 - 70f.dpToPx()

        list.forEach { item ->
            val childView = View.inflate(context, R.layout.item_search, null).also {chi->
                chi.findViewById<TextView>(R.id.tvContent).apply {
                    maxWidth = onlyShowTwoRowMaxWidth
                    text = item
                    setOnClickListener(QueryClickListener(item))
                }
                chi.findViewById<ImageView>(R.id.ivDelete).setSingleClickListener {
                    SearchHistoryStore.removeSearchHistory(type = type, text = item)
                    binding.flTab.removeView(chi)
                    if (binding.flTab.childCount == 0) {
                        // Deleting the last tag hides the panel, matching what initSearchHistory
                        // does for an empty list.
                        binding.rootLayout.hide()
                    }
                }
            }

            binding.flTab.addView(childView)
        }
    }

    /**
     * Enter edit mode, when clean all button clicked
     */
    private fun enterEditMode() {
        editMode = true
        binding.tvCleanAll.show()
        binding.tvDone.show()
        binding.ivCleanAll.hide()
        setDeleteIconsVisible(true)
    }

    /**
     * Exit edit mode
     */
    fun exitEditMode() {
        editMode = false
        binding.tvCleanAll.hide()
        binding.tvDone.hide()
        binding.ivCleanAll.show()
        setDeleteIconsVisible(false)
    }

    private fun setDeleteIconsVisible(show: Boolean) {
        val childCount = binding.flTab.childCount
        // Every child comes from item_search, so each one has an ivDelete icon.
        for (child in 0 until childCount) {
            binding.flTab.getChildAt(child).findViewById<ImageView>(R.id.ivDelete).let {
                if (show) it.show() else it.hide()
            }
        }
    }

    /**
     * Redraws the tags directly without changing the panel's visibility.
     */
    fun refreshHistory() {
        val searchHistories = SearchHistoryStore.getSearchHistory(type)
        showHistoryTags(searchHistories)
    }

    inner class QueryClickListener(val query: String) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (query.isNotEmpty() && !editMode) {
                // Edit mode is reset before the search starts.
                exitEditMode()
                doSearch.invoke(query)
            }
        }
    }

}

/*
 * Drives a cloud-file search screen made of a search box, a list of past searches, a grid of
 * category shortcuts and a result fragment that stays hidden until a keyword is typed or a
 * shortcut or history entry is picked. The intent's "type" extra sets initialType, which decides
 * whether the screen opens on a category page or on an empty box with the keyboard raised. The
 * searchActive flag is set by shortcut and history picks and cleared by cancel or a new intent,
 * and it changes how clearing the text and pressing cancel behave. Selection callbacks from
 * Listener swap the search box for the selection bar and keep its count and select-all labels
 * current.
 */
package com.quatelin.cloud.search

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.LogUtils
import com.cz.search.ui.SearchHistoryController
import com.quatelin.cloud.databinding.ActivityCloudSearchBinding
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import com.quatelin.libbase.widget.CustomSearchView
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libresource.R
import data.SearchHistoryStore

class CloudSearchActivity : BaseParseActivity<ActivityCloudSearchBinding>(ActivityCloudSearchBinding::inflate),
    Listener {

    /**
     * Created and attached in initView, and every listener registered there reads it, so it must
     * exist before any of them can fire.
     */
    private lateinit var resultFragment: CloudSearchResultMainFragment

    /**
     * Nullable because it is built partway through initView, and calls on it are skipped while it
     * is still null.
     */
    private var historyController: SearchHistoryController? = null

    private var searchActive = false  //当前是否处于搜索中
    /**
     * -1 is the default when the intent carries no "type" extra and means no category was
     * requested.
     */
    private var initialType = -1  //本次搜索的类型


    /**
     * Every new intent resets searchActive, and without a "type" extra the keyboard is raised so
     * the user can type at once.
     */
    override fun handleIntent(intent: Intent, isInitial: Boolean) {
        searchActive = false
        initialType = intent.getIntExtra("type", -1)
        if (initialType == -1) {
            expandSearchView()
        }
    }


    override fun onBackPressed() {
        // While the category bar is visible, back is consumed and handed to the result fragment
        // instead of closing the screen.
        if (binding?.ltCategories?.isVisible == true) {
            resultFragment.enableAndRefresh()
            return
        }
        super.onBackPressed()
    }

    override fun initView(savedInstanceState: Bundle?) {
        resultFragment = CloudSearchResultMainFragment()
        // The fragment is added hidden so it can already receive keywords before it is shown.
        FragmentUtils.add(supportFragmentManager, resultFragment, com.quatelin.cloud.R.id.ftContainer)
        FragmentUtils.hide(resultFragment)

        //封装搜索框组件中取消点击
        binding.searchView.setOnCancelClickListener(object : CustomSearchView.OnCancelClickListener {
            override fun onCancel() {
                // After a shortcut or history pick, the first press clears the box and returns to
                // the search home; otherwise the press closes the screen.
                if (searchActive) {
                    searchActive = false
                    binding.searchView.clearInput(false)
                    exitSearchMode()
                } else {
                    finish()
                }
            }
        })
        //封装搜索框组件中搜索点击
        binding.searchView.setOnEditClickListener(object : CustomSearchView.OnEditClickListener {
            override fun onEditClick() {
                val keyWord = binding.searchView.getQuery().toString()
                // Empty submits are ignored, and this path passes no trackKey, so nothing is
                // reported.
                if (keyWord.isNotEmpty()) {
                    historyController?.exitEditMode()
                    performSearch(keyWord)
                }
            }
        })

        binding.searchView.getCloseButton()?.let {
            touchableViews.add(it)
        }

        binding.searchView.setHint(getString2(R.string.str_search_cloud_files))

        // 设置搜索框的文字变化监听器
        binding.searchView.setTextChangeListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(key: String?): Boolean {
                LogUtils.eTag(TAG, "搜索关键字：$key")
                // The fragment receives every key, the empty one included, before visibility is
                // decided.
                resultFragment.setSearchKey(key ?: "")
                if (!key.isNullOrEmpty()) {
                    // Only typing outside an active search is reported, and showResultFragment
                    // reports only when it first reveals the fragment, so typing "ab" reports
                    // once, on "a".
                    val trackKey = if (!searchActive) "keywords" else null
                    showResultFragment(trackKey)
                } else {
                    //清空了搜索关键字
                    if (!searchActive && initialType == -1) {
                        exitSearchMode()
                    }
                }
                return true
            }

        })

        //处理历史搜索控制器
        historyController = SearchHistoryController(
            context = this,
            binding = binding.ltSearchHistory,
            lifecycleScope = lifecycleScope,
            type = 2
        ) { keyword ->
            searchActive = true
            // searchActive is set before the text changes, so onQueryTextChange does not report
            // "keywords" and the pick is reported as "history" instead.
            binding.searchView.searchEditText.setTextSafe(keyword)
            performSearch(keyword, "history")
        }
        historyController?.initSearchHistory {
            initialType == -1
        }

        initCategoryChips()

        //进入页面，处理带有分类的搜索标识
        if (initialType != -1) {
            // A requested category skips the history view and passes the type straight to
            // jumpToPage.
            resultFragment.jumpToPage(initialType)
            showResultFragment()
            expandSearchView()
        } else {
            binding.searchView.requestSearchFocus()
        }

        initActionViews()
    }

    private fun expandSearchView() {
        binding.searchView.showSoftInputDelayed()
    }

    private fun initActionViews() {
        binding.tvSelectionCount.setTextSafe(getString2(R.string.item_select_count, 0))
        binding.tvSelectAll.setSingleClickListener {
            resultFragment.refreshCurrentPage()
        }
        binding.tvSearchCancel.setSingleClickListener {
            resultFragment.enableAndRefresh()
        }
    }

    private fun initCategoryChips() {
        // Each Triple is (type id, label, icon), the type is the value later handed to jumpToPage,
        // and list order is display order, so 3 appears before 2.
        val chipData = mutableListOf<Triple<Int, String, Int>>()

        chipData.add(
            Triple(
                1,
                getString2(R.string.str_folders),
                R.drawable.ic_search_folders
            )
        )

        chipData.add(
            Triple(
                3,
                getString2(R.string.cloud_file_videos),
                R.drawable.ic_search_videos
            )
        )

        chipData.add(
            Triple(
                2,
                getString2(R.string.str_images),
                R.drawable.ic_search_images
            )
        )

        chipData.add(
            Triple(
                4,
                getString2(R.string.str_audio),
                R.drawable.ic_search_audio
            )
        )
        chipData.add(
            Triple(
                5,
                getString2(R.string.str_document),
                R.drawable.ic_search_document
            )
        )

        chipData.add(
            Triple(
                6,
                getString2(R.string.str_other),
                R.drawable.ic_search_other
            )
        )

        // Clearing first keeps a repeated call from duplicating chips.
        binding.chipContainer.removeAllViews()
        binding.chipContainer.setChildHorizontalSpacing(16f.dpToPx())
        binding.chipContainer.setChildVerticalSpacing(16f.dpToPx())

        chipData.forEach { (type, text, iconRes) ->
            val chipView =
                View.inflate(this, com.quatelin.cloud.R.layout.item_cloud_search, null).apply {
                    val tvContent = findViewById<TextView>(com.quatelin.cloud.R.id.tvContent)
                    tvContent.setTextSafe(text)
                    tvContent.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(tvContent.context, iconRes),
                        null,
                        null,
                        null
                    )

                    tvContent.setSingleClickListener {
                        LogUtils.eTag(TAG, "点击了搜索快捷入口：$type")
                        // Tapping the chip with type 3, for example, sets searchActive, shows the
                        // results with "shortcut_button" tracking, jumps to page 3 and drops
                        // keyboard focus, leaving the typed text as it was.
                        searchActive = true
                        showResultFragment("shortcut_button")
                        resultFragment.jumpToPage(type)
                        clearSearchText()
                    }
                }

            binding.chipContainer.addView(chipView)
        }
    }

    /**
     * 处理多选模式切换，并控制相关 UI 显示/隐藏
     * 这里要控制 UI 显示和隐藏
     */
    override fun setSelectionMode(enabled: Boolean) {
        // Enabling shows the search box and hides ltCategories; disabling reverses this and resets
        // the labels to select all and a count of zero.
        if (enabled) {
            binding?.searchView?.show()
            binding?.ltCategories?.hide()
        } else {
            binding?.searchView?.makeInvisible()
            binding?.ltCategories?.show()
            binding?.tvSelectAll?.text = getString2(R.string.select_all)
            binding?.tvSelectionCount?.setTextSafe(getString2(R.string.item_select_count, 0))
        }
    }

    /**
     * 取消搜索，回搜索主界面
     */
    private fun exitSearchMode() {
        // Hides the results, resets them to the first page, reloads the history and raises the
        // keyboard again for a new keyword.
        FragmentUtils.hide(resultFragment)
        resultFragment.resetToFirstPage()
        historyController?.initSearchHistory { initialType == -1 }
        binding.ltCloudSearch.show()
        expandSearchView()
    }

    private fun clearSearchText() {
        binding.searchView.clearFocusAndHideKeyboard()
    }

    private fun showResultFragment(trackKey: String? = null) {
        binding.ltSearchHistory.root.hide()
        binding.ltCloudSearch.hide()
        // Tracking is tied to the hidden-to-shown change, so repeated calls while the fragment is
        // visible report nothing.
        if (!resultFragment.isVisible) {
            trackKey?.let {
                PostTrackUtil.cloudFilesSearch(it)
            }
            FragmentUtils.show(resultFragment)
        }
    }

    /**
     * 点击了搜索按钮，执行搜索操作
     * @param keyword 关键字
     * @param trackKey 跟踪关键字
     */
    private fun performSearch(keyword: String, trackKey: String? = null) {
        LogUtils.eTag(TAG, "点击了搜索：$keyword")
        // Saved under type 2, after which the controller is refreshed to list the new keyword and
        // the keyboard is dismissed.
        SearchHistoryStore.addSearchHistory(2, keyword)
        historyController?.refreshHistory()
        clearSearchText()
        trackKey?.let {
            PostTrackUtil.cloudFilesSearch(it)
        }
    }

    override fun updateSelectAllText(selectAll: Boolean) {
        // Chooses the label from the flag the fragment passes in, deselect all when it is true and
        // select all otherwise.
        if (selectAll) {
            binding?.tvSelectAll?.text = getString2(R.string.deselect_all)
        } else {
            binding?.tvSelectAll?.text = getString2(R.string.select_all)
        }
    }

    override fun onSelectionCountChanged(size: Int) {
        // Counts above one use the plural string, while 0 and 1 use the singular, so 3 formats
        // items_select_count with "3".
        if (size > 1) {
            binding?.tvSelectionCount?.setTextSafe(getString2(R.string.items_select_count, size.toString()))
        } else {
            binding?.tvSelectionCount?.setTextSafe(getString2(R.string.item_select_count, size.toString()))
        }
    }

    companion object {
        const val TAG = "云盘搜索"
    }

}

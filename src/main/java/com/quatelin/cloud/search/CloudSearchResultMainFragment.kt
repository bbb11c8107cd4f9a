/*
 * Hosts a seven-page ViewPager2 of CloudSearchResultFragment pages, one per file category, with a
 * TabLayout whose custom tab labels are recolored to show three things: selection, whether a page
 * reported results, and whether select mode is on. Each page is created with this fragment as its
 * Listener and pulls the keyword and sort type from it, while keyword and sort changes reach pages
 * only as EventBus events. tabSelectedStates, filled by updateResultCount, is shared by the tab
 * listener and setSelectMode so both pick the same colors. A page requested before the views exist
 * is kept in pendingPage and applied once initView builds the tabs.
 */
package com.quatelin.cloud.search

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.cloud.databinding.FragmentSearchCloudResultBinding
import app.cloud.databinding.LayoutSearchTabBinding
import app.listpopup.SortPopup
import app.prefs.AppPrefs
import event.FileSearchEvent
import event.FileSortChangeEvent
import cloud.nortatec.CloudUtils
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quatelin.libbase.base.BaseFragment
import com.quatelin.libbase.common.getString2
import com.quatelin.libresource.R
import org.greenrobot.eventbus.EventBus

class CloudSearchResultMainFragment : BaseFragment<FragmentSearchCloudResultBinding>(FragmentSearchCloudResultBinding::inflate),
    CloudSearchResultFragment.Listener {

    /**
     * Page to open when setupTabs runs; written by selectPage only while selectionLocked is false,
     * and reset to 0 after it is applied.
     */
    private var pendingPage: Int = 0
    /**
     * Created on the first onBack and reused afterwards, so only one popup instance exists.
     */
    private var filterPopup: SortPopup? = null
    /**
     * Set by onPrepare; once true, selectPage still moves the pager but stops recording
     * pendingPage.
     */
    private var selectionLocked = false
    /**
     * Maps tab index to whether that page last reported results, which decides main_text_color
     * versus sub_text_color for unselected tabs; setupTabs seeds all seven tabs with false.
     */
    private val tabSelectedStates = mutableMapOf<Int, Boolean>()
    private var searchKey: String = ""

    inner class ParentCallback(
        fm: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fm, lifecycle) {

        /**
         * Every page gets this fragment as its Listener, which is how pages read the keyword and
         * sort type and report their counts back.
         */
        override fun createFragment(position: Int): Fragment =
            CloudSearchResultFragment.newInstance(position,this@CloudSearchResultMainFragment)

        /**
         * Must match the seven titles and the 0..6 tab loop in setupTabs; getPageFragment also
         * relies on the default item id being the position.
         */
        override fun getItemCount(): Int = 7
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTabs() {
        val titles = arrayOf(getString2(
            R.string.all), getString2(
            R.string.str_folders), getString2(
            R.string.str_images), getString2(
            R.string.cloud_file_videos), getString2(
            R.string.str_audio), getString2(
            R.string.str_document), getString2(
            R.string.str_other))

        binding?.let { vb ->
            vb.viewPager.adapter = ParentCallback(
                childFragmentManager, lifecycle
            )

            vb.viewPager.isUserInputEnabled = true
            // A limit of seven with seven pages keeps every page attached, so getPageFragment can
            // find any page and each page can report its result count.
            vb.viewPager.offscreenPageLimit = 7

            TabLayoutMediator(vb.tabLayout, vb.viewPager) { tab, position ->
                applyTabTitle(titles,tab, position)
            }.attach()

            // Runs after attach because the mediator creates the tabs. Tab 0 starts in main_color
            // because the pager starts at item 0.
            for (index in 0..6) {
                val tab = vb.tabLayout
                    .getTabAt(index)
                tab?.customView = createTabView(index,titles[index])
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // An empty tooltip text clears the long-press tooltip on the tab view.
                    tab?.view?.tooltipText = ""
                }
                tabSelectedStates[index] = false
            }

            // Registered before setCurrentItem, so a non-zero pendingPage recolors both the old
            // tab 0 and the newly selected tab.
            vb.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab.setTabTextColor(R.color.main_color)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // A null tab gives a null key, the lookup returns null, and the label falls to
                    // sub_text_color.
                    if (tabSelectedStates[tab?.position] == true) {
                        tab.setTabTextColor(R.color.main_text_color)
                    } else {
                        tab.setTabTextColor(R.color.sub_text_color)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            // Example: selectPage(3) before initView leaves pendingPage at 3, so the pager opens
            // on the fourth tab and pendingPage goes back to 0.
            vb.viewPager.setCurrentItem(pendingPage, false)
            pendingPage = 0
        }
    }

    private fun applyTabTitle(
        titles: Array<String>,
        tab: TabLayout.Tab,
        position: Int
    ) { tab.setText(titles[position]) }

    private fun createTabView(position: Int, title: String): View {
        // Inflated against the root only for layout params, not attached; binding must be
        // non-null, which holds because setupTabs calls this inside binding?.let.
        val itemView = LayoutSearchTabBinding.inflate(
            LayoutInflater.from(context), binding!!.root, false
        )

        if (position == 0) {
            itemView.tvTab.setText(title)
            itemView.tvTab.setTextColor(ColorUtils.getColor(R.color.main_color))
        } else {
            itemView.tvTab.setText(title)
            itemView.tvTab.setTextColor(ColorUtils.getColor(R.color.sub_text_color))
        }
        return itemView.root
    }

    fun setSearchKey(key: String) {
        searchKey = key
        // Pages are not called directly; they react to the event and read the new key through
        // getKeyword.
        EventBus.getDefault().post(FileSearchEvent())
    }

    fun jumpToPage(position: Int) {
        selectPage(position)
    }

    /**
     * Forwards toggleSelectAll to the visible page, and does nothing if that page's fragment isn't
     * attached.
     */
    fun refreshCurrentPage() {
        binding?.let { vb ->
            getPageFragment(vb.viewPager.currentItem)?.toggleSelectAll()
        }
    }

    fun resetToFirstPage() {
        // Uses the default smooth scroll, unlike selectPage.
        binding?.viewPager?.setCurrentItem(0)
    }

    fun enableAndRefresh() {
        setSelectMode(true)
        binding?.let { vb ->
            getPageFragment(vb.viewPager.currentItem)?.showResultList()
        }
    }


    fun selectPage(position: Int) {
        // While binding is null only the pendingPage assignment takes effect.
        binding?.viewPager?.setCurrentItem(position, false)
        if (!selectionLocked) {
            pendingPage = position
        }
    }

    override fun onPrepare() {
        selectionLocked = true
    }

    /**
     * False disables swiping and tab clicks and grays the indicator and every label with
     * color_line; true restores them and reapplies the selected, has-results or no-results color
     * to each tab.
     */
    override fun setSelectMode(selectMode: Boolean) {
        binding?.let { vb ->
            if (selectMode) {
                vb.viewPager?.isUserInputEnabled = true
                vb.tabLayout?.setSelectedTabIndicatorColor(ColorUtils.getColor(R.color.main_color))
            } else {
                vb.viewPager?.isUserInputEnabled = false
                vb.tabLayout?.setSelectedTabIndicatorColor(ColorUtils.getColor(R.color.color_line))
            }
            for (index in 0 until vb.tabLayout.tabCount) {
                val tab = vb.tabLayout.getTabAt(index)
                tab?.view?.isEnabled = selectMode
                if (selectMode) {
                    if (tab != null && tab.isSelected) {
                        tab.setTabTextColor(R.color.main_color)
                    } else {
                        if (tabSelectedStates[index] == true) {
                            tab.setTabTextColor(R.color.main_text_color)
                        } else {
                            tab?.setTabTextColor(R.color.sub_text_color)
                        }
                    }
                } else {
                    tab?.setTabTextColor(R.color.color_line)
                }
            }
        }
    }

    private fun getPageFragment(position: Int): CloudSearchResultFragment? {
        // ViewPager2's FragmentStateAdapter tags its fragments "f" + item id
        val tag = "f$position"
        val fragment = childFragmentManager.findFragmentByTag(tag)
        return fragment as? CloudSearchResultFragment
    }

    /**
     * Opens the sort popup; a choice is saved as a single code in AppPrefs.searchSortType and then
     * announced with FileSortChangeEvent.
     */
    override fun onBack() {
        activity?.let { ctx ->
            if (filterPopup == null) {
                filterPopup = SortPopup(
                    ctx, AppPrefs.searchSortType,
                    false
                ) { sortType, sortOrder ->
                    AppPrefs.searchSortType =
                        CloudUtils.getSortTypeCode(sortType, sortOrder)
                    EventBus.getDefault().post(FileSortChangeEvent(true))
                }
            }
            filterPopup?.showPopupWindow()
        }
    }

    /**
     * Does nothing for a null tab or for a tab without a custom view.
     */
    private fun TabLayout.Tab?.setTabTextColor(colorRes: Int) {
        if (this != null && customView != null) {
            customView?.findViewById<TextView>(com.quatelin.cloud.R.id.tvTab)?.setTextColor(
                ColorUtils.getColor(colorRes)
            )
        }
    }

    override fun getSortType(): Int {
        return AppPrefs.searchSortType
    }

    override fun getKeyword(): String {
        return searchKey
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupTabs()
    }

    /**
     * Example: page 3 reports true while tab 0 is selected, so tab 3 turns main_text_color; if tab
     * 3 were selected it would stay main_color, and the stored flag applies once it loses
     * selection.
     */
    override fun updateResultCount(position: Int, hasResult: Boolean) {
        tabSelectedStates[position] = hasResult
        val tab = binding?.tabLayout?.getTabAt(position)
        if (tab != null && !tab.isSelected) {
            if (hasResult) {
                tab.setTabTextColor(R.color.main_text_color)
            } else {
                tab.setTabTextColor(R.color.sub_text_color)
            }
        } else {
            tab?.setTabTextColor(R.color.main_color)
        }
    }
}

/*
 * Hosts two fragments in one container, a browser page and a tab-list page, and flips between them
 * by swapping the visible fragment, the matching top bar and the system bar colors. Intent extras
 * choose the starting page and give a URL to open, either in a new tab or the current one. An
 * activity-scoped TabViewModel supplies the tab list, the selected tab and the delete states, and
 * its observers update the tab-count badge, page changes and delete controls. Deleting all tabs
 * takes two taps: the first slides out a confirm label, the second sets loadingFlag.
 */
package com.quatelin.browser.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import app.binding.ActivityBrowserBinding
import com.quatelin.browser.ui.tabs.TabListFragment
import com.quatelin.browser.ui.viewmodel.TabViewModel
import com.quatelin.libbase.util.UrlUtils
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.room.bean.Label
import app.floating.event.BlueDotAnimalEvent
import app.model.CancelSearchEvent
import app.model.TabCloseEvent
import router.CommonRouter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BrowserActivity :
    BaseParseActivity<ActivityBrowserBinding>(ActivityBrowserBinding::inflate) {

    /**
     * Assigned in initView; all observers and finishIfNoTabs read it, so none of them can run
     * before initView.
     */
    private lateinit var viewModel: TabViewModel
    private var browserFragment: BrowserFragment? = null
    /**
     * Set to true on every switch to the browser page and never set back to false, so it records
     * whether the browser page has been shown at least once; the back handlers use it to choose
     * between finishing and returning to the browser.
     */
    private var browserBarShown = false
    private var tabListFragment: TabListFragment? = null
    /**
     * True between the first and second tap on ltDelTab; every reset path clears it.
     */
    private var inDeleteMode = false
    private var url = ""
    private var keywords = ""
    private var visitType = ""
    private var searchType = ""
    private var isNewTab = true
    var browserShown = true

    // Switches bars, fragments and system bar colors between the browser page and the tab list page.
    private fun refreshPageState() {
        if (browserShown) {
            browserBarShown = true
            binding.clBrowserBar.show()
            binding.clTabListBar.hide()
            FragmentUtils.showHide(browserFragment!!, tabListFragment!!)
            ImmersionBar.with(this@BrowserActivity, false).apply {
                statusBarColor(com.quatelin.libresource.R.color.color_white)
                navigationBarColor(com.quatelin.libresource.R.color.color_white)
                init()
            }
        } else {
            binding.clBrowserBar.hide()
            binding.clTabListBar.show()
            FragmentUtils.showHide(tabListFragment!!, browserFragment!!)
            ImmersionBar.with(this@BrowserActivity, false).apply {
                statusBarColor("#FFF8F8F8")
                navigationBarColor("#FFF8F8F8")
                init()
            }
        }
    }

    /**
     * A null labelList value counts as having tabs, so the activity stays open until an empty list
     * has actually been posted.
     */
    private fun finishIfNoTabs(): Boolean {
        if (viewModel.labelList.value?.isEmpty() == true) {
            finish()
            return true
        }
        return false
    }

    /**
     * Returns with no effect while either fragment is null, because refreshPageState dereferences
     * both with !!. Delete mode is cleared without animation first, so it never carries over to
     * the other page.
     */
    private fun switchPage(showBrowser: Boolean) {
        if (tabListFragment == null || browserFragment == null) return
        resetDelTab(false)
        browserShown = showBrowser
        refreshPageState()
        if (showBrowser) {
            browserFragment?.setTransitionRect(tabListFragment?.getCurrentTabRect())
            browserFragment?.playBrowserTransIn()
        } else {
            // Going to the tab list captures the current WebView as a bitmap for the preview; only
            // a non-null bitmap is saved through the view model. With no WebView or label, no
            // preview is shown.
            val webView = browserFragment?.getCurrentTab()?.webView
            if (webView != null) {
                val label = browserFragment?.getCurrentLabel()
                if (label != null) {
                    val bitmap = browserFragment?.viewToBitmap(webView)
                    if (bitmap != null) {
                        tabListFragment?.showPreview(label, bitmap)
                        viewModel.saveSnapshot(bitmap, label)
                    } else {
                        tabListFragment?.showPreview(label, null)
                    }
                }
            }
        }
    }

    /**
     * The animated path swaps the icon back to the default only in withEndAction, after the 200 ms
     * slide. The instant path sets the same end state at once: icon at 0, label parked 100 px to
     * the right and transparent, which matches the initial state set in initView.
     */
    private fun resetDelTab(animate: Boolean) {
        inDeleteMode = false
        val binding = binding
        if (animate) {
            binding.ivDeleteAll.animate().translationX(0f).setDuration(200).start()
            binding.tvDeleteAll.animate()
                .translationX(100f)
                .setDuration(200)
                .withEndAction { resetDelIcon() }
                .start()
            binding.tvDeleteAll.animate().alpha(0f).setDuration(200).start()
        } else {
            binding.ivDeleteAll.setImageResource(com.quatelin.libresource.R.drawable.ic_browser_del_selector)
            binding.ivDeleteAll.translationX = 0f
            binding.tvDeleteAll.translationX = 100f
            binding.tvDeleteAll.alpha = 0f
        }
    }

    private fun resetDelIcon() {
        binding.ivDeleteAll.setImageResource(com.quatelin.libresource.R.drawable.ic_browser_del_selector)
    }

    override fun handleIntent(
        intent: Intent,
             fromNewIntent: Boolean
    ) {
        // Missing string extras become empty strings, and both boolean extras default to true.
        browserShown = intent.getBooleanExtra("key_browser_show", true)
        url = intent.getStringExtra("KEY_URL") ?: ""
        keywords = intent.getStringExtra("keywords") ?: ""
        visitType = intent.getStringExtra("visitType") ?: ""
        searchType = intent.getStringExtra("searchType") ?: ""
        isNewTab = intent.getBooleanExtra("key_is_new_tab", true)
        // The search is tracked only when searchType is non-empty, with the URL passed through
        // formatUrl.
        if (searchType.length > 0) {
            PostTrackUtil.search(
                searchType,
                keywords,
                UrlUtils.formatUrl(url)
            )
        }
        switchPage(browserShown)
        // A URL is opened only for intents after the first and only when it is not blank. A new
        // tab is passed as a TabCloseEvent with eventType 2, carrying a Label marked current,
        // stamped with the current time and holding the formatted URL.
        if (fromNewIntent && url.isNotBlank()) {
            if (isNewTab) {
                browserFragment?.onAddTab(
                    TabCloseEvent().apply {
                        eventType = 2
                        label = Label().apply {
                            curLabel = true
                            createTime = System.currentTimeMillis()
                            url = UrlUtils.formatUrl(this@BrowserActivity.url)
                        }
                    }
                )
            } else {
                browserFragment?.loadUrlInCurrentTab(UrlUtils.formatUrl(url))
            }
        }
        // The source type is updated on every later intent, even when no URL is opened.
        if (fromNewIntent) {
            browserFragment?.setSourceType(visitType)
        }
    }

    /**
     * On the browser page the fragment gets first chance; if it does not consume back, default
     * handling runs. If it does consume it, browserShown is still true, so neither branch below
     * runs. On the tab list, the activity closes if the browser page was never shown. Otherwise it
     * returns to the browser while tabs remain, and finishes once the list is empty.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        if (browserShown) {
            val fragment = browserFragment
            if (fragment != null && !fragment.onBackPressed()) {
                super.onBackPressed()
                return
            }
        }
        if (!browserShown && !browserBarShown) {
            super.onBackPressed()
        } else if (!browserShown && !finishIfNoTabs()) {
            switchPage(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen cancels a half-finished delete, with animation.
        resetDelTab(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (browserFragment != null) {
            // Keeping the fragment references lets initView reuse these instances after recreation
            // instead of building new ones.
            supportFragmentManager.putFragment(outState, "browserFragment", browserFragment!!)
        }
        if (tabListFragment != null) {
            supportFragmentManager.putFragment(outState, "tabListFragment", tabListFragment!!)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlueDotAnimalDone(event: BlueDotAnimalEvent) {
        // The parabola ends 26 dp from the container's right edge and halfway down a 54 dp band.
        // For example, if 26f.dpToPx() gives 78 and the container is 1080 px wide, targetX is
        // 1002. The start point from the event is shifted down by 44 dp; with no point, the
        // animation starts from the center.
        val targetX: Float = (binding.flContainer.width - 26f.dpToPx()).toFloat()
        val targetY: Float = 54f.dpToPx() / 2f
        event.point?.let {
            binding.parabolaView.startAnimation(it.x.toFloat(), it.y.toFloat() + 44f.dpToPx(), targetX, targetY)
        } ?: binding.parabolaView.startFromCenter(targetX, targetY)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelSearchEvent(cancelSearchEvent: CancelSearchEvent) {
        finishIfNoTabs()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        viewModel = ViewModelProvider(this).get(TabViewModel::class.java)
        // After recreation, the fragments saved in onSaveInstanceState are looked up first; new
        // ones are built only when a lookup returns null.
        if (savedInstanceState != null) {
            browserFragment = supportFragmentManager.getFragment(
                savedInstanceState,
                "browserFragment"
            ) as BrowserFragment?
            tabListFragment = supportFragmentManager.getFragment(
                savedInstanceState,
                "tabListFragment"
            ) as TabListFragment?
        }
        if (browserFragment == null) {
            // Uses whatever url and visitType handleIntent has stored by now, and empty strings
            // otherwise.
            browserFragment = BrowserFragment.newInstance(url, visitType)
        }
        if (tabListFragment == null) {
            tabListFragment = TabListFragment()
        }
        // Both fragments share flContainer; refreshPageState then decides which one is visible.
        FragmentUtils.add(
            supportFragmentManager,
            browserFragment!!,
            com.quatelin.browser.R.id.flContainer
        )
        FragmentUtils.add(
            supportFragmentManager,
            tabListFragment!!,
            com.quatelin.browser.R.id.flContainer
        )
        refreshPageState()
        binding.ivBack.setSingleClickListener {
            val fragment = browserFragment
            if (fragment != null && !fragment.onBackPressed()) finish()
        }
        // Mirrors the tab-list branch of onBackPressed.
        binding.ivTabListBack.setSingleClickListener {
            if (!browserBarShown) {
                finish()
            } else if (!finishIfNoTabs() ) {
                switchPage(true)
            }
        }
        binding.ivCloudFile.setSingleClickListener {
            CommonRouter.openCloudTab(this@BrowserActivity)
        }
        binding.ivHome.setSingleClickListener {
            CommonRouter.openCloudSearch(this@BrowserActivity)
        }
        binding.tvTabsCount.setSingleClickListener {
            switchPage(!browserShown)
        }
        binding.ivAddTab.setSingleClickListener {
            CommonRouter.openSearch(this@BrowserActivity)
            // The switch back to the browser is delayed by 1000 ms after the search screen is
            // opened.
            binding.ivAddTab.postDelayed({ switchPage(true) }, 1000L)
        }
        binding.tvDeleteAll.alpha = 0f
        binding.tvDeleteAll.translationX = 100f
        binding.ltDelTab.setSingleClickListener {
            if (!inDeleteMode) {
                inDeleteMode = true
                binding.ivDeleteAll.setImageResource(com.quatelin.libresource.R.drawable.ic_browser_del_red)
                // The icon slides left by the label's width minus 24 dp. For example, with a 200
                // px label and 24 dp equal to 72 px, it moves 128 px while the label slides from
                // 100 px to 0 and fades in.
                val translateX = (binding.tvDeleteAll.width + SizeUtils.dp2px(-24f)).toFloat()
                binding.ivDeleteAll.animate().translationX(-translateX).setDuration(200).start()
                binding.tvDeleteAll.animate().translationX(0f).setDuration(200).start()
                binding.tvDeleteAll.animate().alpha(1f).setDuration(200).start()
            } else {
                viewModel.loadingFlag.value = true
                resetDelTab(true)
            }
        }
        // Tapping anywhere else on the root cancels delete mode.
        binding.root.setOnClickListener {
            resetDelTab(true)
        }
        // Choosing a tab switches pages directly rather than through switchPage, so no snapshot is
        // taken and delete mode is not reset here. The chosen label is then passed to removeLabel.
        viewModel.selectedLabel.observe(
            this@BrowserActivity,
            { selectedLabel ->
                browserShown = true
                refreshPageState()
                browserFragment?.setTransitionRect(tabListFragment?.getCurrentTabRect())
                browserFragment?.playBrowserTransIn()
                browserFragment?.removeLabel(selectedLabel)
            }
        )
        viewModel.labelList.observe(
            this@BrowserActivity,
            { labels ->
                if (labels.size > 99) {
                    binding.tvTabsCount.text = ""
                    binding.ivTabsCountBg.setBackgroundResource(com.quatelin.libresource.R.mipmap.ic_tabs_count_more_bg)
                } else {
                    binding.tvTabsCount.text = labels.size.toString()
                    binding.ivTabsCountBg.setBackgroundResource(com.quatelin.libresource.R.mipmap.ic_tabs_count_bg)
                }
            }
        )
        viewModel.deleteFlag.observe(
            this@BrowserActivity,
            { isEditable ->
                resetDelTab(true)
            }
        )
        viewModel.deleteAllState.observe(
            this@BrowserActivity,
            { deleteAllState ->
                binding.ivDeleteAll.isEnabled = deleteAllState
                binding.ltDelTab.isEnabled = deleteAllState
            }
        )
    }
}

/*
 * Keeps the browser's tabs as OkWebView views keyed by each Label's createTime, with at most 30
 * live views held in a TabCache. A view pushed out of the cache has its state saved in
 * bundleTabInitMap, and that saved state is used when the tab is later rebuilt. Labels are stored
 * through TabViewModel, and tabList, set by initializeTabs, answers position lookups. BundleStore
 * fills the saved states at construction, and saveTabs writes them back. TabLifeListeners hear
 * when a view is created and when one is evicted, deleted or destroyed in bulk.
 */
package com.quatelin.browser.core

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.quatelin.browser.core.bundle.BundleStore
import com.quatelin.browser.ui.viewmodel.TabViewModel
import com.quatelin.room.bean.Label
import browser.settings.BrowserSettings

class TabsManager(
    private val context: Context,
    private val uiController: WebViewEventListener,
    private val tabViewModel: TabViewModel,
) {
    var currentTab: OkWebView? = null
        private set
    private var tabList: List<Label>? = null
    /**
     * Runs when a put exceeds 30 views and receives the least recently used view. Its state is
     * saved under createTime so getTabInitializer restores it later, then listeners are told it is
     * hidden and the view is destroyed. The lambda only reads the maps declared below it when an
     * eviction happens, which is after construction.
     */
    private var tabCache =
        TabCache<OkWebView> { _: Long, tab: OkWebView ->
            LogUtils.dTag(LOGTAG, "removeCache: " + tab.label)
            bundleTabInitMap[tab.label.createTime] =
                BundleInitializer(tab.saveState())
            for (tabLifeListener in tabLifeListeners.values) {
                tabLifeListener.onTabHidden(tab)
            }
            tab.destroy()
        }
    private val tabLifeListeners: MutableMap<String?, TabLifeListener> =
        LinkedHashMap<String?, TabLifeListener>()
    private val bundleTabInitMap: HashMap<Long?, BundleInitializer> =
        HashMap<Long?, BundleInitializer>()

    private var initialized: Boolean = false

    init {
        // Each retrieved pair maps a label createTime to its saved initializer.
        BundleStore.instance.retrieve {
            for (pair in it) {
                bundleTabInitMap.put(pair.first, pair.second)
            }
            LogUtils.eTag("BundleStore", "BundleStore retrieve finished. size:" + it.size)
        }
    }

    /**
     * A view is created only if none is cached for this createTime; a duplicate is just logged.
     * With restore set, the label is marked not current and the view is attached without becoming
     * currentTab.
     */
    fun newTabByLabel(label: Label, restore: Boolean = false) {
        if (!tabCache.containsKey(label.createTime)) {
            label.curLabel = !restore
            val tab = createTab(label)
            tabViewModel.insertLabel(label)
            if (!restore) {
                showTab(tab)
            } else {
                tab.attach()
            }
        } else {
            LogUtils.eTag(
                LOGTAG,
                "newTabByLabel label:" + label.createTime + "," + label.title + " 已经存在"
            )
        }
    }

    fun switchToTab(label: Label) {
        // A cached view is shown with isAction false. Otherwise a new view is built, restored from
        // a saved bundle when one exists.
        if (tabCache.containsKey(label.createTime)) {
            showTab(tabCache.get(label.createTime), false)
        } else {
            showTab(createTab(label))
        }
    }

    private fun showTab(tab: OkWebView?, isAction: Boolean = true) {
        tab?.let {
            // The previous tab is captured before currentTab changes, so onTabMoved receives both
            // the old and the new tab. A null tab is ignored.
            val recentTab = this.currentTab
            this.currentTab = it
            this.currentTab?.let { tab ->
                tab.resumeTimers()
                tab.resume()

                if (tab.isSkipHistory) {
                    uiController.onDismiss()
                    uiController.onLoadingChanged(false)
                } else {
                    uiController.onDismiss()
                    uiController.onLoadingChanged(true)
                }
                uiController.onTabMoved(recentTab, tab, isAction)

                if (tab.needsFavicon()) {
                    tab.reload()
                }
                tab.attach()
                tab.label.curLabel = true
                tabViewModel.selectLabel(tab.label)
            }
        }
    }

    /**
     * 创建新tab页
     *
     * @param label    新tab页的标签
     * @param listener 新tab页的生命周期监听
     */
    private fun createTab(label: Label, listener: WebLoadListener? = null): OkWebView {
        // An explicit listener takes priority over any saved bundle or URL.
        val tabInitializer: WebLoadListener = listener ?: getTabInitializer(label)
        val tab = OkWebView(context, uiController, tabInitializer, label)
        tabCache.put(label.createTime, tab)
        for (tabLifeListener in tabLifeListeners.values) {
            tabLifeListener.onTabCreated(tab)
        }
        return tab
    }

    fun getTabInitializer(label: Label): WebLoadListener {
        // Priority is a saved bundle, then HeaderInjector for an empty URL, otherwise UrlLoader
        // for the label's URL.
        return bundleTabInitMap[label.createTime] ?: if (label.url.isEmpty()) {
            HeaderInjector()
        } else {
            UrlLoader(label.url)
        }
    }

    /** Each cached tab is reported hidden and destroyed, and the cache is emptied. */
    private fun destroyCachedTabs() {
        for (tab in tabCache.values()) {
            for (tabLifeListener in tabLifeListeners.values) {
                tabLifeListener.onTabHidden(tab)
            }
            tab.destroy()
        }
        tabCache.clear()
    }

    fun clearTabs(addDefaultTab: Boolean = true) {
        // The views are destroyed and the bundles dropped only inside the deleteAll callback, that
        // is, after the labels are deleted.
        tabViewModel.deleteAll {
            destroyCachedTabs()
            bundleTabInitMap.clear()
            if (addDefaultTab) addDefaultTab()
        }
    }

    fun getLabelAt(position: Int): Label? {
        // Returns null until initializeTabs has set tabList.
        return tabList?.get(position)
    }

    fun indexOfLabel(label: Label?): Int {
        // Gives -1 when tabList is unset or the label is not in it; the match uses Label equality.
        return tabList?.indexOf(label) ?: -1
    }

    fun deleteTab(label: Label) {
        LogUtils.dTag(
            LOGTAG,
            "Delete tab: " + label.title + ", isResultMessage: " + label.isResultMessage
        )
        // The label count is fetched first, and the deletion runs in its callback.
        tabViewModel.labelSize { tabCount -> deleteTabNow(label, tabCount) }
    }

    fun pauseCurrentTab() {
        currentTab?.pauseTimers()
    }

    fun pauseAll() {
        for (tab in tabCache.values()) {
            tab.pause()
        }
    }

    fun addTabLifeListener(key: String, tabLifeListener: TabLifeListener) {
        LogUtils.eTag(LOGTAG, "addTabLifeListener：" + key + " --> " + tabLifeListener.hashCode())
        tabLifeListeners.put(key, tabLifeListener)
    }

    fun saveTabs() {
        LogUtils.eTag(
            "BundleStore",
            "tabList: size=" + tabList?.size + ", tabCache: size=" + tabCache.values()
                .size + ", bundleTabInitMap: size=" + bundleTabInitMap.size
        )
        // Saving happens only once tabList is set, and it passes the live views together with the
        // saved bundles of evicted tabs.
        tabList?.let { l ->
            BundleStore.instance.save(
                l, tabCache.values().toList(), bundleTabInitMap
            )
        }
    }

    fun initializeTabs(url: String?, labels: List<Label>) {
        LogUtils.dTag(LOGTAG, "initializeTabs: curUrl=$url, isInitialized=$initialized")
        this.tabList = labels
        // tabList is replaced on every call, but a tab is opened only on the first call. Without a
        // URL, the current label is opened. With a URL, every label loses current status and a new
        // label stamped with the clock is opened.
        if (!this.initialized) {
            this.initialized = true
            if (url.isNullOrEmpty()) {
                updateCurLabel(labels)
                labels.find { label -> label.curLabel }?.let { label ->
                    newTabByLabel(label)
                }
            } else {
                labels.forEach { it.curLabel = false }
                val curLabel = Label()
                curLabel.createTime = System.currentTimeMillis()
                curLabel.url = url
                this.newTabByLabel(curLabel)
            }
        }
    }

    fun changeUserAgent(isDesktopMode: Boolean) {
        LogUtils.eTag(LOGTAG, "tabsManager changeUserAgent $isDesktopMode")
        // Dropping the bundles and destroying every cached view makes switchToTab rebuild the
        // current label's view from its URL. currentTab points at the destroyed view until showTab
        // replaces it. Without a current tab, only the bundles are cleared.
        bundleTabInitMap.clear()
        currentTab?.let {
            destroyCachedTabs()
            switchToTab(it.label)
        }
    }

    fun refreshCurrentTab() {
        currentTab?.clearCache(true)
    }

    fun resumeAll() {
        LogUtils.eTag(LOGTAG, "tabsManager resumeAll")
        currentTab?.resumeTimers()
        val tab = currentTab
        // If desktopMode equals the current tab's isPendingHistoryClear, every cached view is
        // resumed and its settings are reapplied. Otherwise, including when there is no current
        // tab, the views are rebuilt through changeUserAgent.
        if (tab != null && BrowserSettings.desktopMode == tab.isPendingHistoryClear) {
            for (webView in tabCache.values()) {
                webView.resume()
                webView.applySettings()
            }
        } else {
            changeUserAgent(BrowserSettings.desktopMode)
        }
    }

    private fun updateCurLabel(labels: List<Label>) {
        if (labels.isEmpty()) return
        val curLabel = labels.firstOrNull { label -> label.curLabel }
        if (curLabel != null) {
            // Only the first current label stays current. For example, with [A, B current, C
            // current] only B is kept. If none is current, the last label is chosen.
            labels.forEach { label -> label.curLabel = label == curLabel }
        } else {
            labels.last().curLabel = true
        }
    }

    fun startAll() {
        for (tab in tabCache.values()) {
            tab.applySettings()
        }
    }

    fun addTab(
        tabInitializer: WebLoadListener,
        fromLabelCt: Long = 0,
        fromLabelUrl: String = ""
    ) {
        val label = Label()
        label.createTime = System.currentTimeMillis()
        // Only a WebViewTransportHandler initializer marks the tab as a result message. Otherwise
        // the from fields are reset to 0 and an empty string.
        label.isResultMessage = tabInitializer is WebViewTransportHandler
        label.fromLabelCt = if (label.isResultMessage) fromLabelCt else 0
        label.fromLabelUrl = if (label.isResultMessage) fromLabelUrl else ""

        val tab = createTab(label, tabInitializer)
        tabViewModel.insertLabel(label)
        showTab(tab)
    }

    fun removeTabLifeListener(key: String) {
        LogUtils.eTag(LOGTAG, "removeTabLifeListener：" + key)
        tabLifeListeners.remove(key)
    }

    fun hideCurrentTab() {
        currentTab?.resumeTimers()
    }

    fun addDefaultTab() {
        val defaultLabel = Label()
        defaultLabel.createTime = System.currentTimeMillis()
        // Marked current, so newTabByLabel shows it instead of only attaching it.
        defaultLabel.curLabel = true
        newTabByLabel(defaultLabel)
    }

    fun destroyAll() {
        // Unlike destroyCachedTabs, this sends no onTabHidden, also removes the listeners, and
        // keeps the saved bundles.
        for (tab in tabCache.values()) {
            tab.destroy()
        }
        tabCache.clear()
        tabLifeListeners.clear()
    }

    private fun deleteTabNow(label: Label, tabCount: Int) {
        // The position is read before the label is deleted. A new tab is selected only when more
        // than one tab exists.
        val pos = indexOfLabel(label)
        tabViewModel.deleteLabel(label) {}
        if (tabCount > 1) {
            // A result-message tab goes back to the tab it came from, if that label is still
            // found.
            if (label.isResultMessage && label.fromLabelCt != 0L) {
                tabViewModel.getLabel(label.fromLabelCt) { from ->
                    if (from != null) {
                        switchToTab(from)
                    }
                }
            } else {
                currentTab?.let {
                    if (it.label != null && label.createTime == it.label.createTime) {
                        var newSelectedPosition: Int
                        if (pos != -1) {
                            // The next position is pos + 1 unless pos is the last index, in which
                            // case it is pos - 1. For example, with tabCount 3, pos 0 gives 1, pos
                            // 1 gives 2 and pos 2 gives 1. This happens only when the deleted
                            // label is the current tab.
                            newSelectedPosition = if ((pos <= (tabCount - 1) - 1)) pos + 1 else pos - 1
                            val nextLabel = getLabelAt(newSelectedPosition)
                            nextLabel?.let {
                                switchToTab(it)
                            }
                        }
                    }
                }
            }
        }
        // In every case the view leaves the cache and its bundle is dropped; listeners hear of it
        // and it is destroyed only if a live view existed.
        val tab: OkWebView? = tabCache.get(label.createTime)
        tabCache.remove(label.createTime)
        bundleTabInitMap.remove(label.createTime)
        if (tab != null) {
            for (tabLifeListener in tabLifeListeners.values) {
                tabLifeListener.onTabHidden(tab)
            }
        }
        tab?.destroy()
    }

    /**
     * Called when a tab view is created, and when one is evicted, deleted, or destroyed by
     * destroyCachedTabs.
     */
    interface TabLifeListener {
        fun onTabCreated(tab: OkWebView)
        fun onTabHidden(tab: OkWebView)
    }

    companion object {
        private const val LOGTAG = "tabShow"
    }
}

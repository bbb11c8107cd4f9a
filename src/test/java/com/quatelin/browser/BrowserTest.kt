package com.quatelin.browser

import android.view.inputmethod.EditorInfo
import com.cz.search.ui.SearchActivity
import com.quatelin.android.AppStart
import com.quatelin.browser.ui.BrowserActivity
import com.quatelin.browser.ui.BrowserFragment
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.room.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import router.CommonRouter
import session.UserSession

/** The browser screen opened through its route, its tabs' pages driven as a WebView drives them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BrowserTest {
    private val app get() = androidx.test.core.app.ApplicationProvider.getApplicationContext<BaseApplication>()
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun clean() {
        StandIn.server
        runBlocking { withContext(Dispatchers.IO) { AppDatabase.getDatabase().clearAllTables() } }
        UserSession.clear()
        AppStart.providers()
        com.therouter.setContext(app)
    }

    @After
    fun close() = screens.reversed().forEach { it.pause().stop().destroy() }

    private fun browser(): BrowserActivity {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().also { screens += it }.get()
    }

    private fun BrowserActivity.page() = supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()

    @Test
    fun aSearchOpensTheBrowserOnItsUrl() {
        CommonRouter.openSearch(app)
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { screens += it }.get()
        search.binding.searchBar.setQuery("cats")
        search.binding.searchBar.searchEditText!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val tab = browser().page().getCurrentTab()
        assertTrue(StandIn.idleUntil { tab != null })
        assertEquals("https://www.google.com/search?q=cats", shadowOf(tab!!.webView).lastLoadedUrl)
    }

    @Test
    fun aFinishedPageIsRecordedInHistory() {
        val url = StandIn.server.servePage("/page/cats.html", "text/html", "<html><title>Cats</title></html>".toByteArray())
        CommonRouter.openBrowser(app, url, "home")
        val tab = browser().page().getCurrentTab()!!
        val webView = tab.webView!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
        shadowOf(webView).webChromeClient.onReceivedTitle(webView, "Cats")
        shadowOf(webView).webViewClient.onPageFinished(webView, url)

        val history = { runBlocking { AppDatabase.webHistoryDao.getPage(10, 0) } }
        assertTrue(StandIn.idleUntil { history().isNotEmpty() })
        assertEquals(listOf(url to "Cats"), history().map { it.url to it.title })
    }

    @Test
    fun closingTheShownTabSelectsItsNeighbour() {
        val pages = listOf("a", "b", "c").map { StandIn.server.servePage("/page/$it.html", "text/html", "<html></html>".toByteArray()) }
        CommonRouter.openBrowser(app, pages[0], "home")
        val screen = browser()
        pages.drop(1).forEach {
            CommonRouter.openBrowser(app, it, "home")
            screens.last().newIntent(shadowOf(app).nextStartedActivity)
        }
        val shown = { screen.page().getCurrentTab()?.label?.url }
        assertTrue(StandIn.idleUntil { shown() == pages[2] })

        screen.binding.tvTabsCount.performClick()
        val tabs = screen.supportFragmentManager.fragments.filterIsInstance<com.quatelin.browser.ui.tabs.TabListFragment>().single()
        val list = tabs.binding!!.tabListView
        val row = { i: Int -> laidOut(list).findViewHolderForAdapterPosition(i + 1)?.itemView }
        assertTrue(StandIn.idleUntil { row(2) != null })
        row(1)!!.performClick()
        assertTrue(StandIn.idleUntil { shown() == pages[1] })

        screen.binding.tvTabsCount.performClick()
        assertTrue(StandIn.idleUntil { row(1) != null })
        row(1)!!.findViewById<android.view.View>(R.id.ivTabsClose).performClick()
        assertTrue(StandIn.idleUntil { shown() == pages[2] })
    }

    private fun laidOut(list: androidx.recyclerview.widget.RecyclerView) = list.apply {
        measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }
}

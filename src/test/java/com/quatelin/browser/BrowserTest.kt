/*
 * Drives the browser screen end to end under Robolectric. Each test opens a screen through
 * CommonRouter, builds the activity from the intent the router started, waits with
 * StandIn.idleUntil for the BrowserFragment's current tab, and then acts as the WebView would by
 * calling the shadow WebView's clients, listeners and handler by hand. Pages come from
 * StandIn.server, so each URL the tests load is one that servePage returned. clean resets the
 * database, the session, the providers and the router context before every test. Every activity
 * built goes into screens, so close can tear them all down.
 */
package com.quatelin.browser

import com.quatelin.libhttp.laidOut
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.webkit.PermissionRequest
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.os.bundleOf
import com.quatelin.browser.core.OkWebView
import com.cz.search.ui.SearchActivity
import com.quatelin.android.AppStart
import com.quatelin.browser.ui.BrowserActivity
import com.quatelin.browser.ui.BrowserFragment
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.tapAsDrawn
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
import com.quatelin.download.core.manager.DownloadQueueManager
import download.DownloadConfig
import download.DownloadInitializer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowWebView
import session.UserSession

/** The browser screen opened through its route, its tabs' pages driven as a WebView drives them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BrowserTest {
    /**
     * A getter rather than a stored value, so it reads the running test's application context on
     * each access.
     */
    private val app get() = androidx.test.core.app.ApplicationProvider.getApplicationContext<BaseApplication>()
    /**
     * Every controller built by browser() or by a test, in build order; close destroys them newest
     * first.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun clean() {
        // The value is unused; the property is read only so that its getter runs before the steps
        // below.
        StandIn.server
        // Room rejects clearAllTables on the main thread, and the test body runs on Robolectric's
        // main thread, so the clear runs on IO while runBlocking waits for it.
        runBlocking { withContext(Dispatchers.IO) { AppDatabase.getDatabase().clearAllTables() } }
        UserSession.clear()
        // Providers and the router's context are set before any CommonRouter call in a test can
        // start an activity.
        AppStart.providers()
        com.therouter.setContext(app)
    }

    /**
     * Each screen is paused, stopped and destroyed in reverse build order, so a screen opened on
     * top of another goes first.
     */
    @After
    fun close() = screens.reversed().forEach { it.pause().stop().destroy() }

    /**
     * Takes the next activity intent the app started, checks that it targets BrowserActivity, and
     * builds it through create, start and resume with setup(). The intent is taken off the queue,
     * so each call needs a new start before it.
     */
    private fun browser(): BrowserActivity {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().also { screens += it }.get()
    }

    /**
     * single() fails the test if the screen holds no BrowserFragment or more than one.
     */
    private fun BrowserActivity.page() = supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()

    /** The shown tab, once the screen has opened it. */
    private fun BrowserActivity.tab(): com.quatelin.browser.core.OkWebView {
        // The tab is created after the screen opens, so this idles until one is current and fails
        // if the wait runs out.
        assertTrue(StandIn.idleUntil { page().getCurrentTab() != null })
        return page().getCurrentTab()!!
    }

    @Test
    fun aSearchOpensTheBrowserOnItsUrl() {
        CommonRouter.openSearch(app)
        // The search screen is built from the intent that openSearch started, and kept so that
        // close destroys it too.
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { screens += it }.get()
        search.binding.searchBar.setQuery("cats")
        // IME_ACTION_SEARCH on the bar's edit text submits the query as the keyboard's search key
        // would.
        search.binding.searchBar.searchEditText!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        // The browser built from the search's started intent turns the query into a search URL on
        // the shown tab; lastLoadedUrl is the last URL that the shadow WebView recorded.
        assertEquals("https://www.google.com/search?q=cats", shadowOf(browser().tab().webView).lastLoadedUrl)
    }

    @Test
    fun aFinishedPageIsRecordedInHistoryAndItsHostCounted() {
        // servePage returns the URL at which StandIn.server serves these bytes with this content
        // type, and the browser loads exactly that URL.
        val url = StandIn.server.servePage("/page/cats.html", "text/html", "<html><title>Cats</title></html>".toByteArray())
        CommonRouter.openBrowser(app, url, "home")
        val webView = browser().tab().webView!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // A real WebView would make these calls itself. Here they are made by hand in load order
        // (start, title, finish), so the recorded visit carries the title given before the finish.
        shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
        shadowOf(webView).webChromeClient.onReceivedTitle(webView, "Cats")
        shadowOf(webView).webViewClient.onPageFinished(webView, url)

        // Queried again on every call, so idleUntil sees a row that is written after the page
        // finishes.
        val history = { runBlocking { AppDatabase.webHistoryDao.getPage(10, 0) } }
        assertTrue(StandIn.idleUntil { history().isNotEmpty() })
        assertEquals(listOf(url to "Cats"), history().map { it.url to it.title })
        // getAll is called off the main thread, as the clear in clean is.
        val visited = { runBlocking { withContext(Dispatchers.IO) { AppDatabase.dao.getAll() } } }
        assertTrue(StandIn.idleUntil { visited().isNotEmpty() })
        // One finished load gives the served page's host a count of 1.
        assertEquals(listOf("127.0.0.1" to 1), visited().map { it.host to it.count })
    }

    @Test
    fun closingTheShownTabSelectsItsNeighbour() {
        // Three served pages, a, b and c. The first opens the browser, and the other two reach the
        // same screen as new intents.
        val pages = listOf("a", "b", "c").map { StandIn.server.servePage("/page/$it.html", "text/html", "<html></html>".toByteArray()) }
        CommonRouter.openBrowser(app, pages[0], "home")
        val screen = browser()
        // Each later openBrowser call starts another BrowserActivity intent. That intent is
        // delivered to the live screen through newIntent instead of building a second activity,
        // which leaves one screen with three tabs.
        pages.drop(1).forEach {
            CommonRouter.openBrowser(app, it, "home")
            screens.last().newIntent(shadowOf(app).nextStartedActivity)
        }
        // The URL on the current tab's label, or null while no tab is current.
        val shown = { screen.page().getCurrentTab()?.label?.url }
        // The page opened last, c, becomes the shown tab.
        assertTrue(StandIn.idleUntil { shown() == pages[2] })

        screen.binding.tvTabsCount.tapAsDrawn()
        val tabs = screen.supportFragmentManager.fragments.filterIsInstance<com.quatelin.browser.ui.tabs.TabListFragment>().single()
        val list = tabs.binding!!.tabListView
        // Tab i is read at adapter position i + 1, one past its index; for example, row(1) is tab
        // b at position 2.
        val row = { i: Int -> list.laidOut().findViewHolderForAdapterPosition(i + 1)?.itemView }
        // row(2) existing means all three tabs, a, b and c, are bound.
        assertTrue(StandIn.idleUntil { row(2) != null })
        // Tapping tab b (index 1) makes it the shown tab.
        row(1)!!.performClick()
        assertTrue(StandIn.idleUntil { shown() == pages[1] })

        StandIn.idleUntil(700) { false } // past the button's click debounce (500 ms on the wall clock)
        // The tab list is opened again with a plain click, which the wait above lets through the
        // debounce.
        screen.binding.tvTabsCount.performClick()
        assertTrue(StandIn.idleUntil { row(1) != null })
        // Closing b, the shown tab at row 1, must show its neighbour after it, c, rather than a.
        row(1)!!.findViewById<android.view.View>(R.id.ivTabsClose).performClick()
        assertTrue(StandIn.idleUntil { shown() == pages[2] })
    }

    @Test
    fun aPageDownloadIsConfirmedUnderItsHeaderNameAndQueued() {
        // The download engine is started as the app starts it.
        DownloadInitializer.init(BaseApplication.instance)
        // Each download directory gets 4,000,000 total, free and available blocks, so a space
        // check sees room for the 40,000-byte file.
        listOf(DownloadConfig.getVideoDir(), DownloadConfig.downloadDir).forEach { ShadowStatFs.registerStats(it, 4_000_000, 4_000_000, 4_000_000) }
        val page = StandIn.server.servePage("/page/files.html", "text/html", "<html></html>".toByteArray())
        // The file URL's path ends in a query, not in a file name, so the shown name must come
        // from the content-disposition passed below.
        val file = StandIn.server.servePage("/files/get?id=7", "video/mp4", ByteArray(40_000))
        CommonRouter.openBrowser(app, page, "home")
        val webView = browser().tab().webView!!

        // The listener is called as the WebView would call it: an empty user agent, a
        // content-disposition naming qvod.mp4 in both its plain filename and its filename* forms,
        // the MIME type and the length.
        shadowOf(webView).downloadListener.onDownloadStart(file, "", "attachment; filename=\"qvod.mp4\";filename*=utf-8''qvod.mp4", "video/mp4", 40_000)

        // Every view in every window that windows() returns, gathered again on each call so that a
        // dialog shown later is found.
        val onScreen = { windows().flatMap { views(it) } }
        val name = { onScreen().firstOrNull { it.id == R.id.tvFileName } as? android.widget.TextView }
        // Waits until the confirmation's file-name field has text, then checks that it holds the
        // header's name.
        assertTrue(StandIn.idleUntil { name()?.text?.isNotEmpty() == true })
        assertEquals("qvod.mp4", name()!!.text.toString())
        // Tapping tvDownload confirms the download. The wait below then expects a queued task for
        // the file URL whose fromType is web_file.
        onScreen().first { it.id == R.id.tvDownload }.performClick()
        assertTrue(StandIn.idleUntil { DownloadQueueManager.getAllTaskList().any { it.url == file } })
        assertEquals("web_file", DownloadQueueManager.getAllTaskList().first { it.url == file }.fromType)
    }

    @Test
    fun aLongPressOnALinkOffersTheLinkActionsByName() {
        val page = StandIn.server.servePage("/page/links.html", "text/html", "<html></html>".toByteArray())
        CommonRouter.openBrowser(app, page, "home")
        val tab = browser().tab()
        val webView = tab.webView!!
        // The shadow WebView reports the long-pressed spot as an anchor pointing to the page's
        // #next link.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "$page#next"))
        webView.performLongClick()
        // the WebView answers the long-press's requestFocusNodeHref by sending its message with the link
        val handler = OkWebView::class.java.getDeclaredField("handler").apply { isAccessible = true }.get(tab) as Handler
        handler.obtainMessage().apply { data = bundleOf("url" to "$page#next") }.sendToTarget()

        // The window whose views include the copy_link item, or null once that window has closed.
        val menu = { windows().firstOrNull { views(it).any { v -> v.id == R.id.copy_link } } }
        assertTrue(StandIn.idleUntil { menu()?.isShown == true })
        // Only shown text views count, so the menu must offer exactly Copy link and then Share
        // link, in that order.
        assertEquals(listOf("Copy link", "Share link"), views(menu()!!).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() })
        views(menu()!!).first { it.id == R.id.copy_link }.performClick()
        // Choosing an action closes the menu's window.
        assertTrue(StandIn.idleUntil { menu() == null })
    }

    @Test
    fun aPageGetsTheCameraOnlyOnceTheUserAllowsItsOrigin() {
        // the app holds the camera permission: declared, and granted by the user before
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).requestedPermissions = arrayOf(Manifest.permission.CAMERA)
        // Granted at runtime as well, so the only prompt left is the screen's own prompt about the
        // page's origin.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val page = StandIn.server.servePage("/page/call.html", "text/html", "<html></html>".toByteArray())
        CommonRouter.openBrowser(app, page, "home")
        val webView = browser().tab().webView!!
        // Each grant adds the list of granted resources and each deny adds null, in call order.
        val answers = mutableListOf<List<String>?>()
        // the request the WebView hands over when the page asks for the camera
        val request = { object : PermissionRequest() {
            /**
             * The origin is the served page's URL with its path set to /.
             */
            override fun getOrigin() = Uri.parse(page).buildUpon().path("/").build()
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<String>) { answers += resources.toList() }
            override fun deny() { answers += null }
        } }
        // One round: hands a new request to onPermissionRequest, checks that no answer came yet,
        // checks that the shown dialog's text names the page's host, and taps the given button.
        val prompt = { tap: Int ->
            val answered = answers.size
            shadowOf(webView).webChromeClient.onPermissionRequest(request())
            assertEquals(answered, answers.size) // nothing is granted or denied before the user answers
            val dialog = ShadowDialog.getLatestDialog() as AppCompatDialog
            assertTrue(dialog.isShowing)
            assertTrue(dialog.findViewById<TextView>(com.quatelin.libbase.R.id.def_content)!!.text.contains(Uri.parse(page).host!!))
            dialog.findViewById<android.view.View>(tap)!!.performClick()
        }

        // Cancel first: the request is denied, which adds null.
        prompt(com.quatelin.libbase.R.id.def_cancel)
        // The same origin asks again and the dialog shows again, so the earlier cancel was not
        // kept as a standing denial; submit grants video capture.
        prompt(com.quatelin.libbase.R.id.def_submit)
        // null for the deny, then the video-capture list for the grant.
        assertEquals(listOf(null, listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)), answers)
    }

    @Test
    fun sharingASelectionSharesItsTextWithItsQuotesAndLineBreaks() {
        val page = StandIn.server.servePage("/page/quote.html", "text/html", "<html></html>".toByteArray())
        CommonRouter.openBrowser(app, page, "home")
        val screen = browser()
        val webView = screen.tab().webView!!
        // the WebView's own selection callback, which the page's action mode wraps
        val selection = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = true
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = true
            override fun onDestroyActionMode(mode: ActionMode) {}
        }
        // The floating action mode goes through the page's wrapping callback, which supplies the
        // web_action_share item; the !! fails the test if no mode starts.
        val mode = webView.startActionMode(selection, ActionMode.TYPE_FLOATING)!!
        // Share makes the page run a selection script; the callback of the last evaluateJavascript
        // call is answered below.
        mode.menu.performIdentifierAction(com.quatelin.libresource.R.id.web_action_share, 0)
        // the selection script answers with the text as a JSON string
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("\"He said \\\"hi\\\"\\nbye\"")

        // The share starts a chooser from the screen, and the shared text travels inside the
        // chooser's EXTRA_INTENT.
        val chooser = shadowOf(screen).nextStartedActivity
        // For example, the JSON value above becomes He said "hi", a line break, then bye.
        assertEquals("He said \"hi\"\nbye", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}

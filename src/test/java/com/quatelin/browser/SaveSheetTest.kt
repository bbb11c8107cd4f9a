/*
 * Plays a page's media through the browser: sniffedPage serves the page and MP4 clips, then calls
 * the tab's WebView client for each clip, the way loading them would. The sniff button then counts
 * the clips, and its sheet downloads them or saves them to the cloud. Private fields of the
 * fragment, its controller and the sheet are reached by reflection, so those field names are part
 * of the contract. views() and windows() let the tests search every window, popups included, for a
 * view.
 */
package com.quatelin.browser

import android.app.Application
import android.media.MediaMetadataRetriever
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatelin.browser.wdiget.BrowserVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import org.robolectric.util.ReflectionHelpers
import app.sniff.request
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPrefs
import com.quatelin.android.AppStart
import com.quatelin.browser.ui.BrowserActivity
import com.quatelin.browser.ui.BrowserFragment
import com.quatelin.browser.ui.SniffButtonController
import com.quatelin.browser.ui.pop.save.SaveToCloudAdapter
import com.quatelin.browser.ui.pop.save.SaveToCloudPop
import com.quatelin.browser.wdiget.SaveMediaView
import com.quatelin.browser.wdiget.SniffButtonView
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import download.DownloadConfig
import download.DownloadInitializer
import kotlinx.coroutines.runBlocking
import java.nio.ByteBuffer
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.util.DataSource
import router.CommonRouter
import session.UserSession
import kotlin.random.Random

/** [v] and all the views under it. */
fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** The root views of the app's windows (the popups' too). */
fun windows(): List<View> {
    // Reads the platform's window list by reflection: mViews of the WindowManagerGlobal instance
    // holds the root view of every added window, dialogs and popups included.
    val global = ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance")
    // toList() copies the list, so windows opening or closing while the caller iterates do not
    // disturb it.
    return ReflectionHelpers.getField<List<View>>(global, "mViews").toList()
}

/** A page's media found by the browser's tab, counted on the sniff button, then downloaded or saved from its sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SaveSheetTest {
    /**
     * One server, shared through StandIn, so pages served here are reachable by the app's own
     * requests.
     */
    private val server = StandIn.server
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Null until sniffedPage builds the browser; close() then skips teardown.
     */
    private var screen: ActivityController<BrowserActivity>? = null
    /**
     * A random path prefix for this test's pages. Filtering the download queue by it (see mine)
     * picks out only the tasks this test queued.
     */
    private val dir = "/s${Random.nextInt(1_000_000)}"

    @Before
    fun setUp() {
        AppStart.providers()
        com.therouter.setContext(app)
        DownloadInitializer.init(BaseApplication.instance)
        // Gives both download directories 4,000,000 free blocks in StatFs, so that free-space
        // checks pass.
        listOf(DownloadConfig.getVideoDir(), DownloadConfig.downloadDir).forEach { ShadowStatFs.registerStats(it, 4_000_000, 4_000_000, 4_000_000) }
    }

    @After
    fun close() {
        screen?.pause()?.stop()?.destroy()
        UserSession.clear()
    }

    /** Opens the browser on a page titled "Clips" that requests two clips (not one video in two sizes: their lengths differ), as its WebView would; returns the sniff button. */
    private fun sniffedPage(media: List<Pair<String, String>> = listOf("one" to "10000", "two" to "25000")): SniffButtonView {
        val page = server.servePage("$dir/watch.html", "text/html", "<html></html>".toByteArray())
        // Each clip is a 60,000-byte MP4 whose header gives the duration ms. The same duration is
        // registered with ShadowMediaMetadataRetriever, so both ways of reading its length agree.
        val clips = media.map { (name, ms) ->
            server.servePage("$dir/$name.mp4", "video/mp4", movie(ms.toInt(), 60_000)).also {
                ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(it), MediaMetadataRetriever.METADATA_KEY_DURATION, ms)
            }
        }
        CommonRouter.openBrowser(app, page, "home")
        screen = Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The tab is created asynchronously; its WebView can only be taken once it exists.
        assertTrue(StandIn.idleUntil { fragment().getCurrentTab() != null })
        val webView = fragment().getCurrentTab()!!.webView!!
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, page, null)
        // The received title "Clips" is the name the sheet later gives the clips.
        shadowOf(webView).webChromeClient.onReceivedTitle(webView, "Clips")
        // Every clip request passes through the client's interception hook, which is where the
        // browser finds media.
        clips.forEach { client.shouldInterceptRequest(webView, request(it)) }
        // findViewById, not binding, because the button can be absent; the wait below polls until
        // it appears.
        val button = { screen!!.get().findViewById<SniffButtonView?>(R.id.ivVideo) }
        assertTrue("sniff button shown", StandIn.idleUntil { button() != null })
        return button()!!
    }

    /** An MP4 of [size] bytes: its movie header, [ms] long, one video track, then its (empty) media data. */
    private fun movie(ms: Int, size: Int): ByteArray {
        // An ISO box: a 4-byte big-endian length that counts its own 8-byte header, then the
        // 4-byte type, then the body.
        fun box(type: String, body: ByteArray) = ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()
        // A version-0 mvhd body: version and flags, creation and modification times, a timescale
        // of 1000 per second, then the duration. With that timescale the duration is in
        // milliseconds.
        val header = box("mvhd", ByteBuffer.allocate(20).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms).array())
        // A track whose handler type is "vide", which is what marks it as video.
        val track = box("trak", box("mdia", box("hdlr", ByteBuffer.allocate(12).putInt(0).putInt(0).put("vide".toByteArray()).array())))
        val head = box("ftyp", "isom".toByteArray()) + box("moov", header + track)
        // The header boxes take 84 bytes (ftyp 12, moov 72), so for a size of 60,000 the mdat body
        // gets 59,908 bytes and the file totals exactly size. A size below 92 gives a negative
        // array length and throws.
        return head + box("mdat", ByteArray(size - head.size - 8))
    }

    private fun fragment() = screen!!.get().supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()

    private fun sheet(): SaveToCloudPop {
        // Both hops read private fields by reflection: snifferButtonController on the fragment,
        // then saveToCloudPop on that controller.
        val controller = BrowserFragment::class.java.getDeclaredField("snifferButtonController").apply { isAccessible = true }.get(fragment())
        return SniffButtonController::class.java.getDeclaredField("saveToCloudPop").apply { isAccessible = true }.get(controller) as SaveToCloudPop
    }

    /** Taps the button and the sheet's button [id] once the sheet lists the page's media (after [tick]ing more on its list). */
    private fun tapInSheet(button: SniffButtonView, id: Int, tick: (RecyclerView) -> Unit = {}) {
        button.performClick()
        // the sheet's list is diffed off the main thread: tap once its first video stands selected
        val adapter = SaveToCloudPop::class.java.getDeclaredField("snifferAdapter").apply { isAccessible = true }
        // Waits up to 30 seconds, because diffing the list off the main thread can be slow here.
        assertTrue("sheet shown", StandIn.idleUntil(30_000) { sheet().isShowing && !(adapter.get(sheet()) as SaveToCloudAdapter).getSelectedSnifferResults().isNullOrEmpty() })
        // Runs the caller's extra steps on the sheet's list before the button is tapped; by
        // default there are none.
        tick(sheet().contentView.findViewById(R.id.multiListView))
        sheet().contentView.findViewById<View>(id).performClick()
    }

    @Test
    fun onAPageWithNoMediaTheButtonShowsTheTipAsTwoSentences() {
        // With no clips intercepted, tapping the button shows a tip popup instead of the sheet.
        sniffedPage(media = emptyList()).performClick()
        val tip = { shadowOf(app).latestPopupWindow?.contentView?.findViewById<TextView>(R.id.tvTip) }
        assertTrue(StandIn.idleUntil { tip() != null })
        val text = tip()!!.text as Spanned
        // The two sentences are joined by a newline.
        assertEquals("No resources found on this page.\nPlay the video, then try again", text.toString())
        // the first sentence is tinted up to the separator
        val first = text.getSpans(0, text.length, ForegroundColorSpan::class.java).minBy { text.getSpanStart(it) }
        assertEquals("No resources found on this page.", text.substring(text.getSpanStart(first), text.getSpanEnd(first)))
    }

    @Test
    fun theSniffButtonCountsTheMediaOnThePage() {
        val button = sniffedPage()
        // One clip counted for each intercepted MP4: two.
        assertTrue(StandIn.idleUntil { button.binding.tvSniffCount.text.toString() == "2" })
        assertTrue(button.binding.tvSniffCount.isShown)
    }

    @Test
    fun downloadQueuesTheSelectedMedia() {
        val button = sniffedPage()
        assertTrue(StandIn.idleUntil { button.binding.tvSniffCount.text.toString() == "2" })
        tapInSheet(button, R.id.btnDownload)

        // Only tasks under this test's prefix count, so tasks left in the queue by other tests do
        // not interfere.
        val mine = { DownloadQueueManager.getAllTaskList().filter { it.url.contains(dir) } }
        assertTrue("queued", StandIn.idleUntil { mine().isNotEmpty() })
        // the sheet opens with the first video selected
        assertTrue(mine().single().url.substringAfterLast('/') in listOf("one.mp4", "two.mp4"))
        // Downloads started from the sheet are queued with fromType "sniffer".
        assertEquals("sniffer", mine().single().fromType)
        // once the download starts, the sheet closes (on the main thread)
        assertTrue("sheet closed", StandIn.idleUntil { !sheet().isShowing })
    }

    @Test
    fun saveToCloudCreatesAnOfflineJobPerItemNamedAsTheSheetShowsIt() {
        StandIn.signIn()
        // Fetches the signed-in user's info from the server and stores it in AppPrefs before the
        // page opens.
        AppPrefs.saveUserInfo(StandIn.ok(runBlocking { OkRepository.postUserInfo() }))
        val button = sniffedPage()
        assertTrue(StandIn.idleUntil { button.binding.tvSniffCount.text.toString() == "2" })
        tapInSheet(button, R.id.btnSaveCloud) { list ->
            // the sheet lists the page's two clips under their own names; the second is ticked too
            assertTrue(StandIn.idleUntil { views(list).filter { it.id == R.id.tvFileName }.map { (it as TextView).text.toString() } == listOf("Clips", "Clips_1") })
            // Ticks the second row, so the save covers both clips.
            views(list.findViewHolderForAdapterPosition(1)!!.itemView).first { it is SaveMediaView }.performClick()
        }

        // Reads the first page of the server's offline jobs, up to 40, and keeps only those that
        // have a download name.
        val jobs = { runBlocking { StandIn.ok(OkRepository.postOfflineList(1, 0, 40))?.list.orEmpty().mapNotNull { it.downloadName } } }
        // Offline jobs are created on the server asynchronously, so the wait allows 15 seconds.
        assertTrue("offline jobs", StandIn.idleUntil(15_000) { jobs().size == 2 })
        // Sorted, because the server does not promise an order. Each job's name is the sheet's
        // name plus ".mp4".
        assertEquals(listOf("Clips.mp4", "Clips_1.mp4"), jobs().sorted())
    }

    @Test
    fun aFreeUserWithNoSavesLeftIsSentToTheVipPage() {
        // signIn returns the account's email, which this call uses to give the account zero
        // offline saves.
        server.setOfflineAvailable(StandIn.signIn(), 0)
        AppPrefs.saveUserInfo(StandIn.ok(runBlocking { OkRepository.postUserInfo() }))
        val button = sniffedPage()
        // Waits until the saved user config shows no saves left as well as the count, so the tap
        // sees a quota of zero.
        assertTrue(StandIn.idleUntil { button.binding.tvSniffCount.text.toString() == "2" && AppConstants.userConfig?.offlineAvailableNum == 0 })
        tapInSheet(button, R.id.btnSaveCloud)

        val next = shadowOf(app).nextStartedActivity
        assertEquals("com.quatelin.module_vip.VipActivity", next?.component?.className)
        // The extra tells the VIP page that the sheet's save limit sent the user there.
        assertEquals("sniffer_count", next.getStringExtra("entry"))
    }

    @Test
    fun aFoundVideoPlaysInThePreview() {
        val button = sniffedPage()
        assertTrue(StandIn.idleUntil { button.binding.tvSniffCount.text.toString() == "2" })
        button.performClick()
        assertTrue("sheet shown", StandIn.idleUntil { sheet().isShowing })
        val list = sheet().contentView.findViewById<RecyclerView>(R.id.multiListView)
        assertTrue(StandIn.idleUntil { list.findViewHolderForAdapterPosition(0) != null })
        // Tapping a row's cover opens the preview rather than selecting the row.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivCover).performClick()

        // The player may sit in any window, so all of them are searched.
        val player = { windows().flatMap { views(it) }.filterIsInstance<BrowserVideoPlayer>().firstOrNull() }
        assertTrue("preview shown", StandIn.idleUntil { player() != null })
        assertTrue("playing", StandIn.idleUntil { player()!!.currentState == GSYVideoView.CURRENT_STATE_PLAYING })
    }
}

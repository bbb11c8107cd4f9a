/*
 * Runs ParseActivity end to end for a pasted link. CommonRouter.openParse starts it through the
 * application; the started intent is captured and used to build the real activity, and the result
 * is checked in DownloadQueueManager or among the server's offline jobs. The cases are an M3U8
 * playlist queued as a download of its segments, an MP4 saved to the cloud as an offline job, and
 * an HTML page the server can't parse, which is sniffed in a hidden WebView and offered in a save
 * sheet whose confirm button queues the clip. setUp prepares providers, the router context, a
 * signed-in user, the download module and free space in the download folders.
 */
package com.quatelin.libparseui

import android.app.Application
import android.media.MediaMetadataRetriever
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.sniff.request
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import com.quatelin.browser.views
import com.quatelin.browser.windows
import androidx.test.core.app.ApplicationProvider
import com.quatelin.android.AppStart
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libparseui.activity.ParseActivity
import download.DownloadConfig
import download.DownloadInitializer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import router.CommonRouter
import kotlin.random.Random

/** A pasted link opened on /app/ParseActivity as the add-link dialog opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ParseLinkTest {
    private val server = StandIn.server
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Every activity built is kept so close can pause, stop and destroy it after the test.
     */
    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<ParseActivity>>()

    @After
    fun close() = screens.forEach { it.pause().stop().destroy() }

    @Before
    fun setUp() {
        AppStart.providers()
        com.therouter.setContext(app) // TheRouter keeps the first test's application
        StandIn.signIn()
        DownloadInitializer.init(BaseApplication.instance)
        // ShadowStatFs reports 4,000,000 blocks total, free and available for both folders, so
        // they show free space.
        listOf(DownloadConfig.getVideoDir(), DownloadConfig.downloadDir).forEach { ShadowStatFs.registerStats(it, 4_000_000, 4_000_000, 4_000_000) }
    }

    private fun parse(url: String, isDownload: Boolean): ParseActivity {
        // openParse does not return the activity; it starts one through the application, caught
        // here as the next started activity.
        CommonRouter.openParse(app, isDownload, url, "add_download")
        var intent: android.content.Intent? = null
        assertTrue(StandIn.idleUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null })
        assertEquals(ParseActivity::class.java.name, intent!!.component!!.className)
        // Built from the captured intent so ParseActivity gets the same extras the router set.
        return Robolectric.buildActivity(ParseActivity::class.java, intent).setup().also { screens += it }.get()
    }

    @Test
    fun aPlaylistLinkIsExpandedIntoADownload() {
        // A random folder keeps this test's URLs apart from others, since the server lives for the
        // whole JVM.
        val dir = "/p${Random.nextInt(1_000_000)}"
        (0..2).forEach { server.servePage("$dir/seg$it.ts", "video/mp2t", ByteArray(50_000)) }
        val url = server.servePage("$dir/index.m3u8", "application/vnd.apple.mpegurl",
            "#EXTM3U\n#EXTINF:10.0,\nseg0.ts\n#EXTINF:10.0,\nseg1.ts\n#EXTINF:10.0,\nseg2.ts\n#EXT-X-ENDLIST\n".toByteArray())

        parse(url, isDownload = true)

        // Parsing and queuing are asynchronous, so up to 15 s is allowed; the task is found by its
        // URL.
        assertTrue("queued", StandIn.idleUntil(15_000) { DownloadQueueManager.getAllTaskList().any { it.url == url } })
        val task = DownloadQueueManager.getAllTaskList().first { it.url == url }
        assertEquals("m3u8", task.fileType)
        // The playlist lists three segments, and all three end up in the task.
        assertEquals(3, task.m3u8TsUrls?.size)
    }

    @Test
    fun saveToCloudCreatesAnOfflineJob() {
        val url = server.servePage("/p${Random.nextInt(1_000_000)}/talk.mp4", "video/mp4", ByteArray(80_000))

        parse(url, isDownload = false)

        // Polls the server's offline list until a job named after the file appears; each check is
        // a blocking call.
        assertTrue("offline job", StandIn.idleUntil(15_000) {
            runBlocking { OkRepository.postOfflineList(1, 0, 40) }.let { StandIn.ok(it)?.list.orEmpty().any { j -> j.downloadName == "talk.mp4" } }
        })
    }

    @Test
    fun aPageTheServerCannotParseIsSniffedAndItsMediaOfferedForDownload() {
        val dir = "/p${Random.nextInt(1_000_000)}"
        val page = server.servePage("$dir/watch.html", "text/html", "<html></html>".toByteArray())
        val clip = server.servePage("$dir/clip.mp4", "video/mp4", ByteArray(70_000))
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(clip), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000")

        val screen = parse(page, isDownload = true)
        // the server found no resource in the page: it is loaded in a hidden WebView whose requests are sniffed
        val webView = { (0 until screen.binding.root.childCount).map { screen.binding.root.getChildAt(it) }.filterIsInstance<WebView>().firstOrNull() }
        assertTrue(StandIn.idleUntil { webView() != null })
        // Calling shouldInterceptRequest with the clip's request plays the part of the page
        // loading it, which is where the sniffer sees requests.
        shadowOf(webView()).webViewClient.shouldInterceptRequest(webView(), request(clip))

        // the media go to the save sheet (ParseService), opened in download mode over the screen
        val confirm = { windows().flatMap { views(it) }.firstOrNull { it.id == com.quatelin.browser.R.id.btnConfirm } }
        assertTrue("sheet shown", StandIn.idleUntil { confirm() != null })
        confirm()!!.performClick()
        assertTrue("queued", StandIn.idleUntil { DownloadQueueManager.getAllTaskList().any { it.url == clip } })
        // fromType carries the type that openParse was given.
        assertEquals("add_download", DownloadQueueManager.getAllTaskList().first { it.url == clip }.fromType)
    }
}

package com.quatelin.libparse

import android.media.MediaMetadataRetriever
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.libhttp.StandIn
import com.quatelin.libparse.bean.ParseDownloadEntity
import com.quatelin.libparse.native_.SniffingController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.quatelin.libparse.js.JsMediaBridge
import parse.ShowStateManager
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = com.quatelin.libbase.base.BaseApplication::class)
class SniffingTest {
    /**
     * Reading the lazy server starts it on first use and points HttpConfig at it.
     */
    private val server = StandIn.server
    private val labelId = System.currentTimeMillis() // a tab's id is its label's createTime
    /**
     * Collects every entity passed to sniffingVideo, which the tests treat as the button's sheet
     * being handed media.
     */
    private val shown = mutableListOf<ParseDownloadEntity>()
    private val controller = SniffingController(sniffingVideo = { shown.add(it) }, sniffingUpdateVideo = {})
    /**
     * The page URL, used as the href of each request unless a test passes another.
     */
    private val page = server.servePage("/page/watch.html", "text/html", "<html></html>".toByteArray())

    /**
     * JUnit builds a new instance for each test, so each controller is released after its one
     * test.
     */
    @After fun tearDown() = controller.release()

    /** The page's requests, as the browser hands them to the sniffer; returns the links found. */
    private fun sniff(vararg urls: String, count: Int = urls.size, href: String = page): List<SnifferParseRes> {
        // No WebView is bound, because requests go in through parseNative directly.
        controller.bindWebView(null, labelId)
        controller.resetAndParse(href, "Watch page")
        urls.forEach { controller.parseNative(labelId, href, it, mutableMapOf(), "GET") }
        // idleUntil returns false after its 10 s default, which fails the assertion.
        assertTrue("links found", StandIn.idleUntil { controller.getEntity().links.size >= count })
        return controller.getEntity().links.sortedBy { it.url }
    }

    @Test
    fun anMp4IsFoundTypedAndSized() {
        // The duration 90500 ms is expected back as 90.5 s, height 720 as "720P", and 3,000,000
        // bytes (about 2.86 MiB) as "2MB".
        val url = server.servePage("/media/clip.mp4", "video/mp4", ByteArray(3_000_000))
        val source = DataSource.toDataSource(url)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "90500")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720")
        // The 10-byte script is fed too, but count = 1 and single() require that it adds no link.
        val script = server.servePage("/js/player.js", "application/javascript", ByteArray(10))

        val link = sniff(url, script, count = 1).single()

        assertEquals("mp4", link.downLoadType)
        assertEquals(3_000_000L, link.fileSize)
        assertEquals("2MB", link.sizeStr)
        assertEquals("720P", link.resolution)
        assertEquals(90.5f, link.duration)
        assertEquals("Watch page", link.originalTitle)
        assertTrue("the button's sheet was handed the page's media", shown.isNotEmpty())
    }

    @Test
    fun anMp4WhoseTotalLengthTheServerDoesntKnowIsSizedByItsLength() {
        val url = server.servePage("/media/live.mp4", "video/mp4", ByteArray(1_200_000))
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000")

        server.rangeTotalUnknown = true // its ranged answer reads Content-Range: bytes 0-1199999/*
        // The server is shared by the whole JVM, so the flag is cleared even if sniffing fails.
        val link = try { sniff(url).single() } finally { server.rangeTotalUnknown = false }

        assertEquals("mp4", link.downLoadType)
        // The size comes from the range bytes 0-1199999, that is 1,200,000 bytes.
        assertEquals(1_200_000L, link.fileSize)
    }

    @Test
    fun aLargeVideoOfAnotherKindIsTakenAsAFile() {
        // A 3,000,000-byte FLV is still expected to come out typed "mp4".
        val url = server.servePage("/media/film.flv", "video/x-flv", ByteArray(3_000_000))
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")

        val link = sniff(url).single()

        assertEquals("mp4", link.downLoadType)
        assertEquals(3_000_000L, link.fileSize)
    }

    @Test
    fun aBatchWithASmallAudioStillShowsItsVideo() {
        controller.bindWebView(null, labelId)
        controller.resetAndParse(page, "Watch page")
        // The batch is handed over already parsed, so nothing is fetched for it.
        val clip = SnifferParseRes(labelID = labelId, href = page, url = server.baseUrl + "media/batch.mp4", downLoadType = "mp4")
        val jingle = SnifferParseRes(labelID = labelId, href = page, url = server.baseUrl + "media/jingle.mp3",
            downLoadType = "audio", mediaType = "audio_only", fileSize = 300_000)

        parse.utils.ParseUtils.postResults(listOf(clip, jingle))

        assertTrue("the button's sheet was handed the batch's video", StandIn.idleUntil { shown.isNotEmpty() })
        // Only the video reaches the sheet; the audio_only entry of 300,000 bytes is left out.
        assertEquals(listOf(clip.url), shown.last().links.map { it.url })
    }

    @Test
    fun m3u8PlaylistsAreExpandedAndSized() {
        val seg = ByteArray(100_000)
        (0..2).forEach { server.servePage("/hls/low/seg$it.ts", "video/mp2t", seg) }
        // Three segments of 10.0 s give 30 s, and three 100,000-byte segments give 300,000 bytes.
        val media = server.servePage("/hls/low/index.m3u8", "application/vnd.apple.mpegurl",
            "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg0.ts\n#EXTINF:10.0,\nseg1.ts\n#EXTINF:10.0,\nseg2.ts\n#EXT-X-ENDLIST\n".toByteArray())
        // Reached only through the master; its two 6.0 s segments give tsSize 2 and 12 s, and 12 s
        // × 2,000,000 bit/s = 24,000,000 bits = 3,000,000 bytes.
        server.servePage("/hls/hd/index.m3u8", "application/vnd.apple.mpegurl",
            "#EXTM3U\n#EXTINF:6.0,\nseg0.ts\n#EXTINF:6.0,\nseg1.ts\n#EXT-X-ENDLIST\n".toByteArray())
        // One variant, whose RESOLUTION 1920x1080 is expected as "1080P".
        val master = server.servePage("/hls/master.m3u8", "application/vnd.apple.mpegurl",
            "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1920x1080\nhd/index.m3u8\n".toByteArray())

        val (hd, low) = sniff(master, media)

        // the master playlist's variant: its resolution, sized by bit rate × duration
        assertEquals(server.baseUrl.trimEnd('/') + "/hls/hd/index.m3u8", hd.url)
        assertEquals(master, hd.parentUrl)
        assertEquals("m3u8", hd.downLoadType)
        assertEquals("1080P", hd.resolution)
        assertEquals(2, hd.tsSize)
        assertEquals(3_000_000L, hd.fileSize)
        // a media playlist: sized from sampled segments
        assertEquals(media, low.url)
        assertEquals(30f, low.duration)
        assertEquals(300_000L, low.fileSize)
    }

    @Test
    fun mediaThePageScriptReportsIsProbedNatively() {
        val url = server.servePage("/media/js-clip.mp4", "video/mp4", ByteArray(2_500_000))
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000")
        val webView = WebView(ApplicationProvider.getApplicationContext())
        controller.bindWebView(webView, labelId)
        controller.resetAndParse(page, "Watch page")

        // The controller registers its bridge on the bound WebView under this name, and the test
        // calls it as page script would.
        val bridge = shadowOf(webView).getJavascriptInterface("xd_android") as JsMediaBridge
        bridge.notifyMedia("""{"href":"$page","observeResult":[{"src":"$url","pageTitle":"Clip"}]}""")

        assertTrue(StandIn.idleUntil { controller.getEntity().links.isNotEmpty() })
        val link = controller.getEntity().links.single()
        assertEquals(url, link.url)
        assertEquals(2_500_000L, link.fileSize)
        // The link records that script reported it, whose name is "JavaScript MP4".
        assertEquals("JavaScript MP4", parse.utils.ParseUtils.getReferTypeName(link.snifferRefer))
    }

    @Test
    fun jsRulesThatCantBeReadLeaveNoRules() {
        SnifferConfig.jsRulesUrl = server.baseUrl + "js/v2"
        SnifferConfig.loadDefaultJsRules(ApplicationProvider.getApplicationContext())
        // Waits until loading reports done, then expects neither a cookie nor any parse rule to be
        // left.
        assertTrue(StandIn.idleUntil { SnifferConfig.jsRulesLoaded })
        assertEquals(null, ShowStateManager.getCookie("example"))
        assertTrue(ShowStateManager.parseRule.isNullOrEmpty())
    }

    @Test
    fun onAKnownSiteARangedQueryWithABareParameterIsStillProbed() {
        val url = server.servePage("/media/ranged.mp4", "video/mp4", ByteArray(1_500_000))
        // The metadata is keyed by the form the link is expected to take once rewritten.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("$url?hd="), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000")

        // a page of a site the sniffer knows: "range" is dropped, the bare "hd" kept
        val link = sniff("$url?hd&range=0-99", href = "https://www.reddit.com/r/videos").single()

        // "?hd&range=0-99" becomes "?hd=": the range is dropped and the bare parameter gains "=".
        assertEquals("$url?hd=", link.url)
        assertEquals(1_500_000L, link.fileSize)
    }
}

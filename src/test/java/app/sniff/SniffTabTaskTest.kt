/*
 * Drives a tab's sniffer the way a page load would. StandIn.server serves an HTML page and an mp4,
 * and a tab is built on that page's Label. SniffTabTask is registered, attached and told the page
 * started, all before any request is intercepted. Two sub-resource requests then go through the
 * WebView's shadowed client. The test polls the sniffing controller's link list until it fills,
 * then checks that only the mp4 is listed, typed and sized.
 */
package app.sniff

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.test.core.app.ApplicationProvider
import com.quatelin.browser.core.OkWebView
import com.quatelin.browser.core.WebViewEventListener
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.room.bean.Label
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.lang.reflect.Proxy

/** A page's sub-resource GET, as a WebView hands it to shouldInterceptRequest. */
fun request(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = false
    override fun isRedirect() = false
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders(): MutableMap<String, String> = mutableMapOf()
}

/** A tab's requests reach the sniffer the way the WebView hands them to OkWebViewClient. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SniffTabTaskTest {
    private val server = StandIn.server

    @Test
    fun aTabsMediaRequestIsFoundTypedAndSized() {
        val page = server.servePage("/page/tab.html", "text/html", "<html></html>".toByteArray())
        val media = server.servePage("/media/tab.mp4", "video/mp4", ByteArray(1_200_000))
        // Registers a 12000 ms duration for the media URL's data source, so a
        // MediaMetadataRetriever set to that URL can read a duration.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(media), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000")
        // A WebViewEventListener whose every method does nothing and returns null.
        val events = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebViewEventListener::class.java)) { _, _, _ -> null } as WebViewEventListener
        val label = Label().apply { createTime = System.currentTimeMillis(); url = page }
        val tab = OkWebView(ApplicationProvider.getApplicationContext(), events, { _, _ -> }, label)
        val task = SniffTabTask(tab)
        tab.addListener("SniffTabTask", task)
        task.onAttach(tab)
        task.onPageStarted(tab, page, null)

        val webView = tab.webView!!
        val client = shadowOf(webView).webViewClient
        // A script on the same server; trimEnd keeps a trailing '/' in baseUrl from giving
        // '//js/app.js'. The single() checks below show it is not listed.
        client.shouldInterceptRequest(webView, request(server.baseUrl.trimEnd('/') + "/js/app.js"))
        client.shouldInterceptRequest(webView, request(media))

        // links is read once and polled by reference, so the checks rely on that same list being
        // filled in place.
        val links = task.sniffingController!!.getEntity().links
        assertTrue(StandIn.idleUntil { links.isNotEmpty() })
        assertEquals(media, links.single().url)
        assertEquals("mp4", links.single().downLoadType)
        assertEquals(1_200_000L, links.single().fileSize)
    }
}

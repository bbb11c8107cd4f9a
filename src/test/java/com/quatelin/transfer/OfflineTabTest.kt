package com.quatelin.transfer

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.ws.WsListener
import com.quatelin.libhttp.ws.WsManager
import com.quatelin.transfer.offline.OfflineFragment
import kotlinx.coroutines.runBlocking
import okhttp3.Response
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import com.quatelin.libbase.common.AppConstants
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class OfflineTabTest {
    /** A page the stand-in's offline job fetches slowly, so its progress is pushed several times. */
    private val source = MockWebServer()
    /**
     * Set by the socket listener's onOpen, so the test can wait for the connection.
     */
    private var opened = false
    private val socket = object : WsListener {
        override fun onOpen(response: Response) { opened = true }
    }

    @After
    fun tearDown() {
        // The listener is removed before disconnecting so it cannot outlive this test.
        WsManager.removeListener(socket)
        WsManager.disconnect()
        source.shutdown()
    }

    @Test
    fun aJobsPushedProgressShowsInItsRowUntilItIsSaved() {
        StandIn.signIn()
        // 1,000,000 bytes sent 64 KiB every 150 ms make 16 chunks, about 2.4 seconds, long enough
        // for progress to pass several in-between values.
        source.enqueue(MockResponse().setBody(Buffer().write(ByteArray(1_000_000) { 3 })).throttleBody(64 * 1024, 150, TimeUnit.MILLISECONDS))
        source.start()
        WsManager.addListener(socket)
        WsManager.connect()
        // The socket must be open before the job is submitted, or early progress pushes would be
        // missed.
        assertTrue(StandIn.idleUntil { opened })

        // As TransferFragment shows its third tab (the transfer page, resumed, sets debugMode).
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // debugMode is set before the fragment is added, as it would already be set when the tab
        // shows.
        AppConstants.debugMode = true
        val tab = OfflineFragment()
        // commitNow attaches the fragment at once so its view and list exist for the lookup below.
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)

        runBlocking {
            // Submits one job whose resource url points at the slow source.
            StandIn.ok(OkRepository.batchDownload("", listOf(hashMapOf<String, Any>("resource_url" to source.url("/clip.mp4").toString(), "resource_name" to "clip.mp4")), ""))
        }
        // The row is looked up again on every poll because its view holder can be rebound as
        // pushes update the list.
        fun row(): View? = list.findViewHolderForAdapterPosition(0)?.itemView
        val seen = mutableSetOf<String>()
        // Each poll records the row's transfer text and stops once the file info view turns
        // visible, for up to 20 seconds.
        val saved = StandIn.idleUntil(20_000) {
            row()?.findViewById<TextView>(R.id.tvTransferInfo)?.text?.toString()?.let { seen.add(it) }
            row()?.findViewById<View>(R.id.tvFileInfo)?.visibility == View.VISIBLE
        }
        assertTrue("row never showed the saved file; texts seen: $seen", saved)
        // A text such as "45%" passes; "0%" and "100%" alone do not.
        assertTrue("no progress between 0 and 100 shown: $seen", seen.any { it.endsWith("%") && it.removeSuffix("%").toInt() in 1..99 })
        assertTrue(row()!!.findViewById<TextView>(R.id.tvFileName).text.toString().startsWith("clip"))
        // The saved file the push names is live, not read as deleted.
        assertTrue(row()!!.findViewById<TextView>(R.id.tvFileInfo).text.toString() != tab.getString(com.quatelin.libresource.R.string.the_file_has_been_deleted_cloud))
        screen.destroy()
    }
}

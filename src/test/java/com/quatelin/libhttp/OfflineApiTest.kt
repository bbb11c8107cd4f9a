/*
 * Starts a cloud download job through OkRepository.batchDownload and follows its progress on
 * WsManager's socket. The listener records lifecycle events as strings and keeps every WsMessage,
 * in CopyOnWriteArrayList because OkHttp delivers socket callbacks on its own threads while the
 * test reads on another. The socket is opened and confirmed before the job starts, so no progress
 * message is missed. tearDown removes the listener and disconnects, so the shared WsManager does
 * not carry this listener into the next test.
 */
package com.quatelin.libhttp

import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.WsMessage
import com.quatelin.libhttp.ws.WsListener
import com.quatelin.libhttp.ws.WsManager
import kotlinx.coroutines.runBlocking
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = com.quatelin.libbase.base.BaseApplication::class)
class OfflineApiTest {
    private val server = StandIn.server
    private val events = CopyOnWriteArrayList<String>()
    private val messages = CopyOnWriteArrayList<WsMessage>()
    private val listener = object : WsListener {
        override fun onOpen(response: Response) { events.add("open") }
        override fun onMessage(wsMessage: WsMessage) { messages.add(wsMessage) }
        override fun onClosing(code: Int, reason: String) { events.add("closing:$reason") }
        override fun onClosed(code: Int, reason: String) { events.add("closed:$reason") }
    }

    @After fun tearDown() { WsManager.removeListener(listener); WsManager.disconnect() }

    @Test
    fun batchDownloadProgressReachesTheWebSocketListener() {
        StandIn.signIn()
        val url = server.servePage("/media/song.mp3", "audio/mpeg", ByteArray(300_000) { 7 })
        WsManager.addListener(listener)
        WsManager.connect()
        assertTrue("socket opened", StandIn.idleUntil { "open" in events })

        val started = runBlocking {
            // The job names one resource by its URL and file name; the other two arguments are
            // left empty.
            StandIn.ok(OkRepository.batchDownload("", listOf(hashMapOf<String, Any>("resource_url" to url, "resource_name" to "song.mp3")), ""))!!
        }
        val id = started.list!!.single().id
        // Progress arrives as several messages for the job id; the test waits for one with
        // transferStatus 3, and the last message for the id carries the name and the full
        // 300,000-byte size.
        assertTrue("saved to the cloud", StandIn.idleUntil { messages.any { it.downloadId == id && it.transferStatus == 3 } })
        val saved = messages.last { it.downloadId == id }
        assertEquals("song.mp3", saved.downloadName)
        assertEquals(300_000L, saved.totalSize)

        // The server closes the socket when the user logs out: the listener hears onClosing.
        runBlocking { StandIn.ok(OkRepository.postLogOut()) }
        // Logging out on the server ends the socket, and onClosing carries the reason "logout".
        assertTrue("closing heard: $events", StandIn.idleUntil { "closing:logout" in events })
    }
}

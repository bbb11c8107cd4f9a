/*
 * Checks that OKApp's connectivity receiver pauses and resumes a download. One large served
 * download is started and waited on until its status is 9. The test then makes the connectivity
 * shadow report the network gone and later back, broadcasting CONNECTIVITY_ACTION each time. After
 * each broadcast it idles the main looper so the receiver runs, then polls the task's
 * downloadStatus.
 */
package com.quatelin.android

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.libhttp.StandIn
import com.quatelin.room.bean.CustomDownLoadTask
import download.DownloadConfig
import java.time.Duration
import kotlin.random.Random
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs

/**
 * OKApp's network watcher (one test in the class: the watcher's receiver is registered once per
 * JVM, with the first Application).
 */
@RunWith(RobolectricTestRunner::class)
class NetworkWatchTest {

    companion object {
        @BeforeClass @JvmStatic fun server() { StandIn.server }
    }

    @Test
    fun goingOfflinePausesARunningDownloadAndReconnectingResumesIt() {
        listOf(DownloadConfig.getVideoDir(), DownloadConfig.downloadDir).forEach { ShadowStatFs.registerStats(it, 4_000_000, 4_000_000, 4_000_000) }
        // 50,000,000 random bytes keep the transfer going long enough to be cut off partway.
        val url = StandIn.server.servePage("/dl/offline/big.bin", "application/octet-stream", Random.nextBytes(50_000_000))
        val task = CustomDownLoadTask().apply { this.url = url; fileName = "big.bin" }
        DownloadManager.startDownloadTasks(listOf(task))
        assertTrue(StandIn.idleUntil(20_000) { task.downloadStatus == 9 })

        // The network goes away as Android reports it: no active network, then the broadcast.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Two seconds of main-looper time are run so the broadcast is delivered and anything it
        // schedules within that span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // An automatic pause (6), not a manual one (2): the network's return resumes it.
        assertTrue(StandIn.idleUntil { task.downloadStatus == 6 })

        // A connected, available Wi-Fi NetworkInfo with subtype 0 becomes the active network.
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The resumed task gets up to 30_000 to reach status 1.
        assertTrue(StandIn.idleUntil(30_000) { task.downloadStatus == 1 })
    }
}

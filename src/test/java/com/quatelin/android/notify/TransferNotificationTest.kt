/*
 * Checks the notifications DownloadManager posts for served downloads while MainActivity runs.
 * @Before signs in, routes through the launcher, opens MainActivity, keeps its NotificationManager
 * and gives the download directories room. @After resets the server's rate cap and tears the
 * activity down. Each test throttles StandIn.server so a download stays in progress long enough to
 * see its notification, then checks what is posted under the task's notify id and the group ids.
 */
package com.quatelin.android.notify

import android.app.Notification
import android.app.NotificationManager
import app.prefs.AppPrefs
import com.quatelin.android.AppStart
import com.quatelin.android.MainActivity
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.libhttp.StandIn
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.getNotifyId
import com.quatelin.transfer.R
import download.DownloadConfig
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowStatFs

/** The transfer notifications a served download posts while the app (MainActivity) runs. */
@RunWith(RobolectricTestRunner::class)
class TransferNotificationTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { StandIn.server }
    }

    private lateinit var main: ActivityController<MainActivity>
    private lateinit var nm: NotificationManager

    @Before
    fun start() {
        AppPrefs.hasShowHowToDownload = true
        StandIn.signIn()
        val next = AppStart.next(AppStart.launcher().get())!!
        main = AppStart.open(Robolectric.buildActivity(MainActivity::class.java, next))
        nm = main.get().getSystemService(NotificationManager::class.java)
        listOf(DownloadConfig.getVideoDir(), DownloadConfig.downloadDir).forEach { ShadowStatFs.registerStats(it, 4_000_000, 4_000_000, 4_000_000) }
    }

    @After
    fun close() {
        // Resets pageBytesPerSecond to 0, the value the tests set to let a download run to its
        // end.
        StandIn.server.pageBytesPerSecond = 0
        if (!main.get().isDestroyed) main.pause().stop().destroy()
    }

    /**
     * The notification posted under id, or null when none is showing.
     */
    private fun shown(id: Int): Notification? = shadowOf(nm).getNotification(id)

    private fun download(name: String, size: Int) = CustomDownLoadTask().apply {
        // A random path segment below 1,000,000 gives each download its own URL.
        url = StandIn.server.servePage("/dl/${Random.nextInt(1_000_000)}/$name", "video/mp4", Random.nextBytes(size))
        fileName = name
    }.also { DownloadManager.startDownloadTasks(listOf(it)) }

    @Test
    fun progressPostsGroupedOngoingThenCompletedNotification() {
        StandIn.server.pageBytesPerSecond = 200_000
        // At 200,000 bytes a second the 1,000,000-byte file takes about 5 seconds, time to see it
        // in the ongoing group.
        val t = download("movie.mp4", 1_000_000)
        assertTrue(StandIn.idleUntil { t.downloadStatus == 9 })
        val id = t.getNotifyId()
        assertTrue(StandIn.idleUntil { shown(id)?.group == OkNotifyManager.ongoingGroupId && shown(OkNotifyManager.ongoingNotifyId) != null })
        assertEquals(R.layout.layout_custom_notify, shown(id)!!.contentView.layoutId)
        assertTrue(shown(OkNotifyManager.ongoingNotifyId)!!.flags and Notification.FLAG_GROUP_SUMMARY != 0)

        StandIn.server.pageBytesPerSecond = 0
        // With the cap lifted, the wait runs until the status is 1 and the notification has moved
        // to the completed group.
        assertTrue(StandIn.idleUntil(30_000) { t.downloadStatus == 1 && shown(id)?.group == OkNotifyManager.completedGroupId })
        // The condition is always false, so this idles the full 1_500 to let any late update land
        // before the checks.
        StandIn.idleUntil(1_500) { false }
        val done = shown(id)!!
        // The completed one stays (the running list leaves finished downloads out).
        assertEquals(OkNotifyManager.completedGroupId, done.group)
        assertEquals(R.layout.layout_custom_notify_completed_big, done.bigContentView.layoutId)
        assertTrue(shown(OkNotifyManager.completedNotifyId) != null)
        assertNull(shown(OkNotifyManager.ongoingNotifyId))
    }

    @Test
    fun swipedAwayNotificationStaysAway() {
        StandIn.server.pageBytesPerSecond = 100_000
        // At 100,000 bytes a second the 2,000,000 bytes take about 20 seconds, so the task is
        // still running through the swipe and the pause.
        val t = download("swiped.mp4", 2_000_000)
        assertTrue(StandIn.idleUntil { t.downloadStatus == 9 })
        val id = t.getNotifyId()
        assertTrue(StandIn.idleUntil { shown(id) != null })
        // The user swipes it away: the system removes it and sends its delete intent.
        val deleteIntent = shown(id)!!.deleteIntent
        nm.cancel(id)
        deleteIntent.send()
        // The id appearing in userRemovedIds shows OkNotifyManager received the delete intent.
        assertTrue(StandIn.idleUntil { id in OkNotifyManager.instance.userRemovedIds })

        // A manual pause, not one from going to the background, updates the task after the swipe.
        DownloadManager.pauseDownloadTaskList(listOf(t), isEnterBgAutoPause = false, isManual = true)
        assertTrue(StandIn.idleUntil { t.downloadStatus == 2 })
        StandIn.idleUntil(1_500) { false }
        // After a 1_500 idle the id must still show nothing, so the pause's update did not repost
        // the swiped notification.
        assertNull(shown(id))
    }
}

/*
 * Checks libbase helpers under Robolectric with BaseApplication: file size and duration
 * formatting, the per-user folder-dialog flags in AppPrefs, the sign-in state UserSession keeps,
 * and WatchedUtil's per-video progress. The progress test registers the instance itself on the
 * default EventBus so that onWatch gathers each WatchVideoEvent into events, and unregisters in
 * finally so a failing call does not leave the subscriber attached for later tests.
 */
package com.quatelin.libbase

import app.prefs.AppPrefs
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.formatDuration
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.event.WatchVideoEvent
import com.quatelin.libbase.util.FileSizeFormatter
import com.quatelin.libbase.util.WatchedUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import session.UserSession

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LibbaseTest {

    @Test
    fun sizesAndDurationsFormat() {
        // 1000 bytes is under 1024, so it shows as 0KB; 1536 shows as 1KB with the fraction
        // dropped, while FileSizeFormatter.formatSize keeps it and gives 1.5KB.
        assertEquals("0KB", 1000L.formatFileSize)
        assertEquals("1KB", 1536L.formatFileSize)
        assertEquals("1.5MB", 1572864L.formatFileSize)
        // 2 shl 30 is 2 × 1,073,741,824 = 2,147,483,648 bytes, exactly 2GB, so no decimal appears.
        assertEquals("2GB", (2L shl 30).formatFileSize)
        assertEquals("1.5KB", FileSizeFormatter.formatSize(1536f))
        // 3725 s is 1 h 2 min 5 s, so an hour field appears; 125 s has no hours and comes out as
        // zero-padded minutes and seconds.
        assertEquals("1:02:05", 3725L.formatDuration())
        assertEquals("02:05", 125L.formatDuration())
    }

    @Test
    fun folderDialogFlagIsKeptPerUser() {
        // The flag is kept per user id and per kind: only user 12's upload flag is turned off,
        // while user 7 and user 12's other kind stay at the default of true.
        AppPrefs.setFolderDialogEnabled(12, isUpload = true, isShow = false)
        assertFalse(AppPrefs.isFolderDialogEnabled(12, true))
        assertTrue(AppPrefs.isFolderDialogEnabled(7, true))
        assertTrue(AppPrefs.isFolderDialogEnabled(12, false))
    }

    @Test
    fun signInIsSavedAndClearedWithTheUser() {
        assertFalse(UserSession.isLoggedIn())
        UserSession.saveToken("token-1", 42)
        assertTrue(UserSession.isLoggedIn())
        assertEquals(42, UserSession.getUserId())
        // Clearing user info in AppPrefs is enough to end the session UserSession reports, and the
        // user id then reads -1.
        AppPrefs.clearUserInfo()
        assertFalse(UserSession.isLoggedIn())
        assertEquals(-1, UserSession.userId)
    }

    /**
     * Filled by onWatch while the test is registered on EventBus.
     */
    private val events = mutableListOf<WatchVideoEvent>()

    @Subscribe
    fun onWatch(event: WatchVideoEvent) {
        events += event
    }

    @Test
    fun watchedProgressIsSavedPerVideoAndCapped() {
        EventBus.getDefault().register(this)
        try {
            // 30,000 of 120,000 ms is 25%; 200,000 runs past the length and is capped at 100; a
            // path never updated has no percent and gives null.
            WatchedUtil.updateProgress("/videos/a.mp4", 30_000, 120_000)
            WatchedUtil.updateProgress("/videos/b.mp4", 200_000, 120_000)
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals(25, WatchedUtil.getWatchedPercent("/videos/a.mp4"))
        assertEquals(30_000L, WatchedUtil.getWatchedPosition("/videos/a.mp4"))
        assertEquals(100, WatchedUtil.getWatchedPercent("/videos/b.mp4"))
        assertNull(WatchedUtil.getWatchedPercent("/videos/c.mp4"))
        // Each update posts one event, in call order, with the same percent that is stored.
        assertEquals(listOf(25, 100), events.map { it.percent })
    }
}

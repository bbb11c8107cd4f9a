/*
 * Checks how a tab's visits become history rows, and how sync reconciles those rows with the
 * server for a signed-in user. Visits go in through TabViewModel.addHistoryRecord and are read
 * back from Room. Sync runs through WebHistoryManager.syncHistory, and OkRepository changes the
 * server's copy directly. Each test starts with empty tables and no session.
 */
package com.quatelin.browser

import com.quatelin.browser.manager.WebHistoryManager
import com.quatelin.browser.ui.viewmodel.TabViewModel
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.Label
import com.quatelin.room.bean.WebHistoryRecordBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import session.UserSession

/**
 * Browser history: the visits a tab records and their sync with the server when signed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WebHistoryTest {

    @Before
    fun clean() = runBlocking {
        StandIn.server
        // Room asserts that clearAllTables is not called on the main thread, hence the IO
        // dispatcher.
        withContext(Dispatchers.IO) { AppDatabase.getDatabase().clearAllTables() }
        UserSession.clear()
    }

    @After
    fun signOut() = UserSession.clear()

    private fun records(): List<WebHistoryRecordBean> = runBlocking { AppDatabase.webHistoryDao.getPage(100, 0) }

    @Test
    fun aPageVisitedTwiceADayIsOneRecordWithTheLatestTitle() {
        val tabs = TabViewModel()
        // The same Label, with the same createTime, is recorded twice; only its title changes in
        // between.
        val label = Label().apply { createTime = 1; url = "https://news.example/a"; title = "First" }
        tabs.addHistoryRecord(label)
        // Only a wait; the result is checked by the final assertion.
        StandIn.idleUntil { records().size == 1 }
        label.title = "Second"
        tabs.addHistoryRecord(label)
        StandIn.idleUntil { records().singleOrNull()?.title == "Second" }
        // The second visit updates the existing row rather than adding a second one.
        assertEquals(listOf("Second"), records().map { it.title })
    }

    @Test
    fun signedInSyncUploadsVisitsAndDropsWhatTheServerDeleted() {
        StandIn.signIn()
        TabViewModel().addHistoryRecord(Label().apply { createTime = 2; url = "https://news.example/"; title = "News" })
        StandIn.idleUntil { records().size == 1 }

        WebHistoryManager.syncHistory()
        // The row still holds remoteId -1 until the upload gives it a server id.
        assertTrue(StandIn.idleUntil { records().singleOrNull()?.remoteId != -1 })
        val remoteId = records().single().remoteId

        // Deletes the record on the server only, by its remote id; the local row stays until the
        // next sync.
        runBlocking { StandIn.ok(OkRepository.deleteRemoteHistoryRecord(listOf(remoteId))) }
        WebHistoryManager.syncHistory()
        // The second sync removes the local row whose remote copy is gone.
        assertTrue(StandIn.idleUntil { records().isEmpty() })
    }
}

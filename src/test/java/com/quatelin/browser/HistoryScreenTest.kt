/*
 * Exercises the search page and the web-history screen through their routes. Tests seed history
 * through TabViewModel.addHistoryRecord or straight into the DAO, open WebHistoryRecordActivity
 * with CommonRouter, and then poll its RecyclerView and the database with StandIn.idleUntil. clean
 * resets the database, the session and the providers before each test, and close destroys every
 * started screen, clears the session and releases the shared click debounce. Every screen is built
 * through started(), so each one ends up in screens for teardown.
 */
package com.quatelin.browser

import com.quatelin.libhttp.laidOut
import android.app.Activity
import android.view.View
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatDialog
import androidx.test.core.app.ApplicationProvider
import com.cz.search.ui.SearchActivity
import com.quatelin.android.AppStart
import com.quatelin.browser.manager.WebHistoryManager
import com.quatelin.browser.ui.history.WebHistoryRecordActivity
import com.quatelin.browser.ui.history.WebHistoryRecordAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quatelin.browser.ui.viewmodel.TabViewModel
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.MySharePage
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.Label
import com.quatelin.room.bean.WebHistoryRecordBean
import data.SearchHistoryStore
import event.SyncRemoteHistorySuccessEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import router.CommonRouter
import session.UserSession

/**
 * The search page and the history screen, opened through their routes and used through their views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class HistoryScreenTest {
    private val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()

    @Before
    fun clean() = runBlocking {
        StandIn.server
        withContext(Dispatchers.IO) { AppDatabase.getDatabase().clearAllTables() }
        UserSession.clear()
        AppStart.providers()
    }

    @After
    fun close() {
        screens.forEach { it.pause().stop().destroy() }
        // Cleared after each test as well as before, since the deletion test signs in.
        UserSession.clear()
        // The delete dialog's shared click debounce is released by a delayed post that the next
        // test's fresh looper drops, so each test starts released.
        StandIn.releaseClickDebounce()
    }

    /**
     * Every controller built by started().
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /** The activity the last router call started, created as Android would (and destroyed after the test). */
    private inline fun <reified A : Activity> started(): A {
        val intent = shadowOf(app).nextStartedActivity
        // Fails the test if the last started activity is of a class other than A.
        assertEquals(A::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().also { screens += it }.get()
    }

    /**
     * A page of history rows read through the DAO, queried again on each call so that polling sees
     * later writes.
     */
    private fun history(): List<WebHistoryRecordBean> = runBlocking { AppDatabase.webHistoryDao.getPage(100, 0) }

    private fun visit(url: String, title: String) {
        // Records a visit through the same view-model call a tab uses, with a new createTime from
        // System.nanoTime() on each call.
        TabViewModel().addHistoryRecord(Label().apply { createTime = System.nanoTime(); this.url = url; this.title = title })
    }

    @Test
    fun aSearchIsSavedAndOpensTheBrowserOnIt() {
        CommonRouter.openSearch(app)
        val search = started<SearchActivity>()
        search.binding.searchBar.setQuery("cats")
        // IME_ACTION_SEARCH submits the query as the keyboard's search key would.
        search.binding.searchBar.searchEditText!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        // The query is saved in the search history before the browser starts.
        assertEquals(listOf("cats"), SearchHistoryStore.getSearchHistory(1))
        val next = shadowOf(app).nextStartedActivity
        assertEquals("com.quatelin.browser.ui.BrowserActivity", next.component?.className)
        // The raw query, not a search URL, is passed under KEY_URL, so the browser builds the
        // search itself.
        assertEquals("cats", next.getStringExtra(CommonRouter.KEY_URL))
        // The search screen finishes once it has started the browser.
        assertTrue(search.isFinishing)
    }

    @Test
    fun deletingAHistoryRowRemovesItHereAndOnTheServer() {
        // Signed in, so the history can sync to the server.
        StandIn.signIn()
        visit("https://news.example/", "News")
        visit("https://docs.example/", "Docs")
        assertTrue(StandIn.idleUntil { history().size == 2 })
        WebHistoryManager.syncHistory()
        // Waits until every local row holds a remoteId other than -1, which means both rows went
        // through the sync.
        assertTrue(StandIn.idleUntil { history().all { it.remoteId != -1 } })

        CommonRouter.openWebHistory(app)
        val screen = started<WebHistoryRecordActivity>()
        val list = screen.binding.recyclerView
        // Waits until row 0 has been bound after layout.
        assertTrue(StandIn.idleUntil { list.laidOut().findViewHolderForAdapterPosition(0) != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The row's title is read from its view, because the test leaves to the list which of the
        // two visits sits at position 0.
        val title = row.findViewById<android.widget.TextView>(com.quatelin.browser.R.id.tvTitle).text.toString()
        // A long press selects the row, ivDelete asks for confirmation, and the dialog's confirm
        // button deletes it.
        row.performLongClick()
        screen.binding.ivDelete.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AppCompatDialog
        dialog.findViewById<View>(com.quatelin.libbase.R.id.confirm)!!.performClick()

        // One of the two rows is left, and it is not the deleted title.
        assertTrue(StandIn.idleUntil { history().size == 1 })
        assertTrue(history().none { it.title == title })
        // The server's history as titles, read through the repository and unwrapped with
        // StandIn.ok.
        val remote = { runBlocking { StandIn.ok(OkRepository.getWebHistoryRecord(MySharePage(1, 50), 0, emptyList()))!!.list!!.map { it.pageTitle } } }
        // The server ends with the same titles as the local table, so the delete reached both.
        assertTrue(StandIn.idleUntil { remote() == history().map { it.title } })
    }

    @Test
    fun aSyncReloadsTheListInsteadOfAppendingIt() {
        visit("https://news.example/", "News")
        assertTrue(StandIn.idleUntil { history().size == 1 })
        CommonRouter.openWebHistory(app)
        val screen = started<WebHistoryRecordActivity>()
        val list = screen.binding.recyclerView
        assertTrue(StandIn.idleUntil { list.laidOut().findViewHolderForAdapterPosition(0) != null })

        // A sync-success event makes the screen load its list again while one row is already
        // shown.
        EventBus.getDefault().post(SyncRemoteHistorySuccessEvent())
        // Runs the looper for the whole 2,000 ms because there is no count to wait for: an append
        // would lengthen the list, and a reload leaves it the same.
        StandIn.idleUntil(2_000) { false }
        val rows = (list.adapter as ConcatAdapter).adapters.filterIsInstance<WebHistoryRecordAdapter>().single().items
        // Still a single News row, so the rows were replaced rather than added to.
        assertEquals(listOf("News"), rows.map { it.title })
    }

    @Test
    fun theNextPageLoadsWhenTheListEndsAfterAFullPage() {
        // 81 records with createTime rising with i: two full pages of 40 and one record left over.
        val records = (1..81).map { i ->
            WebHistoryRecordBean().apply { id = "r$i"; url = "https://site$i.example/"; title = "Site $i"; createTime = 1_700_000_000L + i }
        }
        // Inserted off the main thread, as the clear in clean is.
        runBlocking { withContext(Dispatchers.IO) { AppDatabase.webHistoryDao.insertRecords(records) } }
        CommonRouter.openWebHistory(app)
        val list = started<WebHistoryRecordActivity>().binding.recyclerView
        val rows = { (list.adapter as ConcatAdapter).adapters.filterIsInstance<WebHistoryRecordAdapter>().single().items }
        // The first page holds 40 rows.
        assertTrue(StandIn.idleUntil { rows().size == 40 })

        // Scrolling to the last adapter position inside the poll keeps asking for more until the
        // second page brings the total to 80.
        assertTrue(StandIn.idleUntil { list.laidOut().scrollToPosition(list.adapter!!.itemCount - 1); rows().size == 80 })
        // After a second full page the list still loads on.
        assertTrue(StandIn.idleUntil { list.laidOut().scrollToPosition(list.adapter!!.itemCount - 1); rows().size == 81 })
    }

    @Test
    fun deletingARowShowsTheDateOverTheRowThatMovesUnderADifferentDay() {
        // Seconds, the unit that createTime holds in these records.
        val today = System.currentTimeMillis() / 1000
        // Noon three days back in local time; Before noon is 60 s earlier on the same day.
        val noonDaysAgo = java.util.Calendar.getInstance().apply {
            add(java.util.Calendar.DAY_OF_YEAR, -3); set(java.util.Calendar.HOUR_OF_DAY, 12)
        }.timeInMillis / 1000
        // Each url is built from the title's length (5, 4 and 11), so the three urls differ.
        val records = listOf("Today" to today, "Noon" to noonDaysAgo, "Before noon" to noonDaysAgo - 60).map { (name, time) ->
            WebHistoryRecordBean().apply { id = name; url = "https://${name.length}.example/"; title = name; createTime = time }
        }
        runBlocking { withContext(Dispatchers.IO) { AppDatabase.webHistoryDao.insertRecords(records) } }
        CommonRouter.openWebHistory(app)
        val screen = started<WebHistoryRecordActivity>()
        val list = screen.binding.recyclerView
        // Rows sit at their own adapter positions here, with nothing before them.
        val row = { i: Int -> list.laidOut().findViewHolderForAdapterPosition(i)?.itemView }
        val date = { i: Int -> row(i)!!.findViewById<TextView>(com.quatelin.browser.R.id.tvTime) }
        // All three rows are bound.
        assertTrue(StandIn.idleUntil { row(2) != null })
        // the last row shares its day with the one above it, so it shows no date of its own
        assertEquals(View.GONE, date(2).visibility)

        // Deleting Noon at row 1 moves Before noon up under Today, which is a different day.
        row(1)!!.performLongClick()
        screen.binding.ivDelete.performClick()
        (ShadowDialog.getLatestDialog() as AppCompatDialog).findViewById<View>(com.quatelin.libbase.R.id.confirm)!!.performClick()

        val rows = { (list.adapter as ConcatAdapter).adapters.filterIsInstance<WebHistoryRecordAdapter>().single().items }
        // Waits for two items and a bound row 1.
        assertTrue(StandIn.idleUntil { rows().size == 2 && row(1) != null })
        assertEquals("Before noon", row(1)!!.findViewById<TextView>(com.quatelin.browser.R.id.tvTitle).text.toString())
        // Its date now shows, because the row above it belongs to another day.
        assertEquals(View.VISIBLE, date(1).visibility)
    }
}

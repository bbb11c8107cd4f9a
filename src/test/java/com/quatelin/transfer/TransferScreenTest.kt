package com.quatelin.transfer

import com.quatelin.libhttp.laidOut
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.quatelin.libhttp.bean.Stats
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.quatelin.android.AppStart
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.transfer.download.DownloadFragment
import download.DownloadConfig
import download.DownloadInitializer
import java.io.File
import java.time.Duration
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import router.CommonRouter

/** The transfer screen's download tab, opened as the app opens it, with downloads the stand-in server serves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TransferScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set only by open(), so tearDown checks it before destroying.
     */
    private lateinit var screen: ActivityController<TransferActivity>

    @Before
    fun setUp() {
        // Starts the shared server, which points HttpConfig at it, before any download begins.
        StandIn.server
        DownloadInitializer.init(BaseApplication.instance)
        // Registers 4,000,000 blocks, all free and available, for both download folders with
        // StatFs's shadow.
        listOf(DownloadConfig.getVideoDir(), DownloadConfig.downloadDir).forEach { ShadowStatFs.registerStats(it, 4_000_000, 4_000_000, 4_000_000) }
        // A snapshot of the tasks, so the list passed to both removals is not the one being
        // changed.
        DownloadQueueManager.getAllTaskList().toList().let {
            DownloadQueueManager.removeTasks(it)
            DownloadQueueManager.removeFromQueue(it)
        }
        // Room refuses clearAllTables on the main thread, so it runs on IO and the test blocks
        // until it ends.
        runBlocking { withContext(Dispatchers.IO) { AppDatabase.getDatabase().clearAllTables() } }
        // Reloads the manager's tasks from the now empty tables.
        runBlocking { DownloadManager.initTasks() }
    }

    @After
    fun tearDown() {
        // The server is shared, so a test's throttle must not slow the next test.
        StandIn.server.pageBytesPerSecond = 0
        // lets the clicks' global debounce (ClickUtils) end before the next test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        if (::screen.isInitialized) screen.destroy()
    }

    /**
     * A random folder in the URL keeps the same file name in different tests from reusing a URL on
     * the shared server; the task starts at once.
     */
    private fun start(name: String, size: Int, folder: String = "") = CustomDownLoadTask().apply {
        url = StandIn.server.servePage("/dl/${Random.nextInt(1_000_000)}/$name", "video/mp4", Random.nextBytes(size))
        fileName = name
        if (folder.isNotEmpty()) putFolderPath(folder)
    }.also { DownloadManager.startDownloadTasks(listOf(it)) }

    /**
     * The router's intent is taken from the shadow app rather than launched, then built into a
     * resumed activity. The download tab sits in a child fragment manager, so it is searched for
     * there until it appears.
     */
    private fun open(): Pair<TransferActivity, DownloadFragment> {
        AppStart.providers()
        CommonRouter.openTransfer(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TransferActivity::class.java.name, intent.component?.className)
        screen = Robolectric.buildActivity(TransferActivity::class.java, intent).setup()
        lateinit var fragment: DownloadFragment
        assertTrue(StandIn.idleUntil {
            screen.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<DownloadFragment>().firstOrNull()?.also { fragment = it } != null
        })
        return screen.get() to fragment
    }

    private val DownloadFragment.list get() = binding!!.recyclerView
    private val DownloadFragment.rows get() = getListController().items

    /**
     * Lays the list out first so the holder exists; a position beyond a 1920-pixel page has no
     * holder and fails here.
     */
    private fun RecyclerView.row(position: Int): View = laidOut().findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * The one-second wait lets the previous click's debounce lapse, or performClick could be
     * ignored.
     */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    @Test
    fun listsDownloadsByFolderAndARowTapPausesAndResumes() {
        val clips = listOf(start("a.mp4", 20_000, "Clips/"), start("b.mp4", 20_000, "Clips/"))
        // Each task must reach status 1 before the screen opens.
        clips.forEach { t -> assertTrue(StandIn.idleUntil(20_000) { t.downloadStatus == 1 }) }
        val (_, page) = open()
        // The two clips stand as one "Clips" folder row.
        assertTrue(StandIn.idleUntil { page.rows.size == 1 })
        assertTrue(page.rows[0].isFolderType)
        assertEquals("Clips", page.rows[0].fileName)
        assertEquals(2, page.rows[0].taskCount)

        // A new download gets its own row while it runs; a tap pauses it, another resumes it.
        StandIn.server.pageBytesPerSecond = 100_000
        // At 100,000 bytes a second, 2,000,000 bytes take about 20 s, which leaves time to tap the
        // row.
        val big = start("big.mp4", 2_000_000)
        assertTrue(StandIn.idleUntil { page.rows.size == 2 && big.downloadStatus == 9 })
        // Found by id, since the folder row and the new row have no fixed order.
        val row = page.rows.indexOfFirst { it.downloadTask?.id == big.id }
        tap(page.list.row(row))
        assertTrue(StandIn.idleUntil { big.downloadStatus == 2 })
        StandIn.server.pageBytesPerSecond = 0
        // The condition never holds, so this just runs the looper for 2 s.
        StandIn.idleUntil(2_000) { false } // the paused connection winds down
        tap(page.list.row(row))
        assertTrue(StandIn.idleUntil(60_000) { big.downloadStatus == 1 })
        // The resumed file holds every byte the server served.
        assertEquals(2_000_000L, File(big.localPath).length())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the words as drawn
    @Config(qualifiers = "in-rID-w411dp-h891dp")
    fun eachStatusFilterShowsWholeOnTheScreenWithThreeDigitCounts() {
        val (activity, page) = open()
        val row = page.binding!!.statusView
        // 999 puts three digits in every count.
        row.setStatusCount(Stats(999, 999, 999))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        val group = row.getChildAt(0) as ViewGroup
        for (button in (0 until group.childCount).map { group.getChildAt(it) as RadioButton }) {
            val at = IntArray(2).also { button.getLocationOnScreen(it) }
            // The button's right edge must not pass the window's width.
            assertTrue("${button.text} ends at ${at[0] + button.width}", at[0] + button.width <= activity.window.decorView.width)
            // its words wrap between words
            val breaks = (0 until button.lineCount - 1).map { button.text[button.layout.getLineEnd(it) - 1] }
            assertTrue("${button.text} breaks after $breaks", breaks.all { it == ' ' })
        }
    }

    @Test
    fun selectAllAndDeleteRemovesTheTasksAndTheirFiles() {
        // One task inside a folder and one loose gives two rows.
        val tasks = listOf(start("c.mp4", 20_000, "Clips/"), start("d.mp4", 20_000))
        tasks.forEach { t -> assertTrue(StandIn.idleUntil(20_000) { t.downloadStatus == 1 }) }
        val (activity, page) = open()
        assertTrue(StandIn.idleUntil { page.rows.size == 2 })

        tap(activity.findViewById(R.id.ivMenuView))
        tap(activity.findViewById(R.id.tvSelectAll))
        assertTrue(StandIn.idleUntil { page.getListController().checkedCount() == 2 })
        tap(page.binding!!.ivDelete)
        // Lets the confirm dialog show before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        tap(ShadowDialog.getLatestDialog().findViewById(com.quatelin.libbase.R.id.confirm))

        assertTrue(StandIn.idleUntil { DownloadQueueManager.getAllTaskList().isEmpty() })
        assertTrue(tasks.none { File(it.localPath).exists() })
        assertTrue(StandIn.idleUntil { page.binding!!.llEmpty.visibility == View.VISIBLE })
        assertFalse(page.getListController().isEditMode)
    }

    @Test
    fun aCheckedRowThatFinishesLeavesTheInProgressTabAndTheSelection() {
        // The throttle keeps both downloads running while the screen opens and a row is checked.
        StandIn.server.pageBytesPerSecond = 100_000
        val done = start("done.mp4", 1_000_000)
        val paused = start("paused.mp4", 4_000_000)
        val (activity, page) = open()
        assertTrue(StandIn.idleUntil { done.downloadStatus == 9 && paused.downloadStatus == 9 })
        // A manual pause, so the in-progress tab holds one paused task and one running task.
        DownloadManager.pauseDownloadTaskList(listOf(paused), isEnterBgAutoPause = false, isManual = true)
        tap(activity.findViewById(R.id.rbProgress))
        assertTrue(StandIn.idleUntil { page.rows.size == 2 && paused.downloadStatus == 2 })
        tap(activity.findViewById(R.id.ivMenuView))
        // With the menu in edit mode, tapping a row checks it instead of pausing it.
        tap(page.list.row(page.rows.indexOfFirst { it.downloadTask?.id == done.id }))
        assertEquals(1, page.getListController().checkedCount())

        // The finished download's row leaves the tab, and its check goes with it.
        assertTrue(StandIn.idleUntil(30_000) { done.downloadStatus == 1 && page.rows.size == 1 })
        // The check leaves with the row, so nothing stays selected.
        assertEquals(0, page.getListController().checkedCount())
    }

    @Test
    fun lowCloudSpaceShowsTheBarOnTheOtherTabsAndExpandOpensVip() {
        val me = StandIn.signIn()
        // 512L shl 20 = 536,870,912 bytes, which is under 1 GB, so the bar is expected.
        StandIn.server.setMaxStorage(me, 512L shl 20)
        val (activity, _) = open()
        // The bar follows the signed-in user's /user/info (less than 1 GB free).
        val bar = activity.findViewById<View>(R.id.lowSpaceView)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, bar.visibility) // not on the download tab
        // The second tab, where the bar may show.
        activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        assertTrue(StandIn.idleUntil { bar.visibility == View.VISIBLE })
        tap(activity.findViewById(R.id.tvExpand))
        // Expand starts the VIP activity, named here by its class name.
        assertEquals("com.quatelin.module_vip.VipActivity", shadowOf(app).nextStartedActivity.component?.className)
    }
}

/*
 * Drives the cloud folder page for a signed-in user. openTrips fills a server folder named Trips
 * on StandIn.server, opens the page by its TheRouter route with the folder's id and name, and
 * returns the email and the file list. The tests then wait on the CloudAdapter's items with
 * StandIn.idleUntil and act through rows, the selection bar, dialogs and touch events, checking
 * both the list and the server's files. screen and trips are set only by openTrips, so each test
 * calls it first, and tearDown destroys a screen only when one was built.
 */
package com.quatelin.cloud

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.animation.Animation
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import app.cloud.adapter.CloudAdapter
import com.quatelin.android.AppStart
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.AppState
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.laidOut
import com.therouter.TheRouter
import download.DownloadConfig
import download.DownloadInitializer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import router.CommonRouter
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CloudChildTest {

    /**
     * lateinit, so tearDown checks isInitialized in case a test failed before opening the page.
     */
    private lateinit var screen: ActivityController<CloudChildActivity>

    @After
    fun tearDown() {
        if (::screen.isInitialized) screen.destroy()
    }

    /** A signed-in user's server folder "Trips" with [count] files; the folder page opened by its route. */
    private var trips = 0

    /**
     * Besides the numbered clips, each name in others is added to the folder as a one-byte file.
     */
    private fun openTrips(count: Int, vararg others: String): Pair<String, RecyclerView> {
        val email = StandIn.signIn()
        // addFolder returns the folder's id. Clip n is named clip%02d.mp4 and holds n bytes
        // (clip07.mp4 holds 7), and the zero pad makes sorted names follow the numbers.
        trips = StandIn.server.addFolder(email, "Trips")
        (1..count).forEach { StandIn.server.addFile(email, "clip%02d.mp4".format(it), ByteArray(it), trips) }
        others.forEach { StandIn.server.addFile(email, it, ByteArray(1), trips) }
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Providers are set up after the server data is in place and before the route is followed.
        AppStart.providers()
        // Navigation starts the folder activity with folderId and folderName extras, and the
        // screen is then built from that started intent.
        TheRouter.build(CommonRouter.CLOUD_CHILD_PATH).withInt("folderId", trips).withString("folderName", "Trips").navigation(app)
        screen = Robolectric.buildActivity(CloudChildActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The title view shows the folderName extra.
        assertEquals("Trips", screen.get().findViewById<TextView>(R.id.tvCloudTitle).text.toString())
        return email to screen.get().findViewById<RecyclerView>(R.id.rvCloudFile)
    }

    /**
     * Names of the CloudAdapter's items, found among the ConcatAdapter's adapters; a null name
     * reads as empty.
     */
    private fun names(list: RecyclerView) = (list.adapter as androidx.recyclerview.widget.ConcatAdapter).adapters
        .filterIsInstance<CloudAdapter>().single().items.map { it.name ?: "" }

    @Test
    fun theFolderRouteShowsTheServerListAndPagesOnAtItsEnd() {
        val (_, list) = openTrips(45)
        // The first page holds 40 files; the footer at the end of the list asks for the rest.
        assertTrue(StandIn.idleUntil { names(list).size == 40 })
        // Scrolling to the last position, the footer, asks for the next page.
        list.laidOut().scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(StandIn.idleUntil { list.laidOut(); names(list).size == 45 })
        // Sorted, because the list's own order is not checked; 40 + 5 = 45 names.
        assertEquals((1..45).map { "clip%02d.mp4".format(it) }, names(list).sorted())
    }

    @Test
    fun aFileSelectedByLongPressIsDeletedOnTheServer() {
        // A full first page: more may follow.
        val (email, list) = openTrips(40)
        assertTrue(StandIn.idleUntil { names(list).size == 40 })
        // The first listed file is the one that will be deleted.
        val gone = names(list).first()
        val row = list.laidOut().findViewHolderForAdapterPosition(0)!!.itemView
        row.performLongClick()
        // The count text starts with 1 and a space when one file is selected.
        assertTrue(screen.get().findViewById<TextView>(R.id.tvSelectCount).text.startsWith("1 "))
        screen.get().findViewById<android.view.View>(R.id.ivDelete).performClick()
        // The dialog's confirm button sends the delete.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.quatelin.libbase.R.id.confirm).performClick()
        assertTrue(StandIn.idleUntil { gone !in StandIn.server.fileNames(email) })
        // 40 - 1 = 39 .mp4 files are left on the server.
        assertEquals(39, StandIn.server.fileNames(email).count { it.endsWith(".mp4") })
        // The list is asked again: the file leaves it and the loading shown for the delete ends.
        assertTrue(StandIn.idleUntil { gone !in names(list) && names(list).size == 39 })
        // After the delete, the loading dialog is hidden again and the selection bar is gone.
        assertFalse(screen.get().loadingDialog!!.isShowing)
        assertFalse(screen.get().findViewById<android.view.View>(R.id.llSelectView).isShown)
    }

    @Test
    fun aFailedLaterPageMarksTheFooterAndAFailedFirstPageShowsTheErrorPage() {
        val (_, list) = openTrips(45)
        assertTrue(StandIn.idleUntil { names(list).size == 40 })
        // The folder goes away on the server, so every page of it fails from now on.
        StandIn.ok(runBlocking { OkRepository.deleteCloudFile(listOf(trips)) })
        list.laidOut().scrollToPosition(list.adapter!!.itemCount - 1)
        // The footer's load-fail view shows for the failed second page, and the 40 loaded rows
        // stay.
        assertTrue(StandIn.idleUntil { list.laidOut(); list.findViewById<android.view.View>(com.quatelin.libbase.R.id.load_more_load_fail_view)?.isShown == true })
        assertEquals(40, names(list).size)

        // Recreating the screen loads page one again, which now fails, so the retry button shows
        // in place of the list.
        screen.recreate()
        assertTrue(StandIn.idleUntil { screen.get().findViewById<android.view.View>(R.id.btnCloudRetry).isShown })
        assertFalse(screen.get().findViewById<android.view.View>(R.id.rvCloudFile).isShown)
    }

    @Test
    fun aTappedVideoPlaysWithTheFoldersVideosAsItsPlaylist() {
        // Three clips plus notes.txt, so the playlist has to leave the text file out.
        val (_, list) = openTrips(3, "notes.txt")
        assertTrue(StandIn.idleUntil { names(list).size == 4 })
        val videos = names(list).filter { it.endsWith(".mp4") }
        // clip02.mp4 is tapped at its own adapter position.
        list.laidOut().findViewHolderForAdapterPosition(names(list).indexOf("clip02.mp4"))!!.itemView.performClick()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val player = shadowOf(app).nextStartedActivity
        // The started activity's short class name ends with the last segment of the video route.
        assertEquals(CommonRouter.VIDEO_PLAY_PATH.substringAfterLast('/'), player.component!!.shortClassName.substringAfterLast('.'))
        // AppState.videoItems holds the folder's videos in list order.
        assertEquals(videos, AppState.videoItems!!.map { it.videoName })
        // The index is clip02's place among the videos, not among all four rows.
        assertEquals(videos.indexOf("clip02.mp4"), player.getIntExtra(CommonRouter.KEY_VIDEO_INDEX, -1))
    }

    /** Pulls the list down past the refresh distance, as a finger does. */
    private fun pullToRefresh() {
        val swipe = screen.get().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // a frame: the window is laid out
        val x = swipe.width / 2f
        val t = SystemClock.uptimeMillis()
        // Down near the top, moves to 60, 200 and 400 px at 20 ms steps, then up at 400, so the
        // drag passes the refresh distance.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10f, 0))
        listOf(60f, 200f, 400f).forEachIndexed { i, y -> swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0)) }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 400f, 0))
        // The drag alone must start the refresh.
        assertTrue(swipe.isRefreshing)
        // The spinner's move into place ends in its view's onAnimationEnd, which Robolectric's
        // animation runner does not call: the end is passed on as that view passes it.
        (SwipeRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }.get(swipe) as Animation.AnimationListener)
            .onAnimationEnd(null)
    }

    @Test
    fun aFileRenamedOnTheServerShowsItsNewNameInItsRowAfterAPullToRefresh() {
        val (_, list) = openTrips(0, "notes.txt")
        assertTrue(StandIn.idleUntil { names(list) == listOf("notes.txt") })
        // Reads the name from row 0's view, so a rebound row is what gets checked.
        fun shownName() = list.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvFileName).text.toString()
        assertEquals("notes.txt", shownName())
        // Renamed elsewhere: the same file and thumbnail under a new name.
        val id = (list.adapter as androidx.recyclerview.widget.ConcatAdapter).adapters.filterIsInstance<CloudAdapter>().single().items.single().id
        // Renamed straight through the repository, so the page only learns of it through the
        // refresh.
        StandIn.ok(runBlocking { OkRepository.renameFile("memo.txt", id) })
        pullToRefresh()
        assertTrue(StandIn.idleUntil { names(list) == listOf("memo.txt") })
        // The row's own text shows the new name, not just the adapter's item.
        assertEquals("memo.txt", shownName())
    }

    @Test
    fun aSelectedFileDownloadsToThePhone() {
        // The download engine as the app starts it, on a phone with room to spare.
        DownloadInitializer.init(BaseApplication.instance)
        // Each download directory gets 4,000,000 total, free and available blocks, so a space
        // check sees room.
        listOf(DownloadConfig.getVideoDir(), DownloadConfig.downloadDir).forEach { ShadowStatFs.registerStats(it, 4_000_000, 4_000_000, 4_000_000) }
        val (email, list) = openTrips(0, "notes.txt")
        assertTrue(StandIn.idleUntil { names(list) == listOf("notes.txt") })
        list.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        screen.get().findViewById<android.view.View>(R.id.ivDownload).performClick()
        // Where the selected notes.txt is expected once the download is done.
        val file = File(DownloadConfig.downloadDir, "notes.txt")
        // The task's end (its toast) is waited for too, so that it doesn't land in the next test.
        assertTrue(StandIn.idleUntil(20_000) { file.exists() && file.readBytes().contentEquals(StandIn.server.fileIn(email, "notes.txt")!!.second) && StandIn.latestToast() == "Download complete" })
        // The selection bar is gone once the download has started.
        assertFalse(screen.get().findViewById<android.view.View>(R.id.llSelectView).isShown)
    }
}

/*
 * Drives the cloud media screen, with its Photos, Videos and Audios pages, over files seeded in
 * CloudCache and on StandIn.server. A test seeds named files with CloudCache.of, sets fields such
 * as capture time, duration or size through CloudCache.update, and then starts CloudMediaActivity
 * with CommonRouter.openCloudMedia or with the Cloud tab's shortcut. shownList finds the front
 * page's list, and shown() picks that page's adapter out of the list's ConcatAdapter. Actions go
 * through long presses, the screen's buttons, pop-ups and dialogs, with afterClickDebounce between
 * taps. routes resets the state MediaFilterUtil keeps before each test, and tearDown destroys
 * every screen and releases the debounce.
 */
package com.quatelin.cloud

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.quatelin.cloud.bean.PhotosWrapBean
import com.quatelin.cloud.file.CloudFileMainFragment
import com.quatelin.cloud.media.CloudMediaActivity
import com.quatelin.cloud.media.photos.PhotosAdapter
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.tapAsDrawn
import com.quatelin.libhttp.laidOut
import android.os.Looper
import download.DownloadConfig
import download.DownloadInitializer
import java.io.File
import org.robolectric.shadows.ShadowStatFs
import android.os.SystemClock
import android.view.MotionEvent
import com.quatelin.cloud.media.MediaFilterUtil
import com.quatelin.cloud.media.photos.PhotoFilter
import com.quatelin.cloud.media.videos.VideoFilter
import android.view.View
import android.widget.TextView
import java.time.Duration
import com.google.android.material.tabs.TabLayout
import com.quatelin.cloud.media.audio.AudioAdapter
import com.quatelin.cloud.media.videos.VideoListAdapter
import com.quatelin.libhttp.api.OkRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import router.CommonRouter
import com.quatelin.android.AppStart
import org.junit.Before
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MediaScreenTest {

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Every screen built in a test, destroyed in tearDown.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun routes() {
        // Providers are set up before any openCloudMedia call starts a screen.
        AppStart.providers()
        // as in a new process: photos by day, no filters
        MediaFilterUtil.sortMode = 2
        // MediaFilterUtil's fields outlive a single test, so each test starts from new filter
        // objects.
        MediaFilterUtil.photoFilter = PhotoFilter()
        MediaFilterUtil.videoFilter = VideoFilter()
    }

    @After
    fun tearDown() {
        // Destroyed straight away, without a pause or stop first.
        controllers.forEach { it.destroy() }
        // The shared click debounce is released by a post on the clicked view; under Robolectric
        // that post is lost with a dismissed dialog's window, so the next test starts released.
        StandIn.releaseClickDebounce()
    }

    /** The screen the app's route (or a shortcut) started. */
    private fun startedMediaScreen(): CloudMediaActivity {
        // Built from the last started intent; the !! fails the test if no screen was started.
        val screen = Robolectric.buildActivity(CloudMediaActivity::class.java, shadowOf(app).nextStartedActivity!!).setup()
        controllers += screen
        return screen.get()
    }

    /** The list of the page in front. */
    private fun shownList(screen: CloudMediaActivity): RecyclerView {
        // The pages are ViewPager2 fragments tagged f plus their position. This waits up to 20 s
        // for the front page's view and takes the RecyclerView inside its FastScrollRecyclerView.
        val pager = screen.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)
        lateinit var list: RecyclerView
        assertTrue(StandIn.idleUntil(20_000) {
            val page = screen.supportFragmentManager.findFragmentByTag("f" + pager.currentItem)
            page?.view?.findViewById<com.quatelin.cloud.media.fastscroll.FastScrollRecyclerView>(R.id.fastScrollView)?.recyclerView?.also { list = it } != null
        })
        return list
    }

    /** The page's own adapter among the list's (a blank header goes before it). */
    private inline fun <reified A> RecyclerView.shown(): A = (adapter as androidx.recyclerview.widget.ConcatAdapter).adapters.filterIsInstance<A>().single()

    /** The screen's buttons share one 500 ms click debounce (setGlobalClickListener). */
    private fun afterClickDebounce() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /** Opens the Videos screen as the Cloud tab does and selects its one video by a long press. */
    private fun selectedVideo(): Pair<CloudMediaActivity, VideoListAdapter> {
        // Page 1 is the Videos page; these tests use 0 for Photos and 2 for Audios.
        CommonRouter.openCloudMedia(app, 1)
        val screen = startedMediaScreen()
        val list = shownList(screen)
        val adapter = list.shown<VideoListAdapter>()
        // The one seeded video is loaded.
        assertTrue(StandIn.idleUntil { adapter.items.size == 1 })

        // Laid out so row 0 has a holder; the long press then puts the page in select mode with
        // that video selected.
        list.laidOut()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        afterClickDebounce()
        return screen to adapter
    }

    /**
     * A time in seconds as a yyyyMMdd string in the default time zone, for comparison with a day's
     * dateTitle.
     */
    private fun day(seconds: Long) = SimpleDateFormat("yyyyMMdd", Locale.US).format(seconds * 1000)

    @Test
    fun thePhotosShortcutShowsTheCachedPhotosGroupedByDay() {
        // notes.txt is not a photo, so it must not appear on the Photos page.
        val rows = CloudCache.of("a.jpg" to 3, "b.jpg" to 3, "c.png" to 3, "notes.txt" to 3)
        val jan2 = 1767355200L // 2026-01-02 12:00 UTC
        val jan5 = 1767614400L // 2026-01-05 12:00 UTC
        // b.jpg gets jan2 and every other row gets jan5.
        rows.forEach { CloudCache.update(it.apply { captureTime = if (name == "b.jpg") jan2 else jan5 }) }

        // A bare AppCompatActivity hosts the Cloud tab's fragment, so the Photos shortcut is
        // tapped where the tab shows it.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { controllers += it }
        val tab = CloudFileMainFragment()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.requireView().findViewById<android.view.View>(R.id.tvPhotos).tapAsDrawn()
        val screen = startedMediaScreen()

        val list = shownList(screen)
        val adapter = list.shown<PhotosAdapter>()
        assertTrue(StandIn.idleUntil { adapter.items.isNotEmpty() })
        // Titles are marked with # and photos are named through idName.
        val shown = adapter.items.map { if (it.isTitle) "#" + it.dateTitle else idName(rows, it) }
        // Newest day first: jan5's title, its two photos (sorted, since their order within the day
        // is not checked), then jan2's title and b.jpg.
        assertEquals(listOf("#" + day(jan5), "a.jpg", "c.png", "#" + day(jan2), "b.jpg"), shown.let { listOf(it[0]) + it.subList(1, 3).sorted() + it.subList(3, 5) })
        list.laidOut()
        // Two titles plus three photos make five rows; the one extra child is the blank header.
        assertEquals(5, list.childCount - 1) // the rows laid out under the blank header
    }

    @Test
    fun aTapOnTheDateBarsYearsGroupsThePhotosByYearInFiveColumns() {
        val rows = CloudCache.of("a.jpg" to 3, "b.jpg" to 3, "c.jpg" to 3)
        val taken = mapOf("a.jpg" to 1767355200L, "b.jpg" to 1767614400L, "c.jpg" to 1735819200L) // 2026-01-02, 2026-01-05, 2025-01-02
        // Each photo takes its time from taken, so the three fall on three different days.
        rows.forEach { CloudCache.update(it.apply { captureTime = taken.getValue(name) }) }

        CommonRouter.openCloudMedia(app, 0)
        val screen = startedMediaScreen()
        val list = shownList(screen)
        val adapter = list.shown<PhotosAdapter>()
        // a, b and c fall on three different days, so there are three titles.
        assertTrue(StandIn.idleUntil { adapter.items.count { it.isTitle } == 3 }) // by day

        val bar = screen.findViewById<View>(R.id.dateDragView)
        // No frame runs, so the bar gets a 600 by 60 size and a layout by hand before the tap can
        // land on it.
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 600, 60) // as a frame lays the bar out
        val t = SystemClock.uptimeMillis()
        // A down and an up at (1, 1), 20 ms apart, make a tap near the bar's top-left corner,
        // which the assertion below expects to switch to years.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // Newest year first, with both 2026 photos under one title.
        assertTrue(StandIn.idleUntil { adapter.items.filter { it.isTitle }.map { it.dateTitle } == listOf("2026", "2025") })
        // Grouping by year switches the grid to five columns.
        assertEquals(5, (list.layoutManager as androidx.recyclerview.widget.GridLayoutManager).spanCount)
    }

    @Test
    fun thePhotosFilterShowsVideosOnly() {
        val rows = CloudCache.of("a.jpg" to 3, "v.mp4" to 3)

        CommonRouter.openCloudMedia(app, 0)
        val screen = startedMediaScreen()
        val adapter = shownList(screen).shown<PhotosAdapter>()
        // One photo and one video, both shown on the Photos page at first.
        assertTrue(StandIn.idleUntil { adapter.items.count { !it.isTitle } == 2 })

        afterClickDebounce()
        screen.findViewById<View>(R.id.ivMediaFilter).performClick()
        // latestPopupWindow is the filter pop-up that the tap just opened.
        val pop = shadowOf(app).latestPopupWindow.contentView
        pop.findViewById<View>(R.id.tvVideoType).performClick()
        pop.findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(StandIn.idleUntil { adapter.items.count { !it.isTitle } == 1 })
        // The one item left is v.mp4, matched by its id.
        assertEquals(rows.first { it.name == "v.mp4" }.id, adapter.items.single { !it.isTitle }.fileId)
    }

    @Test
    fun theFastScrollThumbAtTheBottomScrollsThePhotoGridToItsEnd() {
        // 60 photos, p0 to p59.
        CloudCache.of(*Array(60) { "p$it.jpg" to 3 })

        CommonRouter.openCloudMedia(app, 0)
        val screen = startedMediaScreen()
        val list = shownList(screen)
        val adapter = list.shown<PhotosAdapter>()
        assertTrue(StandIn.idleUntil { adapter.items.count { !it.isTitle } == 60 })

        val bar = screen.findViewById<com.quatelin.cloud.media.fastscroll.FastScrollRecyclerView>(R.id.fastScrollView)
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 1080, 1920) // as a frame lays the page out
        bar.scrollToThumbOffset(1920) // the thumb dragged to the bottom of its track
        // Laid out again after the jump, so the last child reflects the new scroll position.
        list.laidOut()
        val last = list.getChildAdapterPosition(list.getChildAt(list.childCount - 1))
        // The last laid-out child is the last adapter position, so the thumb at the end of its
        // track reached the list's end.
        assertEquals(list.adapter!!.itemCount - 1, last)
    }

    @Test
    fun theFastScrollThumbOnAnEmptyAudiosListScrollsNothing() {
        // No files at all.
        CloudCache.of()

        CommonRouter.openCloudMedia(app, 2)
        val screen = startedMediaScreen()
        // Tab 0, the list of all audios.
        screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        val list = shownList(screen)
        // The list sits two parents deep inside its FastScrollRecyclerView.
        val bar = list.parent.parent as com.quatelin.cloud.media.fastscroll.FastScrollRecyclerView
        assertTrue(StandIn.idleUntil { bar.visibility == View.VISIBLE }) // shown once the empty list is submitted

        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 1080, 1920) // as a frame lays the page out
        bar.scrollToThumbOffset(960) // the thumb dragged halfway down its track
        // Dragging the thumb over an empty list lays out no rows and leaves the test running.
        assertEquals(0, list.childCount)
    }

    @Test
    fun aPhotoSelectedByALongPressIsDeletedOnTheServerAndLeavesTheGrid() {
        val rows = CloudCache.of("a.jpg" to 3, "b.jpg" to 3)
        // The id of the photo to delete, kept for matching after the grid changes.
        val a = rows.first { it.name == "a.jpg" }.id

        CommonRouter.openCloudMedia(app, 0)
        val screen = startedMediaScreen()
        val list = shownList(screen)
        val adapter = list.shown<PhotosAdapter>()
        assertTrue(StandIn.idleUntil { adapter.items.count { !it.isTitle } == 2 })

        list.laidOut()
        val cell = adapter.items.indexOfFirst { it.fileId == a } + 1 // under the blank header
        list.findViewHolderForAdapterPosition(cell)!!.itemView.performLongClick()
        afterClickDebounce()
        // tvDelete asks for confirmation in a dialog, and its confirm button sends the delete.
        screen.findViewById<View>(R.id.tvDelete).performClick()
        afterClickDebounce()
        ShadowDialog.getLatestDialog().findViewById<View>(com.quatelin.libbase.R.id.confirm).performClick()
        assertTrue(StandIn.idleUntil { adapter.items.count { !it.isTitle } == 1 })
        assertEquals(listOf(rows.first { it.name == "b.jpg" }.id), adapter.items.filter { !it.isTitle }.map { it.fileId })
        // Only b.jpg is left among the server's .jpg files.
        assertEquals(listOf("b.jpg"), StandIn.server.fileNames(CloudCache.email).filter { it.endsWith(".jpg") })
    }

    @Test
    fun aSecondLongPressInSelectModeLeavesTheFastScrollTotalAsTheFirstMadeIt() {
        CloudCache.of("a.jpg" to 3, "b.jpg" to 3)

        CommonRouter.openCloudMedia(app, 0)
        val screen = startedMediaScreen()
        val list = shownList(screen)
        val bar = list.parent.parent as com.quatelin.cloud.media.fastscroll.FastScrollRecyclerView
        val adapter = list.shown<PhotosAdapter>()
        assertTrue(StandIn.idleUntil { adapter.items.count { !it.isTitle } == 2 })
        // The fast-scroll total once the grid has loaded, before select mode starts.
        val loaded = bar.totalOffsetHeight

        val (first, second) = adapter.items.indices.filter { !adapter.items[it].isTitle }.map { it + 1 } // under the blank header
        list.laidOut()
        list.findViewHolderForAdapterPosition(first)!!.itemView.performLongClick()
        afterClickDebounce()
        val selecting = bar.totalOffsetHeight
        assertTrue(selecting > loaded) // the taller header of select mode
        list.laidOut()
        list.findViewHolderForAdapterPosition(second)!!.itemView.performLongClick()
        afterClickDebounce()
        assertEquals(2, adapter.selectedCount)
        // The second press adds to the selection, making 2 selected, and leaves the total where
        // the first press set it.
        assertEquals(selecting, bar.totalOffsetHeight)
    }

    @Test
    fun theVideosDurationFilterNarrowsTheListToVideosOfAnHourOrMore() {
        val rows = CloudCache.of("clip.mp4" to 3, "film.mp4" to 3, "talk.mp4" to 3)
        // Durations in seconds: 30, 3,600 and 5,400.
        val seconds = mapOf("clip.mp4" to 30f, "film.mp4" to 3600f, "talk.mp4" to 5400f)
        rows.forEach { CloudCache.update(it.apply { duration = seconds.getValue(name) }) }

        CommonRouter.openCloudMedia(app, 1)
        val screen = startedMediaScreen()
        val adapter = shownList(screen).shown<VideoListAdapter>()
        assertTrue(StandIn.idleUntil { adapter.items.size == 3 })

        afterClickDebounce()
        screen.findViewById<View>(R.id.ivMediaFilter).performClick()
        val pop = shadowOf(app).latestPopupWindow.contentView
        // tvWidth1h is the one-hour-or-more choice. film.mp4, at exactly 3,600 s, is kept, so the
        // bound includes one hour exactly.
        pop.findViewById<View>(R.id.tvWidth1h).performClick()
        pop.findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(StandIn.idleUntil { adapter.items.size == 2 })
        // Only clip.mp4, at 30 s, is left out.
        assertEquals(setOf("film.mp4", "talk.mp4"), adapter.items.map { it.name }.toSet())
    }

    @Test
    fun theAudiosRecentTabShowsThePlaysTheServerKeepsAndClearsOne() {
        val rows = CloudCache.of("song.mp3" to 3, "tune.mp3" to 3)
        val song = rows.first { it.name == "song.mp3" }.id
        // A play record for song.mp3 is made on the server before the screen opens.
        StandIn.ok(runBlocking { OkRepository.createPlayRecord(listOf(song)) })

        CommonRouter.openCloudMedia(app, 2)
        val screen = startedMediaScreen()
        // Tab 1, the recent plays that the server keeps.
        screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val list = shownList(screen)
        val adapter = list.shown<AudioAdapter>()
        // Only song.mp3 has a play record, so it is the only row.
        assertTrue(StandIn.idleUntil { adapter.items.map { it.name } == listOf("song.mp3") })

        list.laidOut()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        afterClickDebounce()
        screen.findViewById<View>(R.id.tvDeletePlayRecord).performClick()
        // def_submit confirms clearing the selected play record.
        ShadowDialog.getLatestDialog().findViewById<View>(com.quatelin.libbase.R.id.def_submit).performClick()
        assertTrue(StandIn.idleUntil { adapter.items.isEmpty() })
        // The server's play list is then empty too.
        assertEquals(0, StandIn.ok(runBlocking { OkRepository.getPlaylist(3) })!!.list!!.size)
    }

    @Test
    fun aVideoSelectedByALongPressMovesToTheFolderPickedAndShowsItsName() {
        // The name ending in a slash seeds a folder, which the picker lists as Trips.
        CloudCache.of("Trips/" to 0, "clip.mp4" to 3)

        val (screen, adapter) = selectedVideo()
        screen.findViewById<View>(R.id.tvMove).performClick()
        lateinit var picker: androidx.fragment.app.DialogFragment
        // Waits until the picker dialog, found by its tag, has a view.
        assertTrue(StandIn.idleUntil { (screen.supportFragmentManager.findFragmentByTag("SelectUploadDirDialogFragment") as? androidx.fragment.app.DialogFragment)?.also { picker = it }?.view != null })
        val folders = picker.requireView().findViewById<RecyclerView>(R.id.ryFiles)
        lateinit var trips: View
        // Searches the folder list's bound rows for the one titled Trips.
        assertTrue(StandIn.idleUntil {
            (0 until (folders.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { i ->
                folders.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == "Trips" }
            }?.also { trips = it } != null
        })
        trips.performClick()
        afterClickDebounce()
        picker.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        // The first part of fileIn's result is the folder holding the file, which becomes Trips on
        // the server.
        assertTrue(StandIn.idleUntil { StandIn.server.fileIn(CloudCache.email, "clip.mp4")?.first == "Trips" })
        // The row's parentName follows without reopening the screen.
        assertTrue(StandIn.idleUntil { adapter.items.singleOrNull()?.parentName == "Trips" })
    }

    @Test
    fun aVideoSelectedByALongPressIsRenamedOnTheServerAndInItsRow() {
        CloudCache.of("clip.mp4" to 3)

        val (screen, adapter) = selectedVideo()
        screen.findViewById<View>(R.id.tvRename).performClick()
        lateinit var dialog: androidx.fragment.app.DialogFragment
        // The rename dialog is found under the tag CreateFolderDialogFragment.
        assertTrue(StandIn.idleUntil { (screen.supportFragmentManager.findFragmentByTag("CreateFolderDialogFragment") as? androidx.fragment.app.DialogFragment)?.also { dialog = it }?.view != null })
        dialog.requireView().findViewById<android.widget.EditText>(com.quatelin.libbase.R.id.etFolderName).setText("trip.mp4")
        dialog.requireView().findViewById<View>(com.quatelin.libbase.R.id.btnConfirm).performClick()
        assertTrue(StandIn.idleUntil { "trip.mp4" in StandIn.server.fileNames(CloudCache.email) })
        // The row's name follows the server's rename.
        assertTrue(StandIn.idleUntil { adapter.items.singleOrNull()?.name == "trip.mp4" })
    }

    @Test
    fun theDetailsOfAVideoSelectedShowItsDimensions() {
        // The cached video is 1920 by 1080.
        CloudCache.of("clip.mp4" to 3).forEach { CloudCache.update(it.apply { width = 1920; height = 1080 }) }

        val screen = selectedVideo().first
        screen.findViewById<View>(R.id.tvDetail).performClick()
        val pop = shadowOf(app).latestPopupWindow.contentView
        val content = pop.findViewById<android.view.ViewGroup>(com.quatelin.libbase.R.id.llContent)
        // Collects the text of every child of each row inside llContent; each such child is cast
        // to TextView.
        val texts = (0 until content.childCount).flatMap { i -> (content.getChildAt(i) as? android.view.ViewGroup)?.let { row -> (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() } } ?: emptyList() }
        // On failure, the message lists every text that was found.
        assertTrue(texts.toString(), "1920x1080" in texts)
    }

    @Test
    fun aVideoSelectedByALongPressDownloadsToThePhone() {
        // The download engine as the app starts it, on a phone with room to spare.
        DownloadInitializer.init(BaseApplication.instance)
        listOf(DownloadConfig.getVideoDir(), DownloadConfig.downloadDir).forEach { ShadowStatFs.registerStats(it, 4_000_000, 4_000_000, 4_000_000) }
        // The video is seeded with a CloudCache.of value of 2048.
        CloudCache.of("clip.mp4" to 2048)

        val screen = selectedVideo().first
        screen.findViewById<View>(R.id.tvDownload).performClick()
        val bytes = StandIn.server.fileIn(CloudCache.email, "clip.mp4")!!.second
        // The task's end (its toast) is waited for too, so that it doesn't land in the next test.
        assertTrue(StandIn.idleUntil(20_000) {
            // Either download directory may receive the video, so both are checked against the
            // server's bytes.
            listOf(DownloadConfig.getVideoDir(), DownloadConfig.downloadDir).any { File(it, "clip.mp4").let { f -> f.exists() && f.readBytes().contentEquals(bytes) } } && StandIn.latestToast() == "Download complete"
        })
    }

    @Test
    fun theAudiosSortPopOrdersTheAllTabByName() {
        CloudCache.of("a.mp3" to 3, "c.mp3" to 3, "b.mp3" to 3)

        CommonRouter.openCloudMedia(app, 2)
        val screen = startedMediaScreen()
        screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        val adapter = shownList(screen).shown<AudioAdapter>()
        assertTrue(StandIn.idleUntil { adapter.items.size == 3 })

        afterClickDebounce()
        screen.findViewById<View>(R.id.ivMediaFilter).performClick()
        // rlNameSort switches the All tab to sorting by name.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.quatelin.libbase.R.id.rlNameSort).performClick()
        // A new key starts descending: by name, Z to A.
        assertTrue(StandIn.idleUntil { adapter.items.map { it.name } == listOf("c.mp3", "b.mp3", "a.mp3") })
    }

    /**
     * The cached row's name for a photo item, matched on fileId; first() fails the test if no row
     * matches.
     */
    private fun idName(rows: List<com.quatelin.room.bean.CloudItem>, bean: PhotosWrapBean) = rows.first { it.id == bean.fileId }.name
}

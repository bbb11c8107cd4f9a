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
import com.quatelin.libhttp.laidOut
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
    private val controllers = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() = controllers.forEach { it.destroy() }

    /** The screen the app's route (or a shortcut) started. */
    private fun startedMediaScreen(): CloudMediaActivity {
        val screen = Robolectric.buildActivity(CloudMediaActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        controllers += screen
        return screen.get()
    }

    /** The list of the page in front. */
    private fun shownList(screen: CloudMediaActivity): RecyclerView {
        val pager = screen.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)
        lateinit var list: RecyclerView
        assertTrue(StandIn.idleUntil(20_000) {
            val page = screen.supportFragmentManager.findFragmentByTag("f" + pager.currentItem)
            page?.view?.findViewById<com.quatelin.cloud.media.fastscroll.FastScrollRecyclerView>(R.id.fastScrollView)?.recyclerView?.also { list = it } != null
        })
        return list
    }

    private fun day(seconds: Long) = SimpleDateFormat("yyyyMMdd", Locale.US).format(seconds * 1000)

    @Test
    fun thePhotosShortcutShowsTheCachedPhotosGroupedByDay() {
        val rows = CloudCache.of("a.jpg" to 3, "b.jpg" to 3, "c.png" to 3, "notes.txt" to 3)
        val jan2 = 1767355200L // 2026-01-02 12:00 UTC
        val jan5 = 1767614400L // 2026-01-05 12:00 UTC
        rows.forEach { CloudCache.update(it.apply { captureTime = if (name == "b.jpg") jan2 else jan5 }) }

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { controllers += it }
        val tab = CloudFileMainFragment()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.requireView().findViewById<android.view.View>(R.id.tvPhotos).performClick()
        val screen = startedMediaScreen()

        val list = shownList(screen)
        val adapter = (list.adapter as androidx.recyclerview.widget.ConcatAdapter).adapters.filterIsInstance<PhotosAdapter>().single()
        assertTrue(StandIn.idleUntil { adapter.items.isNotEmpty() })
        val shown = adapter.items.map { if (it.isTitle) "#" + it.dateTitle else idName(rows, it) }
        assertEquals(listOf("#" + day(jan5), "a.jpg", "c.png", "#" + day(jan2), "b.jpg"), shown.let { listOf(it[0]) + it.subList(1, 3).sorted() + it.subList(3, 5) })
        list.laidOut()
        assertEquals(5, list.childCount - 1) // the rows laid out under the blank header
    }

    private fun idName(rows: List<com.quatelin.room.bean.CloudItem>, bean: PhotosWrapBean) = rows.first { it.id == bean.fileId }.name
}

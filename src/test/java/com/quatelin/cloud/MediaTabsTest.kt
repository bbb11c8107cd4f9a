package com.quatelin.cloud

import com.quatelin.cloud.media.MediaFilterUtil
import com.quatelin.cloud.media.MediaViewModel
import com.quatelin.cloud.media.photos.PhotoFilter
import com.quatelin.cloud.media.videos.VideoFilter
import com.quatelin.cloud.media.pop.VideosFilterPop
import app.cloud.databinding.VideosFilterPopBinding
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = com.quatelin.libbase.base.BaseApplication::class)
class MediaTabsTest {

    private fun seconds(day: String) = SimpleDateFormat("yyyyMMdd", Locale.US).parse(day)!!.time / 1000 + 3600

    @Test
    fun photosAreGroupedByCaptureDayAndFilteredByType() {
        val rows = CloudCache.of("a.jpg" to 10, "b.jpg" to 10, "c.mp4" to 10, "song.mp3" to 10)
        val days = mapOf("a.jpg" to "20240102", "b.jpg" to "20240105", "c.mp4" to "20240105")
        rows.filter { it.name in days }.forEach { it.captureTime = seconds(days[it.name]!!); CloudCache.update(it) }
        val vm = MediaViewModel()
        vm.setGroupMode(2)
        MediaFilterUtil.photoFilter = PhotoFilter()
        fun shown() = runBlocking { vm.loadAlbumsData(true) }.map { if (it.isTitle) it.dateTitle else rows.first { r -> r.id == it.fileId }.name }
        assertEquals(listOf("20240105", "b.jpg", "c.mp4", "20240102", "a.jpg"), shown().let { it.take(1) + it.subList(1, 3).sorted() + it.drop(3) })
        MediaFilterUtil.photoFilter = PhotoFilter(fileTypeIndex = 1)
        assertEquals(listOf("20240105", "b.jpg", "20240102", "a.jpg"), shown())
        MediaFilterUtil.photoFilter = PhotoFilter()
    }

    @Test
    fun videosFollowTheDurationChosenInTheFilterPop() {
        val rows = CloudCache.of("short.mp4" to 10, "film.mp4" to 10, "photo.jpg" to 10)
        rows.first { it.name == "short.mp4" }.let { it.duration = 30f; CloudCache.update(it) }
        rows.first { it.name == "film.mp4" }.let { it.duration = 3600f; CloudCache.update(it) }
        MediaFilterUtil.videoFilter = VideoFilter()
        val vm = MediaViewModel()
        fun shown() = runBlocking { vm.loadVideoData(true) }.map { it.name }.sorted()
        assertEquals(listOf("film.mp4", "short.mp4"), shown())

        // The videos tab's filter pop, as CloudMediaActivity shows it: its choice becomes the filter.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fun choose(vararg rows: (VideosFilterPopBinding) -> View) = VideosFilterPop(activity).run {
            listener = { MediaFilterUtil.videoFilter = it }
            showPopupWindow()
            shadowOf(Looper.getMainLooper()).idle()
            rows.forEach { it(binding).performClick(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
            binding.tvConfirm.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        choose({ it.tvWidth1h })
        assertEquals(listOf("film.mp4"), shown())
        choose({ it.tvWidth1h }, { it.tvDuration1m })
        assertEquals(listOf("short.mp4"), shown())
        MediaFilterUtil.videoFilter = VideoFilter()
    }
}

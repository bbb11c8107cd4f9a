/*
 * Plays local MP4 files in VideoPlayActivity and checks the GSYVideoPlayer-based player, with
 * playback time advanced on the main looper's clock. mp4 writes a tiny file holding only the boxes
 * that give a duration and a track type. open routes a playlist through CommonRouter and builds
 * the page from the started intent, and player finds the NewVideoPlayer among the page's root
 * views. The tests cover advancing to the next item and resuming a saved position, skipping an
 * unknown cloud item, the speed and scale menus, and the layout of the scale buttons in
 * Indonesian. They also cover a sixty-second stop for a preview played while signed out, and
 * handing playback to a floating window.
 */
package com.quatelin.media

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quatelin.libbase.base.BaseApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.quatelin.android.AppStart
import com.quatelin.libbase.bean.VideoItemBean
import com.quatelin.libbase.util.WatchedUtil
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.tapAsDrawn
import com.quatelin.media.video.VideoPlayActivity
import com.quatelin.media.video.player.NewVideoPlayer
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import com.hjq.window.EasyWindow
import com.quatelin.media.video.FloatVideoHelper
import com.quatelin.media.video.player.WindowVideoPlayer
import org.robolectric.shadows.ShadowSettings
import router.CommonRouter
import session.UserSession
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VideoPlayTest {
    private lateinit var main: FragmentActivity

    @Before
    fun startApp() {
        AppStart.providers()
        main = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
    }

    /** An MP4 file with just its movie header: [seconds] long, with a video track or sound only. */
    private fun mp4(name: String, seconds: Int, video: Boolean = true): String {
        // Builds an ISO base media box: a 4-byte big-endian size that counts the 8-byte header,
        // the 4-byte type, then the bodies joined. For example, ftyp holding "isom" comes to 12
        // bytes.
        fun box(type: String, vararg body: ByteArray): ByteArray {
            val content = body.fold(ByteArray(0)) { a, b -> a + b }
            return ByteBuffer.allocate(8 + content.size).putInt(8 + content.size).put(type.toByteArray()).put(content).array()
        }
        // A version-0 mvhd body holds version and flags, creation and modification times, a
        // timescale of 1000, then the duration in timescale units. So 20 seconds is stored as
        // 20_000.
        val mvhd = box("mvhd", ByteBuffer.allocate(20).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).array())
        // The hdlr body holds version and flags, a zero pre-defined field, then the handler type
        // that marks the track as video or sound.
        val hdlr = box("hdlr", ByteBuffer.allocate(12).putInt(0).putInt(0).put((if (video) "vide" else "soun").toByteArray()).array())
        val file = File(main.cacheDir, name)
        // The handler sits under moov/trak/mdia, the path where a reader finds a track's type.
        file.writeBytes(box("ftyp", "isom".toByteArray()) + box("moov", mvhd, box("trak", box("mdia", hdlr))))
        return file.path
    }

    private fun open(list: List<VideoItemBean>, preview: Boolean = false, index: Int = 0): VideoPlayActivity {
        CommonRouter.openVideoPlay(main, ArrayList(list), index, preview, false)
        return Robolectric.buildActivity(VideoPlayActivity::class.java, AppStart.next(main)).setup().get()
    }

    private fun player(page: VideoPlayActivity): NewVideoPlayer {
        val root = page.binding.root as ViewGroup
        // The player is a direct child of the binding's root; first() fails the test when none is
        // there.
        return (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<NewVideoPlayer>().first()
    }

    /**
     * True once the player is on the given playlist index and in the playing state.
     */
    private fun playing(p: NewVideoPlayer, index: Int) =
        StandIn.idleUntil { p.getCurrentPosition() == index && p.currentState == GSYVideoView.CURRENT_STATE_PLAYING }

    /**
     * Moves the main looper's clock forward, which drives playback time in these tests.
     */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun aPlaylistPlaysAdvancesAtTheEndAndResumesAtTheSavedPosition() {
        val first = mp4("first.mp4", 20)
        val second = mp4("second.mp4", 30)
        // Records 12 s of 30 s as watched for the second file, so playback of it should start from
        // there.
        WatchedUtil.saveProgress(second, 12_000, 30_000)
        val p = player(open(listOf(VideoItemBean(videoName = "first.mp4", filePath = first), VideoItemBean(videoName = "second.mp4", filePath = second))))
        assertTrue(playing(p, 0))

        // 21 s passes the end of the 20 s first file, so the playlist moves on to index 1.
        advance(21)
        assertTrue(playing(p, 1))
        val position = GSYVideoManager.instance().currentPosition
        // The range above 12_000 ms leaves room for playback since the resume.
        assertTrue("resumed at $position", position in 12_000..13_500)
        // The saved position must be gone once it has been used.
        assertEquals(null, WatchedUtil.getWatchedPosition(second))
    }

    @Test
    fun aCloudItemTheServerDoesNotKnowIsSkippedAndTheChosenVideoPlays() {
        StandIn.signIn()
        val first = mp4("first.mp4", 20)
        // The signed-in user never uploaded this id. Index 1 picks the local first.mp4, and
        // playback must land on it despite the unknown item in the list.
        val gone = VideoItemBean(fileId = 999_999, videoName = "gone.mp4")
        val p = player(open(listOf(gone, VideoItemBean(videoName = "first.mp4", filePath = first),
            VideoItemBean(videoName = "second.mp4", filePath = mp4("second.mp4", 30))), index = 1))
        assertTrue(StandIn.idleUntil { p.currentState == GSYVideoView.CURRENT_STATE_PLAYING })
        assertEquals(first, GSYVideoManager.instance().playingUrl)
    }

    @Test
    fun theSpeedMenuSetsTheSpeedAndTheScaleMenuTheScale() {
        val p = player(open(listOf(VideoItemBean(videoName = "clip.mp4", filePath = mp4("clip.mp4", 60)))))
        assertTrue(playing(p, 0))
        fun menu(row: Int) = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<ViewGroup>(row)

        p.findViewById<View>(R.id.ivMenu).tapAsDrawn()
        // Child 2 of the speed row must set the player's speed to 2 and the manager's speed to
        // 2.0f.
        menu(R.id.clSpeed).getChildAt(2).performClick()
        assertEquals(2, p.getCurrentSpeed())
        assertEquals(2.0f, GSYVideoManager.instance().speed)

        StandIn.idleUntil(700) { false } // past the button's click debounce (500 ms on the wall clock)
        p.findViewById<View>(R.id.ivMenu).performClick()
        // Picks child 1 of the scale row. The speed check that follows shows that changing the
        // scale keeps the speed chosen before.
        menu(R.id.clRadio).getChildAt(1).performClick()
        assertEquals(1, p.getCurrentRadio())
        assertEquals(-4, GSYVideoType.getShowType())
        assertEquals(2, p.getCurrentSpeed())
    }

    /**
     * Runs in Indonesian, where the first scale button's label is expected to wrap to two lines,
     * and still requires every button in the row to share the same top.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the words as drawn
    @Config(qualifiers = "in-rID")
    fun theMenusScaleButtonsLineUpWhenOneTakesTwoLines() {
        val p = player(open(listOf(VideoItemBean(videoName = "clip.mp4", filePath = mp4("clip.mp4", 60)))))
        p.findViewById<View>(R.id.ivMenu).tapAsDrawn()
        // Gives the popup 300 ms to be laid out before the buttons are measured.
        StandIn.idleUntil(300) { false }
        val row = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<ViewGroup>(R.id.clRadio)
        val buttons = (0 until row.childCount).map { row.getChildAt(it) as TextView }
        assertEquals(2, buttons[0].lineCount) // Sesuaikan dengan layar
        assertEquals(listOf(0, 0, 0), buttons.map { it.top })
    }

    @Test
    fun anotherUsersSharedVideoStopsAtSixtySecondsWithTheSaveOffer() {
        // Clears the session, so no user is signed in while the preview plays.
        UserSession.clear()
        val p = player(open(listOf(VideoItemBean(videoName = "shared.mp4", filePath = mp4("shared.mp4", 120))), preview = true))
        assertTrue(playing(p, 0))

        // 61 s passes the 60 s limit on this 120 s file; the player must then be paused between 60
        // and 60.4 s.
        advance(61)
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, p.currentState)
        assertTrue(GSYVideoManager.instance().currentPosition in 60_000..60_400)
        // The end view is found by its tag, and its save button must ask the viewer to log in and
        // save.
        val end = p.findViewWithTag<View>("endView")
        assertEquals(main.getString(com.quatelin.libresource.R.string.log_in_and_save), end.findViewById<TextView>(R.id.tvSaveToCloud).text.toString())
    }

    @Test
    fun theMenuHandsThePlayingVideoToAFloatingWindow() {
        // Grants overlay permission before the float button is pressed.
        ShadowSettings.setCanDrawOverlays(true)
        val page = open(listOf(VideoItemBean(videoName = "clip.mp4", filePath = mp4("clip.mp4", 60))))
        val p = player(page)
        assertTrue(playing(p, 0))

        p.findViewById<View>(R.id.ivMenu).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.ivFloatVideo).performClick()
        // The page finishes once playback moves to the floating window.
        assertTrue(page.isFinishing)
        assertTrue(EasyWindow.existShowing(FloatVideoHelper.VIDEO_TAG))
        // The manager's listener must now be the window's player, and that player must still be
        // playing.
        val window = GSYVideoManager.instance().listener()
        assertTrue(window is WindowVideoPlayer)
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, (window as WindowVideoPlayer).currentState)
        FloatVideoHelper.release()
    }
}

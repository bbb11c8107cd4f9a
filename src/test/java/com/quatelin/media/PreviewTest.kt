/*
 * Opens the image preview through CommonRouter, as the cloud's image list does, and checks its
 * name and position labels before and after a delete. Each test starts the AppStart providers and
 * a bare FragmentActivity from which the route starts the preview. open then builds
 * PreviewActivity from the intent that route produced. The delete is confirmed in a dialog and
 * checked both on the server and on the page.
 */
package com.quatelin.media

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quatelin.libbase.base.BaseApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.quatelin.android.AppStart
import com.quatelin.libbase.common.AppState
import com.quatelin.libhttp.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import router.CommonRouter

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PreviewTest {
    private lateinit var main: FragmentActivity

    @Before
    fun startApp() {
        AppStart.providers()
        main = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
    }

    /** Opens the preview through its route, as the cloud's image list does. */
    private fun open(route: () -> Unit): PreviewActivity {
        route()
        // AppStart.next(main) hands back the intent the route just started, so route must run
        // first.
        return Robolectric.buildActivity(PreviewActivity::class.java, AppStart.next(main)).setup().get()
    }

    private fun text(page: PreviewActivity, id: Int) = page.findViewById<TextView>(id).text.toString()

    @Test
    fun cloudImagesOpenAtTheChosenOneAndADeleteRemovesItFromTheCloud() {
        val email = StandIn.signIn()
        val ids = listOf("a.png", "b.png", "c.png").map { StandIn.server.addFile(email, it, byteArrayOf(1, 2, 3)) }
        AppState.selectedIds = ids
        val page = open { CommonRouter.openMediaPreview(main, mediaId = ids[1], mediaType = "image", fromSource = 1) }
        assertTrue(StandIn.idleUntil { text(page, R.id.tvImageName) == "b.png" })
        // The index is 1-based: b.png is the second of three.
        assertEquals("2/3", text(page, R.id.tvPicIndex))

        page.findViewById<View>(R.id.tvDelete).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        confirm.findViewById<View>(com.quatelin.libbase.R.id.confirm).performClick()
        // Up to 60 s is allowed, and both conditions must hold at once: the server has lost b.png
        // and the page has moved on to c.png.
        assertTrue(StandIn.idleUntil(60_000) { "b.png" !in StandIn.server.fileNames(email) && text(page, R.id.tvImageName) == "c.png" })
        // With the middle image gone, c.png becomes the second of two.
        assertEquals("2/2", text(page, R.id.tvPicIndex))
    }
}

package com.quatelin.libshare

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.quatelin.android.AppStart
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ShareInfoKt
import com.quatelin.my.ui.MySharingActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import router.CommonRouter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MySharingTest {
    private val server = StandIn.server
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun myLinksAreListedAndABatchCancelReachesTheServerAndTheList() {
        val me = StandIn.signIn()
        val ids = listOf("a.mp4", "b.mp4").map { server.addFile(me, it, ByteArray(1024)) }
        val links = runBlocking { ids.map { StandIn.ok(OkRepository.createShare(ShareInfoKt.TYPE_PUBLIC, 7, listOf(it)))!! } }

        AppStart.providers()
        CommonRouter.openMySharing(app, -1, -1)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MySharingActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(MySharingActivity::class.java, intent).setup()
        val activity = screen.get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(com.quatelin.my.R.id.recyclerView)
        assertTrue(StandIn.idleUntil { (list.adapter?.itemCount ?: 0) >= 2 })

        activity.findViewById<android.view.View>(com.quatelin.my.R.id.ivMenuView).performClick()
        activity.findViewById<android.view.View>(com.quatelin.my.R.id.tvSelectAll).performClick()
        activity.findViewById<android.view.View>(com.quatelin.my.R.id.tvCancelSharing).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.quatelin.libbase.R.id.def_submit).performClick()

        assertTrue(StandIn.idleUntil { server.shareStatuses(links.map { it.id }) == listOf(2, 2) })
        // the list reloads without the cancelled links
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(StandIn.idleUntil { activity.findViewById<android.view.View>(com.quatelin.my.R.id.ltEmpty).isShown })
        screen.destroy()
    }
}

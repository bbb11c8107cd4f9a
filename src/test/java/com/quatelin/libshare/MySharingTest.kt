/*
 * Drives the "my sharing" screens end to end against the StandIn server. Links are created through
 * OkRepository as the signed-in user, the screen is opened through CommonRouter, and its views are
 * then clicked as a user would. The first test selects every link and cancels them in one batch.
 * It then checks both the server's statuses and the emptied list. The second test opens one link's
 * detail through a parcelled intent, changes its validity there, and checks the change in both the
 * server-fed list and the detail. Every step that goes over the network is followed by a wait in
 * StandIn.idleUntil.
 */
package com.quatelin.libshare

import com.quatelin.libhttp.laidOut
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.quatelin.android.AppStart
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.tapAsDrawn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ShareInfoKt
import com.quatelin.my.ui.MySharingActivity
import com.quatelin.my.ui.MySharingDetailActivity
import android.content.Intent
import android.os.Parcel
import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
        // Each 1 KB file becomes one share below, so the list must reach at least two rows before
        // the batch actions are tried.
        val ids = listOf("a.mp4", "b.mp4").map { server.addFile(me, it, ByteArray(1024)) }
        val links = runBlocking { ids.map { StandIn.ok(OkRepository.createShare(ShareInfoKt.TYPE_PUBLIC, 7, listOf(it)))!! } }

        AppStart.providers()
        // Only the started intent's target is checked here. The activity is then built from that
        // same intent, so the screen gets whatever extras the router put in it.
        CommonRouter.openMySharing(app, -1, -1)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MySharingActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(MySharingActivity::class.java, intent).setup()
        val activity = screen.get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(com.quatelin.my.R.id.recyclerView)
        // The adapter fills asynchronously after setup, so the count is polled rather than read
        // once. A missing adapter counts as zero rows.
        assertTrue(StandIn.idleUntil { (list.adapter?.itemCount ?: 0) >= 2 })

        // Order matters: the menu is opened before select-all and cancel-sharing are tapped, and
        // the confirmation clicked below is the dialog that cancel-sharing raises.
        activity.findViewById<android.view.View>(com.quatelin.my.R.id.ivMenuView).performClick()
        activity.findViewById<android.view.View>(com.quatelin.my.R.id.tvSelectAll).tapAsDrawn()
        activity.findViewById<android.view.View>(com.quatelin.my.R.id.tvCancelSharing).tapAsDrawn()
        // Lets the confirmation dialog be posted on the main looper before
        // ShadowDialog.getLatestDialog looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.quatelin.libbase.R.id.def_submit).performClick()

        // The server must report the same status for both link ids, in creation order, which shows
        // that the cancel carried every selected link.
        assertTrue(StandIn.idleUntil { server.shareStatuses(links.map { it.id }) == listOf(2, 2) })
        // the list reloads without the cancelled links
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The empty-state layout can show only once the reloaded list holds none of the cancelled
        // links.
        assertTrue(StandIn.idleUntil { activity.findViewById<android.view.View>(com.quatelin.my.R.id.ltEmpty).isShown })
        screen.destroy()
    }

    @Test
    fun aValidityChangedInTheDetailReachesTheServerAndShowsInTheList() {
        val me = StandIn.signIn()
        val id = server.addFile(me, "c.mp4", ByteArray(1024))
        runBlocking { StandIn.ok(OkRepository.createShare(ShareInfoKt.TYPE_PUBLIC, 7, listOf(id)))!! }

        AppStart.providers()
        CommonRouter.openMySharing(app, -1, -1)
        val screen = Robolectric.buildActivity(MySharingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val list = screen.get().findViewById<RecyclerView>(com.quatelin.my.R.id.recyclerView)
        assertTrue(StandIn.idleUntil { (list.adapter?.itemCount ?: 0) >= 1 })
        // Lays the list out before asking for a holder, since a holder exists only for a laid-out
        // position. The !! fails the test when there is still none.
        fun row(rv: RecyclerView, position: Int): View = rv.laidOut().findViewHolderForAdapterPosition(position)!!.itemView
        row(list, 0).performClick()
        // the system hands the detail a copy of the row's share, as it parcels the intent
        val parcel = Parcel.obtain().apply { shadowOf(app).nextStartedActivity.writeToParcel(this, 0); setDataPosition(0) }
        val detail = Robolectric.buildActivity(MySharingDetailActivity::class.java, Intent.CREATOR.createFromParcel(parcel)).setup()
        // Opens the validity popup; the idle that follows lets it be shown, so latestPopupWindow
        // returns it.
        detail.get().findViewById<View>(com.quatelin.my.R.id.clValidity).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the last row of the validity popup is "permanent"; the list reloads from the server
        val times = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(com.quatelin.libshare.R.id.rySelectTime)
        row(times, times.adapter!!.itemCount - 1).performClick()

        // The detail works on a parcelled copy, so this row can change only through the list's
        // reload. It is polled because that reload is asynchronous.
        assertTrue(StandIn.idleUntil { row(list, 0).findViewById<TextView>(com.quatelin.my.R.id.tvExpire).text == app.getString(com.quatelin.libresource.R.string.permanent) })
        // The detail's own label is checked as well, once the list has already changed.
        assertEquals(app.getString(com.quatelin.libresource.R.string.permanent), detail.get().findViewById<TextView>(com.quatelin.my.R.id.tvExpire).text)
        detail.destroy()
        screen.destroy()
    }
}

/*
 * Hosts FileTabFragment in a bare AppCompatActivity and checks the first CloudFragment page. It
 * covers three cases: the grid of server folders, the sign-in prompt when no session exists, and
 * the retry view after a failed /file/list request. firstPage sets screen, which tearDown
 * destroys.
 */
package com.quatelin.cloud

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.cloud.adapter.CloudFolderAdapter
import com.quatelin.android.AppStart
import com.quatelin.cloud.file.FileTabFragment
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.laidOut
import com.quatelin.my.ui.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import session.UserSession

/**
 * The cloud home grid (FileTabFragment over CloudFragment's /file/list pages). Nothing in the app
 * creates it: it is hosted here as its newInstance() makes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class FileTabTest {
    private lateinit var screen: ActivityController<AppCompatActivity>

    @After
    fun tearDown() {
        if (::screen.isInitialized) screen.destroy()
    }

    /** The grid's first page, once its pager has made it. */
    private fun firstPage(): View {
        screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val tab = FileTabFragment.newInstance()
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val pager = tab.requireView().findViewById<View>(R.id.viewPager)
        lateinit var page: View
        // Each poll measures and lays out the pager at 1080×1920 so it can make its pages. A page
        // counts only once its CloudFragment is resumed and has a view.
        assertTrue(StandIn.idleUntil {
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 1080, 1920)
            val cloud = tab.childFragmentManager.fragments.filterIsInstance<CloudFragment>().firstOrNull { it.isResumed }
            cloud?.view?.also { page = it } != null
        })
        return page
    }

    @Test
    fun theGridListsTheServersFolders() {
        val email = StandIn.signIn()
        StandIn.server.addFolder(email, "Trips")
        val page = firstPage()
        val grid = page.findViewById<RecyclerView>(R.id.rvCloud)
        // The adapter's items are polled because the folder list arrives after the page is shown.
        assertTrue(StandIn.idleUntil { (grid.adapter as CloudFolderAdapter).items.any { it.name == "Trips" } })
        assertEquals(View.VISIBLE, grid.visibility)
        val at = (grid.adapter as CloudFolderAdapter).items.indexOfFirst { it.name == "Trips" }
        // Reading the bound row checks that the name reaches the view, not only the adapter.
        assertEquals("Trips", grid.laidOut().findViewHolderForAdapterPosition(at)!!.itemView.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.viewNoLogin).visibility)
    }

    @Test
    fun signedOutItAsksToSignIn() {
        // The session is cleared before providers() and before the page is made, so the page
        // starts signed out.
        UserSession.clear()
        AppStart.providers()
        val page = firstPage()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.viewNoLogin).visibility)
        page.findViewById<View>(R.id.btnLogin).performClick()
        // The login button's start is read back through AppStart.next and must target
        // LoginActivity.
        assertEquals(LoginActivity::class.java.name, AppStart.next(screen.get())!!.component!!.className)
    }

    @Test
    fun aFailedListShowsRetryWhichLoadsIt() {
        val email = StandIn.signIn()
        StandIn.server.addFolder(email, "Trips")
        // Only the next /file/list request is dropped, so the first load fails and the retry's
        // request succeeds.
        StandIn.server.dropNextRequest("/file/list")
        val page = firstPage()
        val retry = page.findViewById<View>(R.id.btnCloudRetry)
        assertTrue(StandIn.idleUntil { retry.visibility == View.VISIBLE })
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tvNetFail).visibility)
        // Retry loads the list again; the grid then shows Trips and the error view is hidden.
        retry.performClick()
        val grid = page.findViewById<RecyclerView>(R.id.rvCloud)
        assertTrue(StandIn.idleUntil { (grid.adapter as CloudFolderAdapter).items.any { it.name == "Trips" } })
        assertEquals(View.VISIBLE, grid.visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.viewNetError).visibility)
    }
}

/*
 * Checks what a visitor sees on opening someone else's share link in QuateLinSharingActivity.
 * sharedBy signs in an owner, uploads a file and creates a share of the given type. It then signs
 * in a second user and fetches the link's ShareInfo as that user. open starts the screen with that
 * info and binds its layout, keeping the controller in screen so close can destroy it after each
 * test. The tests cover saving a public link's file into the visitor's cloud, a wrong and then a
 * right extract code, and a link cancelled after its info was fetched.
 */
package com.quatelin.libshare

import android.content.Intent
import android.os.Looper
import android.view.View
import app.prefs.AppPrefs
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ShareInfo
import com.quatelin.libhttp.bean.ShareInfoKt
import com.quatelin.libparseui.activity.QuateLinSharingActivity
import com.quatelin.libresource.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import app.ui.sharing.ActivitySharingBinding

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class OpenShareTest {
    private val server = StandIn.server

    /** The owner shares a file; a second user opens the link as the app does and gets its info. */
    private lateinit var visitor: String

    /**
     * Must run before visitor is read, since it is the only place that sets that lateinit field.
     * The second signIn is followed by the share-info fetch, so the info is fetched as someone
     * other than the owner. Returns that info together with the link's extract code, which may be
     * null.
     */
    private fun sharedBy(type: Int): Pair<ShareInfo, String?> = runBlocking {
        val owner = StandIn.signIn()
        val fileId = server.addFile(owner, "trip.mp4", ByteArray(2048))
        val link = StandIn.ok(OkRepository.createShare(type, 7, listOf(fileId)))!!
        visitor = StandIn.signIn()
        // The visitor's profile, fetched after the visitor signed in, is saved to AppPrefs before
        // any screen is opened.
        AppPrefs.saveUserInfo(StandIn.ok(OkRepository.postUserInfo()))
        StandIn.ok(OkRepository.getShareInfo(link.shareUrl!!))!! to link.extractCode
    }

    private var screen: ActivityController<QuateLinSharingActivity>? = null

    /** Closes the screen, so it leaves the EventBus before the next test. */
    @After
    fun close() {
        screen?.destroy()
    }

    private fun open(info: ShareInfo): Pair<QuateLinSharingActivity, ActivitySharingBinding> {
        val intent = Intent(BaseApplication.getInstance(), QuateLinSharingActivity::class.java).putExtra("shareInfo", info)
        // The controller is stored in screen as soon as it is built, so close can destroy it even
        // when a later assertion fails.
        val activity = Robolectric.buildActivity(QuateLinSharingActivity::class.java, intent).setup().also { screen = it }.get()
        // Binds the content view's first child, which assumes the activity's root view is the
        // layout this binding describes.
        val binding = ActivitySharingBinding.bind(activity.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })
        return activity to binding
    }

    @Test
    fun aPublicLinkShowsItsFilesAndSavesThemIntoTheOpenersCloud() {
        val (info, _) = sharedBy(ShareInfoKt.TYPE_PUBLIC)
        val (activity, binding) = open(info)
        // File rows arrive asynchronously; exactly one row is expected because the share holds one
        // file.
        assertTrue(StandIn.idleUntil { activity.fileAdapter.itemCount == 1 })
        assertEquals("trip.mp4", activity.fileAdapter.items[0].name)

        binding.tvSaveToCloud.performClick()
        // Success is judged on the server: the visitor's own file list must gain the shared file's
        // name.
        assertTrue(StandIn.idleUntil { server.fileNames(visitor).contains("trip.mp4") })
    }

    @Test
    fun aProtectedLinkRefusesAWrongExtractCode() {
        val (info, code) = sharedBy(ShareInfoKt.TYPE_PRIVACY)
        val (activity, binding) = open(info)
        // This typed code is expected to be refused, which shows as the invalid-code tip below.
        binding.editText.setText("0000")
        binding.tvExtractFile.performClick()
        assertTrue(StandIn.idleUntil { binding.tvErrorTip.isShown })
        assertEquals(activity.getString(R.string.invalid_extract_code), binding.tvErrorTip.text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the loading dialog's delayed steps
        StandIn.idleUntil(700) { false } // past the button's click debounce (500 ms on the wall clock)
        binding.editText.setText(code)
        binding.tvExtractFile.performClick()
        // With the link's real code, the same button now lists the single shared file.
        assertTrue(StandIn.idleUntil { activity.fileAdapter.itemCount == 1 })
    }

    @Test
    fun aLinkCancelledAfterItWasSentShowsItsCancelledState() {
        val (info, _) = sharedBy(ShareInfoKt.TYPE_PUBLIC)
        // The cancel happens after the info was fetched, so the ShareInfo handed to the screen
        // predates it. The cancelled state must therefore come from what the screen loads itself.
        server.cancelShareForTest(info.id)
        val (activity, binding) = open(info)
        val cancelled = activity.getString(R.string.share_canceled)
        assertTrue(StandIn.idleUntil { binding.tvShareStatus.text.toString() == cancelled })
        assertTrue(binding.ltStatus.isShown)
    }
}

/*
 * Exercises MainActivity after a signed-in start. Each test signs a user in on StandIn.server,
 * runs the launcher, takes the intent the splash routes to and opens MainActivity from it. It then
 * drives tabs, dialogs, notifications and router calls. Routing is asserted by class name on the
 * intents AppStart.next reads, without opening the target. Tests set hasShowHowToDownload to true
 * before start() so the first-run guide stays away; only the shared-link test leaves it false. The
 * @After hook tears the opened MainActivity down between tests.
 */
package com.quatelin.android

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.prefs.AppPrefs
import com.quatelin.cloud.file.CloudFileMainFragment
import com.quatelin.home.HomeFragment
import com.quatelin.android.ui.PenaltyActivity
import com.quatelin.android.ui.SchemeFilterActivity
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.tapAsDrawn
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ShareInfo
import com.quatelin.libhttp.bean.ShareInfoKt
import com.quatelin.libhttp.bean.ShareUrlBean
import com.quatelin.libparseui.activity.QuateLinSharingActivity
import com.quatelin.libparseui.dialog.AddDownloadDialog
import com.quatelin.my.MyFragment
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.libbase.bean.ParseMediaRes
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CustomDownLoadTask
import download.DownloadConfig
import kotlin.random.Random
import org.robolectric.shadows.ShadowStatFs
import router.CommonRouter
import com.quatelin.room.bean.Label
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.quatelin.libbase.R as BaseR
import com.quatelin.my.R as MyR

/** The signed-in start: the launcher, then MainActivity with its tabs, as the app opens them. */
@RunWith(RobolectricTestRunner::class)
class MainTest {

    companion object {
        /**
         * Touching StandIn.server brings it up before any test in the class starts the app.
         */
        @BeforeClass @JvmStatic fun server() { StandIn.server }
    }

    /**
     * The MainActivity last opened, kept for close() and for delivering a new intent; it is null
     * until a test opens one.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun close() {
        // Takes a still-live activity through pause, stop and destroy in Android's order; an
        // already destroyed one is left alone.
        main?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    /** Signs in, starts the launcher and opens the screen it routes to (MainActivity). */
    private var email = ""

    /**
     * Signs a user in and keeps the email. It then starts the launcher with any shared text as
     * EXTRA_TEXT and applies extras to the intent the splash routed to before opening
     * MainActivity. So extras runs after sign-in and routing but before MainActivity exists.
     */
    private fun start(sharedText: String? = null, extras: Intent.() -> Unit = {}): MainActivity {
        email = StandIn.signIn()
        val next = AppStart.next(AppStart.launcher(sharedText).get())!!.apply(extras)
        return AppStart.open(Robolectric.buildActivity(MainActivity::class.java, next)).also { main = it }.get()
    }

    /**
     * True only when exactly one fragment of type F is attached and visible; none, or several,
     * give false.
     */
    private inline fun <reified F : Fragment> MainActivity.shown(): Boolean =
        supportFragmentManager.fragments.filterIsInstance<F>().singleOrNull()?.isVisible == true

    @Test
    fun signedInStartShowsHomeAndEachTabOpens() {
        // Two labels with createTime 1 and 2 are inserted on Dispatchers.IO before the start, as
        // Room refuses main-thread queries by default. They are the "2" the tab count is later
        // polled for.
        runBlocking { withContext(Dispatchers.IO) { AppDatabase.labelDao.insertLabels(listOf(Label().apply { createTime = 1 }, Label().apply { createTime = 2 })) } }
        AppPrefs.hasShowHowToDownload = true
        val main = start()
        assertTrue(main.shown<HomeFragment>())

        main.findViewById<View>(BaseR.id.ivCloud).tapAsDrawn()
        assertTrue(main.shown<CloudFileMainFragment>())
        assertFalse(main.shown<HomeFragment>())

        main.findViewById<View>(BaseR.id.ivMy).tapAsDrawn()
        assertTrue(main.shown<MyFragment>())
        // My shows the account from /user/info: its name and the storage used of the total.
        assertTrue(StandIn.idleUntil { main.findViewById<TextView>(MyR.id.tvUserName).text.toString() == email.substringBefore('@') })
        // Only the slash between used and total storage is checked, not the amounts.
        assertTrue(main.findViewById<TextView>(MyR.id.tvProgress).text.contains("/"))
        // Its rows show their labels, the VIP banner takes room and the usage is a bar.
        for ((id, label) in listOf(MyR.id.tvSettings to "Settings", MyR.id.tvAbout to "About", MyR.id.tvFeedback to "Feedback",
                MyR.id.tvMySharing to "My sharing", MyR.id.tvAutomaticBackup to "Automatic backup")) {
            // A positive width shows each row was laid out, not only given text.
            main.findViewById<TextView>(id).let { assertEquals(label, it.text.toString()); assertTrue(it.width > 0) }
        }
        assertTrue(main.findViewById<View>(MyR.id.clVip).height > 0)
        assertFalse(main.findViewById<ProgressBar>(MyR.id.pbStorageSpace).isIndeterminate)

        // The tabs button counts the browser's tabs and opens the browser.
        assertTrue(StandIn.idleUntil { main.findViewById<TextView>(BaseR.id.tvTabCount).text.toString() == "2" })
        main.findViewById<View>(BaseR.id.ivTabCount).tapAsDrawn()
        assertEquals("com.quatelin.browser.ui.BrowserActivity", AppStart.next(main)?.component?.className)
    }

    @Test
    fun aFreeUserLowOnRoomIsOfferedTheUpgradeAndTheExpandButton() {
        AppPrefs.hasShowHowToDownload = true
        val main = start()
        // Caps this user's storage at 1 shl 29 = 536,870,912 bytes before My opens, so the account
        // My loads already carries the cap.
        StandIn.server.setMaxStorage(email, 1L shl 29)
        main.findViewById<View>(BaseR.id.ivMy).performClick()
        assertTrue(StandIn.idleUntil { main.findViewById<View>(MyR.id.tvExpand).visibility == View.VISIBLE })
        assertEquals(View.GONE, main.findViewById<View>(MyR.id.ltPremiumMember).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(MyR.id.tvUpgradeToPremium).visibility)
        // The banner's words take a tap: it opens the VIP page.
        main.findViewById<View>(MyR.id.tvUpgradeToPremium).tapAsDrawn()
        assertEquals("com.quatelin.module_vip.VipActivity", AppStart.next(main)?.component?.className)
    }

    @Test
    fun aVipUserIsShownTheMemberBlockWithTheVipExpiry() {
        AppPrefs.hasShowHowToDownload = true
        val main = start()
        // A monthly plan bought on this account, its order confirmed by the server.
        StandIn.server.acceptPurchaseToken("token-$email")
        // The order id and token are built from email, so each test's user has its own; vip_1month
        // is the product confirmed.
        runBlocking { StandIn.ok(OkRepository.checkGoogleOrderStatus("GPA.$email", "token-$email", "vip_1month")) }
        main.findViewById<View>(BaseR.id.ivMy).performClick()
        val expiry = { main.findViewById<TextView>(MyR.id.tvExpirationDate).text.toString() }
        // Only the form is checked: "Premium until " followed by a yyyy-MM-dd date, polled until
        // My shows it.
        assertTrue(StandIn.idleUntil { expiry().matches(Regex("Premium until \\d{4}-\\d{2}-\\d{2}")) })
    }

    @Test
    fun aSignedInStartOnABannedDeviceOpensThePenaltyPage() {
        AppPrefs.hasShowHowToDownload = true
        // The device is banned once the user is signed in, before MainActivity starts.
        val main = start { StandIn.server.disableDevice(AppConstants.androidId) }
        // The ban is lifted even if the assertion fails, since StandIn.server is shared with every
        // later test in the JVM.
        try {
            assertEquals(PenaltyActivity::class.java.name, AppStart.next(main)?.component?.className)
        } finally {
            StandIn.server.enableDevice(AppConstants.androidId)
        }
    }

    @Test
    fun theExitDialogsCancelKeepsTheAppOpen() {
        AppPrefs.hasShowHowToDownload = true
        val main = start()
        // Back is sent through onBackPressed directly, and the dialog it shows is read as the
        // latest dialog.
        @Suppress("DEPRECATION") main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(BaseR.id.def_cancel).performClick()
        assertFalse(main.isFinishing)
    }

    @Test
    fun aSharedLinkOpensTheAddLinkDialogAfterTheFirstRunGuide() {
        AppPrefs.hasShowHowToDownload = false
        // The shared text reaches the splash as EXTRA_TEXT and MainActivity through the routed
        // intent; the guide shows because the pref is false.
        val main = start("look at https://example.com/v.mp4")
        // First run: the how-to-download pop comes first; closing it hands the link on.
        assertTrue(StandIn.idleUntil { AppPrefs.hasShowHowToDownload })
        // Once the pref has turned true the guide has been shown, so the latest popup window is
        // taken to be it.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        pop.contentView.findViewById<View>(R.id.ivClose).performClick()
        // The safe cast gives null for any other dialog type, so only a showing AddDownloadDialog
        // ends the wait.
        assertTrue(StandIn.idleUntil { (ShadowDialog.getLatestDialog() as? AddDownloadDialog)?.isShowing == true })
    }

    @Test
    fun aFinishedDownloadsNotificationOpensTheTransferPage() {
        AppPrefs.hasShowHowToDownload = true
        val main = start()
        // Both download directories report all 4,000,000 of their blocks as free and available, so
        // they read as having room.
        listOf(DownloadConfig.getVideoDir(), DownloadConfig.downloadDir).forEach { ShadowStatFs.registerStats(it, 4_000_000, 4_000_000, 4_000_000) }
        val url = StandIn.server.servePage("/dl/notify/clip.mp4", "video/mp4", Random.nextBytes(100_000))
        DownloadManager.startDownloadTasks(listOf(CustomDownLoadTask().apply { this.url = url; fileName = "clip.mp4" }))

        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        var tap: Intent? = null
        assertTrue(StandIn.idleUntil(20_000) {
            // The tap is the content intent that targets MainActivity and carries notifyParam; the
            // search allows up to 20_000.
            tap = notifications.allNotifications.mapNotNull { it.contentIntent?.let { pi -> shadowOf(pi).savedIntent } }
                .firstOrNull { it.hasExtra("notifyParam") && it.component?.className == MainActivity::class.java.name }
            tap != null
        })
        // Delivered to the MainActivity already open as a new intent, not by building another
        // activity.
        this.main!!.newIntent(tap)
        val page = AppStart.next(main)!!
        assertEquals("com.quatelin.transfer.TransferActivity", page.component?.className)
        // KEY_TYPE defaults to -1, so a missing extra fails instead of reading as 0.
        assertEquals(0, page.getIntExtra(CommonRouter.KEY_TYPE, -1))
        // The toast's custom view is searched for tvToastContent, so a plain text toast never
        // matches.
        assertTrue(StandIn.idleUntil { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.quatelin.libresource.R.id.tvToastContent)?.text?.toString() == "Download complete" })
    }

    @Test
    fun theSnackbarsActionOpensTheTransferPage() {
        AppPrefs.hasShowHowToDownload = true
        val main = start()
        CommonRouter.showSnack("Saved to the cloud", 0)
        var action: View? = null
        // tvOperate is looked up in the activity's view tree and polled until the snack's action
        // view is there.
        assertTrue(StandIn.idleUntil { main.findViewById<View>(BaseR.id.tvOperate).also { action = it } != null })
        action!!.performClick()
        assertEquals("com.quatelin.transfer.TransferActivity", AppStart.next(main)?.component?.className)
    }

    @Test
    fun aLinkToAFolderOpensThatFolder() {
        AppPrefs.hasShowHowToDownload = true
        // As SchemeFilterActivity hands a /fromShare link's folder on to MainActivity.
        val main = start { putExtra("folderId", 0) }
        val folder = AppStart.next(main)!!
        assertEquals("com.quatelin.cloud.activity.FilesActivity", folder.component?.className)
        // The -1 default separates a missing folder id from the 0 passed in.
        assertEquals(0, folder.getIntExtra(CommonRouter.KEY_FOLDER_ID, -1))
    }

    @Test
    fun parsedMediaReachTheSaveToCloudSheetThroughTheRouter() {
        AppPrefs.hasShowHowToDownload = true
        start()
        val media = ParseMediaRes("clip", list = mutableListOf(SnifferParseRes(title = "clip", url = "https://example.com/clip.mp4")))
        // No idle runs before the checks, so they read the popup as sendParseMedia left it.
        CommonRouter.sendParseMedia(listOf(media), false)
        val sheet = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(sheet.isShowing)
        assertTrue(sheet.contentView.findViewById<View>(com.quatelin.browser.R.id.btnSaveCloud) != null)
    }

    /** A private share of another user, opened from a web link carrying [params] (the share's URL, its code) as the app opens it. */
    private fun openShareLink(withCode: Boolean): Pair<ShareUrlBean, ShareInfo> {
        // The owner signs in, uploads a 2048-byte file and creates a private share of it with
        // argument 7. The second signIn switches to another user, who then opens the link.
        val owner = StandIn.signIn()
        val fileId = StandIn.server.addFile(owner, "trip.mp4", ByteArray(2048))
        val link = runBlocking { StandIn.ok(OkRepository.createShare(ShareInfoKt.TYPE_PRIVACY, 7, listOf(fileId)))!! }
        StandIn.signIn()
        AppPrefs.hasShowHowToDownload = true
        // The custom-scheme URI carries shareUrl and, only when withCode is set, extractCode as
        // query parameters; appendQueryParameter encodes them.
        val uri = Uri.parse("quatelin://share/default").buildUpon().appendQueryParameter("shareUrl", link.shareUrl)
            .apply { if (withCode) appendQueryParameter("extractCode", link.extractCode) }.build()
        val view = Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE)
        val app = RuntimeEnvironment.getApplication()
        // The manifest must resolve the browsable VIEW intent to SchemeFilterActivity, as a link
        // opened from the web would.
        assertEquals(SchemeFilterActivity::class.java.name, app.packageManager.resolveActivity(view, 0)?.activityInfo?.name)

        val filter = Robolectric.buildActivity(SchemeFilterActivity::class.java, view).setup()
        val toMain = AppStart.next(filter.get())!!
        // The filter screen is destroyed once it has handed its intent on, before MainActivity
        // opens.
        filter.destroy()
        val main = AppStart.open(Robolectric.buildActivity(MainActivity::class.java, toMain)).also { this.main = it }.get()
        val share = AppStart.next(main)!!
        assertEquals(QuateLinSharingActivity::class.java.name, share.component?.className)
        // The created link comes back paired with the ShareInfo the sharing screen received, so
        // callers can compare the two.
        return link to share.getSerializableExtra("shareInfo") as ShareInfo
    }

    @Test
    fun aShareLinkOpenedFromTheWebShowsTheSharePage() {
        val (link, info) = openShareLink(withCode = true)
        assertEquals(link.shareUrl, info.shareUrl)
        assertEquals(link.extractCode, info.extractCode)
    }

    @Test
    fun aShareLinkWithoutItsCodeLeavesTheCodeToTheUser() {
        val (_, info) = openShareLink(withCode = false)
        // Null and empty both count as no code passed on.
        assertTrue(info.extractCode.isNullOrEmpty())
    }
}

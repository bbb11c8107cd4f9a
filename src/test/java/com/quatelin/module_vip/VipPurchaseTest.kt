/*
 * Drives the VIP purchase screens end to end under Robolectric: the plans page, the upsell pop and
 * the billing flow, checked against the StandIn server and a test billing client. Each test starts
 * from a fresh install state in startApp, where the app's billing repository is attached to a
 * created main activity and must report ready before anything runs. Tests queue test purchases on
 * BillingClient and mark tokens accepted on the server, then open a screen through its
 * CommonRouter route and tap pay. Success is read from the VipResultEvent list this class collects
 * over EventBus, from the server's VIP flag and from VipPrefs.
 */
package com.quatelin.module_vip

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.model.VipResultEvent
import app.vip.prefs.VipPrefs
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.quatelin.android.AppStart
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libhttp.StandIn
import com.quatelin.libvip.BusUtils
import com.quatelin.libvip.comment.OpenVipUtils
import com.quatelin.libvip.comment.VipManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import router.CommonRouter
import session.UserSession
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VipPurchaseTest {
    /**
     * Filled by onVipResult; tests treat a non-empty list as a finished purchase, and an empty one
     * as proof that none went through.
     */
    private val results = mutableListOf<VipResultEvent>()

    /**
     * Receives events only between the end of startApp and the start of stop, so events posted
     * while the app is being set up never reach results.
     */
    @Subscribe
    fun onVipResult(event: VipResultEvent) {
        results += event
    }

    /**
     * The order matters: stored VIP state is wiped before any screen exists, and the repository
     * must be observing main's lifecycle and report ready before a test can open a plans page.
     */
    @Before
    fun startApp() {
        AppStart.providers()
        // A new install: no plans held, no purchase or order known, VIP state unknown.
        BusUtils.reset(null)
        OpenVipUtils.instance.currentPurchase = null
        VipPrefs.setVipStatus(0)
        VipPrefs.orderId = ""
        // Billing as OKApp and MainActivity join it: the repository for the app, its client made
        // when the main screen is created.
        main = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        VipManager.setContext(main.application)
        main.lifecycle.addObserver(VipManager.repository)
        // Fails the setup itself if billing never gets ready, rather than letting every test time
        // out on an empty plans list.
        assertTrue(StandIn.idleUntil { VipManager.repository.isReady })
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() {
        // EventBus.getDefault() is process-wide, so this instance must leave it before the next
        // test registers a fresh one.
        EventBus.getDefault().unregister(this)
        // Screens are closed, so none stays subscribed to the app's events after this test.
        screens.forEach { it.pause().stop().destroy() }
    }

    /**
     * The screen every route starts from; its lifecycle is the one the billing repository follows.
     */
    private lateinit var main: FragmentActivity
    /**
     * Every activity built through keep, so stop can pause, stop and destroy each one.
     */
    private val screens = mutableListOf<ActivityController<out FragmentActivity>>()

    private fun <T : FragmentActivity> keep(screen: ActivityController<T>): T = screen.also { screens += it }.get()

    /** Opens a VIP screen through its route, as the app's screens do, and waits for its plans. */
    private fun open(route: (FragmentActivity) -> Unit, screen: Class<out FragmentActivity>): FragmentActivity {
        route(main)
        val page = keep(Robolectric.buildActivity(screen, AppStart.next(main)).setup())
        assertTrue(StandIn.idleUntil { plans(page).itemCount == 3 && text(page, R.id.tvSubscibingTip).isNotEmpty() })
        return page
    }

    private fun openVipPage() = open({ CommonRouter.openVip(it, "my_banner") }, VipActivity::class.java)
    private fun openVipPop(entry: String) = open({ CommonRouter.openVipPop(it, entry) }, UpgradeVipPopActivity::class.java)

    /**
     * Throws at once if the list has no adapter, instead of letting a wait poll a null.
     */
    private fun plans(page: FragmentActivity) = page.findViewById<RecyclerView>(R.id.recyclerView).adapter!!
    private fun text(page: FragmentActivity, id: Int) = page.findViewById<TextView>(id).text.toString()

    @Test
    fun plansPageShowsTheServersPlans() {
        StandIn.signIn()
        val page = openVipPage()
        assertEquals(listOf("Weekly", "Monthly", "Yearly"), (plans(page) as VipProductAdapter2).items.map { it.vipProduct?.name })
        assertEquals("Subscribe", text(page, R.id.tvPay))
        assertEquals("Renews automatically every 7 days at $1.99", text(page, R.id.tvSubscibingTip))
        assertEquals("Premium inactive", text(page, R.id.tvVipDes))
    }

    @Test
    fun aMonthlyFreeTrialIsLabelledInDays() {
        // A one-month free phase (P1M) followed by a weekly $1.99 phase, its price given in
        // micros: 1.99 × 1,000,000 = 1_990_000. The pay button must show the month as 30 days.
        BillingClient.testOffer("vip_1week", "trial", PricingPhase("Free", 0, "P1M"), PricingPhase("$1.99", 1_990_000, "P1W"))
        try {
            val page = openVipPage()
            assertEquals("30-day free trial", text(page, R.id.tvPay))
        } finally {
            // Clears the offer again even when the assertion fails, so later tests see the plain
            // weekly plan.
            BillingClient.testOffer("vip_1week", null)
        }
    }

    @Test
    fun aPurchaseLeftUnpaidLeavesTheUserFree() {
        val email = StandIn.signIn()
        val page = openVipPage()
        // No test purchase is queued, so the flow returns without one; the wait is on the server
        // logging a vip_cancel event.
        page.findViewById<TextView>(R.id.tvPay).performClick()
        assertTrue(StandIn.idleUntil { StandIn.server.events.any { it.get("event_name")?.asString == "vip_cancel" } })
        assertFalse(StandIn.server.isVip(email))
        assertNotEquals(2, VipPrefs.getVipStatus())
        assertTrue(results.isEmpty())
    }

    @Test
    fun aPaidPurchaseTheServerConfirmsMakesTheUserVip() {
        val email = StandIn.signIn()
        // A fresh token per run keeps an acceptance made on the shared server in one test from
        // matching another test's purchase.
        val token = "token-" + UUID.randomUUID()
        // Both the queued purchase and the server's acceptance must be in place before the tap,
        // because the flow reads them as soon as it runs.
        BillingClient.queueTestPurchase("GPA.1", token)
        StandIn.server.acceptPurchaseToken(token)
        val page = openVipPage()
        page.findViewById<TextView>(R.id.tvPay).performClick()
        assertTrue(StandIn.idleUntil { results.isNotEmpty() })
        assertTrue(StandIn.server.isVip(email))
        assertEquals(2, VipPrefs.getVipStatus())
        // Set only after the success event; before any purchase the same view reads "Premium
        // inactive".
        assertTrue(text(page, R.id.tvVipDes).startsWith("Premium until "))
    }

    @Test
    fun aSubscriptionAnotherAccountHoldsIsRefusedBeforePlayOpens() {
        val owner = StandIn.signIn()
        val token = "token-" + UUID.randomUUID()
        BillingClient.queueTestPurchase("GPA.owner", token)
        StandIn.server.acceptPurchaseToken(token)
        openVipPage().findViewById<TextView>(R.id.tvPay).performClick()
        assertTrue(StandIn.idleUntil { results.isNotEmpty() })

        // Signs in as a second account while the billing client still holds the owner's purchase,
        // so the app must refuse before launching the Play flow.
        val other = StandIn.signIn()
        openVipPage().findViewById<TextView>(R.id.tvPay).performClick()
        // Null until a dialog with a def_content view is showing; it is read again on each poll.
        val tip = { ShadowDialog.getLatestDialog()?.findViewById<TextView>(com.quatelin.libbase.R.id.def_content)?.text }
        assertTrue(StandIn.idleUntil { tip() != null })
        assertEquals("This subscription was bought by another account: $owner", tip().toString())
        assertFalse(StandIn.server.isVip(other))
    }

    @Test
    fun upsellPopNamesTheLimitOfItsEntry() {
        val space = openVipPop("backup_space")
        assertEquals("Insufficient cloud storage space", text(space, R.id.tvTitle))
        assertEquals("Upgrade to Premium for more space", text(space, R.id.tvSubTitle))
        val saves = openVipPop("sniffer_count")
        assertEquals("Not enough free saves left", text(saves, R.id.tvTitle))
        assertEquals("Upgrade to Premium for more saves", text(saves, R.id.tvSubTitle))
        val resolution = openVipPop("sniffer_resolution")
        assertEquals("Upgrade to Premium to save higher resolutions", text(resolution, R.id.tvTitle))
        // The resolution entry has a title only, so its subtitle view is hidden.
        assertEquals(View.GONE, resolution.findViewById<View>(R.id.tvSubTitle).visibility)
    }

    @Test
    fun anOrderTheServerRefusesLeavesTheUserFreeAndThePopOpen() {
        val email = StandIn.signIn()
        // The token is queued but never accepted on the server, so the server refuses the order.
        BillingClient.queueTestPurchase("GPA.refused", "token-" + UUID.randomUUID())
        val pop = openVipPop("backup_space")
        pop.findViewById<TextView>(R.id.tvPay).performClick()
        // The order id being stored shows the purchase came back from billing before the server's
        // answer is judged.
        assertTrue(StandIn.idleUntil { VipPrefs.orderId == "GPA.refused" })
        // Expects the 3_000 wait to run out: the pop must stay open after a refusal.
        assertFalse(StandIn.idleUntil(3_000) { pop.isFinishing })
        assertFalse(StandIn.server.isVip(email))
        assertNotEquals(2, VipPrefs.getVipStatus())
        assertTrue(results.isEmpty())
    }

    @Test
    fun aPurchaseTappedSignedOutGoesOnOnceSignedIn() {
        // Signed out before the tap, so the purchase cannot be sent to an account yet.
        UserSession.clear()
        val token = "token-" + UUID.randomUUID()
        BillingClient.queueTestPurchase("GPA.later", token)
        StandIn.server.acceptPurchaseToken(token)
        val page = openVipPage()
        page.findViewById<TextView>(R.id.tvPay).performClick()
        // The condition never holds, so this just lets the app run for the whole 1_000 span before
        // checking that nothing completed.
        StandIn.idleUntil(1_000) { false }
        assertTrue(results.isEmpty())
        // The sign-in screen saves the session and announces it.
        val email = StandIn.signIn()
        // Only this event lets the held purchase go on; the session alone is not enough.
        EventBus.getDefault().post(LoginInEvent())
        assertTrue(StandIn.idleUntil { results.isNotEmpty() })
        assertTrue(StandIn.server.isVip(email))
    }

    @Test
    fun termsAndPrivacyOpenTheirPages() {
        val page = openVipPage()
        page.findViewById<TextView>(R.id.tvAgreement).performClick()
        // The intent the tap asked the page to start; the !! fails the test if the tap started
        // nothing.
        val terms = AppStart.next(page)!!
        assertEquals("com.quatelin.my.ui.PrivacyActivity", terms.component?.className)
        assertEquals("https://terms.example/user-agreement", terms.getStringExtra("url"))
        page.findViewById<TextView>(R.id.tvPrivacy).performClick()
        assertEquals("https://privacy.example/policy", AppStart.next(page)!!.getStringExtra("url"))
    }

    @Test
    fun anOfflinePageOffersARetryThatLoadsThePlans() {
        StandIn.signIn()
        // The current network is saved so it can be restored for the retry later.
        val network = main.getSystemService(ConnectivityManager::class.java)
        val online = network.activeNetworkInfo
        shadowOf(network).setActiveNetworkInfo(null)
        // Built by hand instead of through open, because open waits for three plans that never
        // arrive while offline.
        CommonRouter.openVip(main, "my_banner")
        val page = keep(Robolectric.buildActivity(VipActivity::class.java, AppStart.next(main)).setup())
        StandIn.idleUntil(1_000) { false }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tvRetry).visibility)
        assertEquals(0, plans(page).itemCount)
        shadowOf(network).setActiveNetworkInfo(online)
        page.findViewById<View>(R.id.tvRetry).performClick()
        // The retry must fill the list and also hide the no-network layout.
        assertTrue(StandIn.idleUntil { plans(page).itemCount == 3 && page.findViewById<View>(R.id.clNoNet).visibility == View.GONE })
    }

    @Test
    fun buyingThePlanOneHoldsAgainOpensNoFlow() {
        StandIn.signIn()
        val token = "token-" + UUID.randomUUID()
        BillingClient.queueTestPurchase("GPA.held", token)
        StandIn.server.acceptPurchaseToken(token)
        openVipPage().findViewById<TextView>(R.id.tvPay).performClick()
        assertTrue(StandIn.idleUntil { results.isNotEmpty() })

        // A second purchase of the plan already held must end in a dialog, and results must keep
        // the single event from the first purchase.
        openVipPage().findViewById<TextView>(R.id.tvPay).performClick()
        val tip = { ShadowDialog.getLatestDialog()?.findViewById<TextView>(com.quatelin.libbase.R.id.def_content)?.text }
        assertTrue(StandIn.idleUntil { tip() != null })
        assertEquals("You already have this subscription", tip().toString())
        assertEquals(1, results.size)
    }
}

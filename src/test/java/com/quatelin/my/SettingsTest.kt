/*
 * Checks screens reached from the app's settings: the language picker and the restart it causes,
 * logging out, the privacy page and its error view, the battery optimisation row, and deleting the
 * account. Screens are built directly with Robolectric, and the next one is taken from the intent
 * the previous one started, because Robolectric does not launch activities by itself. Where a flow
 * signs out or restarts, the started activities are drained to their last one, which must be
 * MainActivity or LoginActivity. Results are read from views, from UserSession, from
 * MultiLanguages and from the custom toast view.
 */
package com.quatelin.my

import android.content.Intent
import android.os.PowerManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.hjq.language.MultiLanguages
import com.quatelin.android.AppStart
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.my.ui.LanguageSettingActivity
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.quatelin.libhttp.StandIn
import com.quatelin.libhttp.tapAsDrawn
import com.quatelin.my.ui.AboutActivity
import com.quatelin.my.ui.AccountInfoActivity
import com.quatelin.my.ui.DeleteAccountActivity
import com.quatelin.my.widget.DeleteAccountDialog
import com.quatelin.my.ui.MySettingActivity
import com.quatelin.my.ui.PrivacyActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.CommonRouter
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SettingsTest {

    @Test
    fun choosingALanguageShowsTheAppInItAndThePickerMarksIt() {
        AppStart.providers()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // My → Settings → Language, as the app opens them.
        fun open(): Pair<MySettingActivity, RecyclerView> {
            val settings = Robolectric.buildActivity(MySettingActivity::class.java, Intent(app, MySettingActivity::class.java)).setup().get()
            settings.findViewById<View>(R.id.tvLanguage).performClick()
            val picker = Robolectric.buildActivity(LanguageSettingActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
            // Measuring with 0, which is MeasureSpec.UNSPECIFIED with no size, and then laying out
            // at 1080×1920 gives the rows view holders that can be tapped and read.
            return settings to picker.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        }
        val list = open().second
        // The third row, which the assertions below expect to be Indonesian in Indonesia.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        (list.context as android.app.Activity).findViewById<View>(R.id.ivConfirm).tapAsDrawn()

        assertEquals(Locale("in", "ID"), MultiLanguages.getAppLanguage(app))
        // Changing the language restarts the app: MainActivity is started with KEY_IS_RESTART_APP
        // set to true.
        val restart = shadowOf(list.context as android.app.Activity).nextStartedActivity
        assertEquals("com.quatelin.android.MainActivity", restart.component?.className)
        assertTrue(restart.getBooleanExtra(CommonRouter.KEY_IS_RESTART_APP, false))
        // Screens opened after the restart show Indonesian, and the picker marks Indonesia.
        val (settings, rows) = open()
        assertEquals("Pengaturan", settings.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Of the first five rows only the third is checked.
        assertEquals(listOf(false, false, true, false, false), (0 until 5).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.CheckBox>(R.id.chk_language).isChecked })
    }

    @Test
    fun logOutAsksFirstThenClearsTheSessionAndRestartsSignedOut() {
        AppStart.providers()
        StandIn.signIn()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val screen = Robolectric.buildActivity(MySettingActivity::class.java, Intent(app, MySettingActivity::class.java)).setup().get()
        screen.findViewById<View>(R.id.tvLogOut).performClick()
        // The tap only opens a confirmation dialog; the session must still be there until
        // def_submit is pressed.
        assertTrue(UserSession.isLoggedIn())
        ShadowDialog.getLatestDialog().findViewById<View>(com.quatelin.libbase.R.id.def_submit).performClick()

        assertTrue(StandIn.idleUntil { !UserSession.isLoggedIn() })
        assertEquals("Logged out", ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.quatelin.libresource.R.id.tvToastContent)?.text?.toString())
        // Drains every started activity and keeps the last, the restart; last() throws if nothing
        // was started.
        val restart = generateSequence { shadowOf(screen).nextStartedActivity }.last()
        assertEquals("com.quatelin.android.MainActivity", restart.component?.className)
    }

    @Test
    fun aboutOpensThePolicyPageWhoseErrorPageReloads() {
        AppStart.providers()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val about = Robolectric.buildActivity(AboutActivity::class.java, Intent(app, AboutActivity::class.java)).setup().get()
        about.findViewById<View>(R.id.tvPrivace).performClick()
        val page = Robolectric.buildActivity(PrivacyActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
        assertEquals("Privacy policy", page.findViewById<TextView>(R.id.tvTitle).text.toString())
        val parent = page.findViewById<FrameLayout>(R.id.webViewParent)
        // The web view is added in code as the first child of webViewParent, not found by an id.
        val web = parent.getChildAt(0) as WebView
        assertEquals("https://policy.example/privacy", shadowOf(web).lastLoadedUrl)

        // A sub-request (the favicon) answering 404 leaves the page showing; the page's main
        // frame answering 404 puts the error page in place of the web view.
        var mainFrame = false
        // isForMainFrame reads the mainFrame variable, so the same request object serves as a
        // sub-request first and as the main frame after the flag is flipped.
        val request = object : WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("https://policy.example/privacy")
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Headers and body are null, since the page only acts on the status code and the
        // main-frame flag.
        val notFound = WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null)
        shadowOf(web).webViewClient.onReceivedHttpError(web, request, notFound)
        assertTrue(parent.isShown)
        mainFrame = true
        shadowOf(web).webViewClient.onReceivedHttpError(web, request, notFound)
        val noNet = page.findViewById<View>(R.id.cl_no_net)
        assertEquals(View.VISIBLE, noNet.visibility)
        assertFalse(parent.isShown)

        // Reload hides the error view and shows the web view again.
        page.findViewById<View>(R.id.btn_reload).performClick()
        assertEquals(View.GONE, noNet.visibility)
        assertTrue(parent.isShown)
    }

    @Test
    fun theBatteryRowSaysEnabledOnceTheSystemAllowsIt() {
        AppStart.providers()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Set before the screen is built, so the row reads the permission when the screen is
        // created.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        val screen = Robolectric.buildActivity(MySettingActivity::class.java, Intent(app, MySettingActivity::class.java)).setup().get()
        val status = screen.findViewById<TextView>(R.id.tvBABStatus)
        assertTrue(status.isShown)
        assertEquals("Enabled", status.text.toString())
    }

    @Test
    fun deletingTheAccountNeedsTheAgreementThenSignsOut() {
        AppStart.providers()
        StandIn.signIn()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val info = Robolectric.buildActivity(AccountInfoActivity::class.java, Intent(app, AccountInfoActivity::class.java)).setup().get()
        val popup = DeleteAccountDialog(info).apply { showPopupWindow() }
        // Runs the main looper so the popup is shown and laid out before its row is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        popup.contentView.findViewById<View>(R.id.llDeleteAccount).performClick()
        val screen = Robolectric.buildActivity(DeleteAccountActivity::class.java, shadowOf(info).nextStartedActivity).setup().get()

        val delete = screen.findViewById<View>(R.id.tvDelete)
        // The delete button stays disabled until the agreement row llChoose is tapped.
        assertFalse(delete.isEnabled)
        screen.findViewById<View>(R.id.llChoose).performClick()
        assertTrue(delete.isEnabled)
        delete.performClick()
        assertTrue(StandIn.idleUntil { !UserSession.isLoggedIn() })
        // After the account is deleted, the last screen started must be the login page.
        val next = generateSequence { shadowOf(screen).nextStartedActivity }.last()
        assertEquals("com.quatelin.my.ui.LoginActivity", next.component?.className)
    }
}

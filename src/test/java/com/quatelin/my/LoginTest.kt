/*
 * Covers sign-in and its outcomes: Google sign-in from a signed-out launch, a device the server
 * has banned, and the login page opened with an error code. Google sign-in is driven by hand: the
 * test email goes first in Identity.accounts, the Google button starts AccountPickerActivity, its
 * first row is tapped, and the picker's result is passed back to LoginActivity. Results are read
 * from UserSession, AppPrefs, the app's custom toast view and the activities started afterwards.
 * The session is cleared after every test.
 */
package com.quatelin.my

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.identity.AccountPickerActivity
import com.google.android.gms.auth.api.identity.Identity
import com.quatelin.android.AppStart
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libhttp.StandIn
import com.quatelin.my.ui.LoginActivity
import com.quatelin.my.ui.BackupGuideActivity
import com.quatelin.android.ui.PenaltyActivity
import app.prefs.AppPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import router.CommonRouter
import session.UserSession
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LoginTest {
    private val server = StandIn.server

    @After
    fun signOut() = UserSession.clear()

    /** The signed-out start: Splash → Login, as the launcher opens it. */
    private fun loginFromSplash(): LoginActivity {
        UserSession.clear()
        val splash = AppStart.launcher().get()
        return Robolectric.buildActivity(LoginActivity::class.java, AppStart.next(splash)).setup().get()
    }

    /** Taps "Sign in with Google", picks [email] in the account picker and hands its answer back. */
    private fun signInWithGoogle(login: LoginActivity, email: String) {
        // Put at index 0 so it becomes the picker's first row, the one tapped below.
        Identity.accounts.add(0, email)
        login.findViewById<android.view.View>(R.id.btnLoginGoogle).performClick()
        val pickerIntent = shadowOf(login).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(AccountPickerActivity::class.java, pickerIntent).setup().get()
        ((picker.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)).getChildAt(0) as LinearLayout)
            .getChildAt(0).performClick()
        // Picking an account must close the picker, or there would be no result to hand back.
        assertTrue(picker.isFinishing)
        shadowOf(login).receiveResult(pickerIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /**
     * Reads the app's custom toast layout; null when no toast has been shown or it has no
     * tvToastContent view.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view
        ?.findViewById<android.widget.TextView>(com.quatelin.libresource.R.id.tvToastContent)?.text?.toString()

    @Test
    fun googleSignInStoresTheSessionAndLeavesLogin() {
        val login = loginFromSplash()
        // A fresh address per run, so each run signs in a new account on the shared server.
        val email = "u-${UUID.randomUUID()}@example.com"
        signInWithGoogle(login, email)
        assertTrue(StandIn.idleUntil { UserSession.isLoggedIn() })
        assertEquals(server.tokenOf(email), AppPrefs.okToken)
        assertEquals(server.addUser(email).id, UserSession.userId)
        // From the splash, with backup off and room in the account, the backup guide comes next.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertEquals("Logged in", toast())
        assertTrue(StandIn.idleUntil {
            // Drains the started activities one by one until none are left, stopping at the first
            // backup guide intent.
            generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == BackupGuideActivity::class.java.name }
        })
    }

    @Test
    fun aBannedDeviceIsRefusedWithItsMessageAndSentToThePenaltyPage() {
        val login = loginFromSplash()
        // The device is banned before the sign-in, and the finally block lifts the ban so later
        // tests on the shared server can still sign in.
        server.disableDevice(AppConstants.androidId)
        try {
            signInWithGoogle(login, "banned-${UUID.randomUUID()}@example.com")
            assertTrue(StandIn.idleUntil { toast() == "Login failed" })
            assertFalse(UserSession.isLoggedIn())
            var next: Intent? = null
            // Keeps the first intent the login screen starts, polling until there is one.
            StandIn.idleUntil { shadowOf(login).nextStartedActivity?.also { next = it } != null }
            assertEquals(PenaltyActivity::class.java.name, next?.component?.className)
        } finally {
            server.enableDevice(AppConstants.androidId)
        }
    }

    @Test
    fun anExpiredOrDeletedSessionShowsWhyOnTheLoginPage() {
        AppStart.providers()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Each error code is routed through CommonRouter and must show its own message, visible,
        // in tvExpired.
        for ((code, text) in listOf(2000 to "Login expired", 2001 to "This user has been deleted")) {
            CommonRouter.openLogin(app, errorCode = code)
            val intent = shadowOf(app).nextStartedActivity
            val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
            val tv = login.findViewById<android.widget.TextView>(R.id.tvExpired)
            assertEquals(text, tv.text.toString())
            assertEquals(android.view.View.VISIBLE, tv.visibility)
        }
    }
}

/*
 * Checks where SplashActivity routes for a signed-in and a signed-out session. It runs under
 * BaseApplication instead of the manifest's Application and reads the intent the splash starts
 * without opening it.
 */
package com.quatelin.android

import android.content.Intent
import com.quatelin.libbase.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import router.CommonRouter
import session.UserSession

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class StartTest {

    /**
     * Returns the splash, so its finishing state can be checked, together with the intent it
     * started; next must find one.
     */
    private fun launch(extra: String? = null): Pair<SplashActivity, Intent> {
        val splash = AppStart.launcher(extra).get()
        return splash to AppStart.next(splash)!!
    }

    @Test
    fun signedInStartGoesToMainWithTheSharedText() {
        // A saved token makes the session signed in before the launcher runs.
        UserSession.saveToken("token", 7)
        val (splash, next) = launch("https://example.com/v")
        assertEquals("com.quatelin.android.MainActivity", next.component?.className)
        assertEquals(0, next.getIntExtra(CommonRouter.KEY_HOME_INDEX, -1))
        assertEquals("https://example.com/v", next.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun signedOutStartGoesToLogin() {
        // The session is cleared first so no token saved by another test is left in it.
        UserSession.clear()
        val (_, next) = launch()
        assertEquals("com.quatelin.my.ui.LoginActivity", next.component?.className)
        assertTrue(next.getBooleanExtra(CommonRouter.KEY_LOGIN_SPLASH, false))
    }
}

/*
 * Launch screen that keeps the system splash visible, stores any shared text from the launching
 * intent as the current path, and sends the user to the main screen or to login depending on the
 * session.
 */
package com.quatelin.android

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.databinding3.ActivitySplashBinding
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.AppState
import router.CommonRouter
import session.UserSession

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity<ActivitySplashBinding>(
    ActivitySplashBinding::inflate
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen is called before super.onCreate, as the AndroidX splash screen
        // library requires.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        // The condition always returns true, so the splash stays up while this activity is shown;
        // the navigation in handleIntent is what moves past it.
        splashScreen.setKeepOnScreenCondition {
            shouldKeepSplash()
        }
        handleIntent()
    }

    @Suppress("SameReturnValue")
    private fun shouldKeepSplash(): Boolean {
        return true
    }

    private fun startMain() {
        CommonRouter.gotoMainWithIndex(this)
    }

    private fun handleIntent() {
        val extras = intent?.extras
        // With no extras or no EXTRA_TEXT, path is null and currentPath is set to null.
        val path = extras?.getString(Intent.EXTRA_TEXT)
        AppState.currentPath = path
        val result = UserSession.isLoggedIn()
        if (result) {
            startMain()
        } else {
            CommonRouter.openLogin(this, isSplash = true)
        }
    }
}

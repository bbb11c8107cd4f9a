/*
 * Starts the app with the manifest's own Application, because no @Config replaces it. The launcher
 * then runs through AppStart, and the test polls StandIn.server's recorded events for an open_app
 * report whose content holds "cold".
 */
package com.quatelin.android

import androidx.test.core.app.ApplicationProvider
import com.quatelin.libhttp.StandIn
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The manifest's Application, OKApp, as Android starts it: its onCreate, the providers, then the launcher. */
@RunWith(RobolectricTestRunner::class)
class AppInitTest {

    companion object {
        // OKApp.onCreate sends its reports before a test body runs, so the stand-in is up first.
        @BeforeClass @JvmStatic fun server() { StandIn.server }
    }

    @Test
    fun coldStartReportsTheOpenToTheServer() {
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is OKApp)
        // launcher() creates the providers first and returns the splash controller, which is kept
        // so the screen can be closed at the end.
        val splash = AppStart.launcher()
        assertTrue(StandIn.idleUntil {
            StandIn.server.events.any {
                it.get("event_name")?.asString == "open_app" && it.get("content")?.asString?.contains("\"cold\"") == true
            }
        })
        // The screen is closed, so it answers no later test's events.
        if (!splash.get().isDestroyed) splash.destroy()
    }
}

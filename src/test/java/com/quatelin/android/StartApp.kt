/*
 * Walks the app's real start path and records where it ends. StandIn.server comes up in
 * @BeforeClass and the launcher creates SplashActivity. A loop then opens each started intent's
 * activity until no intent follows or its class fails to load. The final screen's visible texts
 * are printed, and its decor view is drawn into a PNG under NATIVE graphics so the image holds
 * real pixels.
 */
package com.quatelin.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.quatelin.libhttp.StandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (`mvn -q -B test -Dtest=StartApp`; not part of the test run): the
 * stand-in server up, the manifest's Application and providers created, SplashActivity launched by
 * the launcher intent, then each screen the app starts in turn while its class is in the build.
 * Prints the reached screen's visible texts and writes target/start-screen.png. With
 * -DsignedIn=true a user is signed in on the stand-in first, and the start reaches MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    companion object {
        // OKApp.onCreate reports the open before the test body runs, so the stand-in is up first.
        @org.junit.BeforeClass @JvmStatic fun server() { StandIn.server }
    }

    @Test
    fun start() {
        println("stand-in server: " + StandIn.server.baseUrl)
        // -DsignedIn=true: a user signed in on the stand-in first (a returning user's start).
        if (System.getProperty("signedIn") == "true") println("signed in: " + StandIn.signIn())
        var screen: Activity = AppStart.launcher().get()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        while (true) {
            // The screen's own next start is taken first, then one started from the application
            // context; with neither, the walk ends.
            val next: Intent = AppStart.next(screen) ?: shadowOf(app).nextStartedActivity ?: break
            val name = next.component?.className ?: break
            // A class that fails to load ends the walk on the current screen instead of throwing.
            val cls = runCatching { Class.forName(name) }.getOrNull()
            if (cls == null) {
                println("next route: $name (not in the build yet); staying on ${screen.javaClass.simpleName}")
                break
            }
            @Suppress("UNCHECKED_CAST")
            screen = AppStart.open(Robolectric.buildActivity(cls as Class<Activity>, next)).get()
        }
        println("screen: " + screen.javaClass.name)
        texts(screen.window.decorView).forEach { println("  " + it) }
        val root = screen.window.decorView
        // Both sides are raised to at least 1 because Bitmap.createBitmap throws on a zero width
        // or height, which an unmeasured view has.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("window: " + png.absolutePath)
        // Shut down only after the PNG is written; nothing later in this method uses the server.
        StandIn.server.shutdown()
    }

    /**
     * Collects non-blank text depth-first in child order. A view that is not shown drops its whole
     * subtree, and buttons count because they are TextViews.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}

/*
 * Start helpers shared by the app tests. providers() creates the manifest's content providers and
 * waits on the router map. launcher() calls providers() and then creates SplashActivity from a
 * launcher intent. open() brings any activity the rest of the way up, and next() takes the intent
 * an activity started. Tests chain them as launcher, then next on the splash, then open on the
 * returned intent.
 */
package com.quatelin.android

import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.quatelin.libhttp.StandIn
import com.therouter.router.initedRouteMap
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the app as Android does: the manifest's content providers (Robolectric leaves them to the test), then the launcher intent. */
object AppStart {
    fun providers() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val infos = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        // Android initializes providers with a higher initOrder first, so the list is sorted
        // descending to match.
        infos.sortedByDescending { it.initOrder }.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        // Blocks until TheRouter's initedRouteMap is true or idleUntil gives up; its result is not
        // looked at here.
        StandIn.idleUntil { initedRouteMap }
    }

    fun launcher(extra: String? = null): ActivityController<SplashActivity> {
        providers()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.funsmate.quatelin.android", SplashActivity::class.java.name)
        extra?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
        // The splash routes from onCreate and its screen is kept up until the next one is created,
        // so it is created only (drawing it would spin on its keep-on-screen condition).
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).create()
        // A splash that finished in onCreate, having routed on, is destroyed as Android would;
        // otherwise the created controller is returned.
        return if (splash.get().isFinishing) splash.destroy() else splash
    }

    /** Creates the activity; one that finished in onCreate is destroyed as Android does, the others are shown. */
    fun <A : android.app.Activity> open(controller: ActivityController<A>): ActivityController<A> {
        controller.create()
        return if (controller.get().isFinishing) controller.destroy() else controller.start().postCreate(null).resume().visible()
    }

    /** Waits for the next activity [from] starts. */
    fun next(from: android.app.Activity): Intent? {
        var next: Intent? = null
        // nextStartedActivity hands each started intent out once, so repeated calls yield
        // successive starts. Null comes back when none appears within the 5_000 wait.
        StandIn.idleUntil(5_000) { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        return next
    }
}

/*
 * Every lifecycle callback here has an empty body, so a listener passed to the tracker can extend
 * this class and override only the events it reacts to.
 */
package Drarivo

import android.app.Activity
import android.os.Bundle
import app.floating.listener.ActivityLifecycleCallback

/**
 * No-op implementation of [ActivityLifecycleCallback]; subclasses override only the callbacks they need.
 */
open class ActivityLifecycleAdapter : ActivityLifecycleCallback {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    /**
     * The bundle is nullable here, so overrides must handle a missing state bundle.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}
}

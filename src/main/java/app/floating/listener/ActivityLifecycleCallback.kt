/*
 * Mirrors the seven activity lifecycle steps with the same arguments: create, start, resume,
 * pause, stop, save-state and destroy. Here outState is nullable.
 */
package app.floating.listener

import android.app.Activity
import android.os.Bundle

/**
 * An activity lifecycle listener that ActivityTracker forwards the application's callbacks to
 * (ActivityLifecycleAdapter implements it all empty).
 */
interface ActivityLifecycleCallback {
    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)
    fun onActivityDestroyed(activity: Activity)
    fun onActivityPaused(activity: Activity)
    fun onActivityResumed(activity: Activity)
    fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?)
    fun onActivityStarted(activity: Activity)
    fun onActivityStopped(activity: Activity)
}

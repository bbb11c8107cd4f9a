/*
 * Keeps a weak reference to the last resumed activity in a companion field that all instances
 * share. Each lifecycle event is then passed on to the listeners held in ListenerRegistry. On
 * resume, the reference is updated before listeners are called. On destroy, listeners are called
 * first, and the reference is then dropped if it still points to that activity.
 */
package Drarivo

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.floating.listener.ActivityLifecycleCallback
import registry.ListenerRegistry
import java.lang.ref.WeakReference

/**
 * Tracks the currently resumed activity and forwards lifecycle events to the registered listeners.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    companion object {
        var currentActivityRef: WeakReference<Activity>? = null

        fun getCurrentActivity(): Activity? = currentActivityRef?.get()

        fun setCurrentActivity(activity: Activity?) {
            // A null activity leaves the previous reference in place rather than clearing it.
            activity ?: return
            currentActivityRef = WeakReference(activity)
        }

        fun clearActivity() {
            // The old reference is cleared first, so any code still holding that WeakReference
            // object also sees null.
            currentActivityRef?.clear()
            currentActivityRef = null
        }
    }

    val noListeners: Boolean
        get() = listeners.isEmpty()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (noListeners) return
        listeners.forEach { it.onActivityCreated(activity, savedInstanceState) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (noListeners) return
        listeners.forEach { it.onActivityDestroyed(activity) }
        val rent = currentActivityRef
        // The check compares the referent, so a newer activity resumed before this one was
        // destroyed stays tracked.
        if (rent?.get() == activity) {
            rent?.clear()
            currentActivityRef = null
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (noListeners) return
        listeners.forEach { it.onActivityPaused(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        // Tracking runs before the listener check, so the current activity is kept even when no
        // listener is registered.
        updateCurrentActivity(activity)
        if (noListeners) return
        listeners.forEach { it.onActivityResumed(activity) }
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
        if (noListeners) return
        listeners.forEach { it.onActivitySaveInstanceState(activity, outState) }
    }

    override fun onActivityStarted(activity: Activity) {
        if (noListeners) return
        listeners.forEach { it.onActivityStarted(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        if (noListeners) return
        listeners.forEach { it.onActivityStopped(activity) }
    }

    fun updateCurrentActivity(activity: Activity) {
        // The existing reference is reused when the same activity resumes again.
        if (activity != currentActivityRef?.get()) {
            currentActivityRef = WeakReference(activity)
        }
    }

    /**
     * Listeners are read from the registry on each access, so later registrations are reached by
     * the next event.
     */
    val listeners: Collection<ActivityLifecycleCallback>
        get() = ListenerRegistry.listeners.values
}

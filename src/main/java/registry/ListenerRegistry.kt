/*
 * Backed by a ConcurrentHashMap, so changing it while it is iterated throws no
 * ConcurrentModificationException; a repeated tag replaces the earlier listener.
 */
package registry

import app.floating.listener.ActivityLifecycleCallback
import java.util.concurrent.ConcurrentHashMap

/** The lifecycle listeners ActivityTracker forwards to, by tag. */
object ListenerRegistry {
    val listeners: MutableMap<String, ActivityLifecycleCallback> = ConcurrentHashMap()
}

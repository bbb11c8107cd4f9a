/*
 * Provides a base for route handlers, holding a Bundle of arguments and an overridable request
 * code. It looks up the current Activity through a SoftReference stored under a router key.
 * Subclasses customise navigation by overriding shouldIntercept and onRouteReady.
 */
package app.route

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.therouter.router.Navigator
import com.therouter.router.l6
import java.lang.ref.SoftReference
import marker.CleanupMarker

abstract class BaseRouteActivity {
    /**
     * 要跳转到对应路由的是否包含参数
     */
    var bundle = Bundle()

    /**
     * Open so that subclasses can replace the default of 5.
     */
    open val requestCode = 5

    /**
     * Returns null when the entry is missing, the reference has been cleared, or the referent is
     * not an Activity.
     */
    fun getCurrentActivity(): Activity? {
        val softReference = l6()["therouter_object_current_activity"] as SoftReference<*>?
        val activity = softReference?.get()
        var currentActivity: Activity? = null
        if (activity is Activity) {
            currentActivity = activity
        }
        return currentActivity
    }

    /**
     * 页面跳转之前的判断
     */
    @CleanupMarker
    open fun shouldIntercept(context: Context, navigator: Navigator): Boolean {
        // The default never intercepts, whatever the context and navigator.
        return false
    }

    open fun onRouteReady() {
    }

}

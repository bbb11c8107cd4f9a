/*
 * Registers two activity routes, a penalty screen and the main screen: init calls the static
 * addRoute, which adds one RouteItem per path, so the routes exist only after one of them has run.
 * addRoute does not read the string constants.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__927967467 : IRouterMapAPT {
    companion object {
        const val TAG = "Created by jdoe, and KSP Version is 1.3.0."
        const val THEROUTER_APT_VERSION = "1.3.0"
        const val COUNT = 1
        /**
         * JSON array with one object per route (path, className, action, description, empty
         * params); ROUTERMAP0 is the only such constant and COUNT is 1.
         */
        const val ROUTERMAP0 = "[{\"path\":\"/app/PenaltyActivity\",\"className\":\"com.okcloud.android.ui.PenaltyActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/app/MainActivity\",\"className\":\"com.okcloud.android.MainActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        @JvmStatic
        fun addRoute() {

            // The path maps to the activity class name; action and description stay empty.
            addRouteItem(RouteItem("/app/PenaltyActivity", "com.quatelin.android.ui.PenaltyActivity", "", ""))

            addRouteItem(RouteItem("/app/MainActivity", "com.quatelin.android.MainActivity", "", ""))
        }
    }

    override fun init() {
        addRoute()
    }
}

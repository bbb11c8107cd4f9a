/*
 * Registers two page routes with TheRouter. The class implements the library's IRouterMapAPT
 * interface, and its init() hands straight off to the static addRoute(), which makes one
 * addRouteItem call per path. The companion constants describe the map, and ROUTERMAP0 holds its
 * route records as a JSON array of objects with path, className, action, description and params
 * fields.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

/**
 * 由 KSP 生成，请勿手动修改
 */
@Keep
class RouterMap__TheRouter__1007550493  : IRouterMapAPT {
    /**
     * The work stays in the static addRoute(), so the routes can be registered through this method
     * or without an instance.
     */
    override fun init() {
        addRoute()
    }
    companion object {
        const val THEROUTER_APT_VERSION = "1.3.0"
        const val TAG = "Created by sample_dev, and KSP Version is 1.3.0."
        const val COUNT = 1
        const val ROUTERMAP0 = "[{\"path\":\"/browser/WebHistoryRecordActivity\",\"className\":\"com.okcloud.browser.ui.history.WebHistoryRecordActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/app/BrowserActivity\",\"className\":\"com.okcloud.browser.ui.BrowserActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"
        @JvmStatic
        fun addRoute() {
            // Each RouteItem takes the route path first and the fully qualified class name second.
            addRouteItem(RouteItem("/browser/WebHistoryRecordActivity","com.quatelin.browser.ui.history.WebHistoryRecordActivity","",""))
            addRouteItem(RouteItem("/app/BrowserActivity","com.quatelin.browser.ui.BrowserActivity","",""))
        }
    }
}

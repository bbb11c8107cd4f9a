/*
 * Registers two activity routes: init calls the static addRoute, which adds one RouteItem per
 * path, so neither route exists until one of them has run. addRoute does not read the string
 * constants.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__894762393 : IRouterMapAPT {
    companion object {
        const val TAG = "Created by jdoe, and KSP Version is 1.3.0."
        const val THEROUTER_APT_VERSION = "1.3.0"
        const val COUNT = 1
        /**
         * JSON array with one object per route, each holding path, className, action, description
         * and an empty params map; COUNT is 1 and ROUTERMAP0 is the only such constant.
         */
        const val ROUTERMAP0 = "[{\"path\":\"/app/VideoPlayActivity\",\"className\":\"com.okcloud.media.video.VideoPlayActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/app/PreviewActivity\",\"className\":\"com.okcloud.media.PreviewActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        @JvmStatic
        fun addRoute() {

            // Each RouteItem pairs a path with a fully qualified activity class name, leaving
            // action and description empty.
            addRouteItem(RouteItem("/app/VideoPlayActivity", "com.quatelin.media.video.VideoPlayActivity", "", ""))

            addRouteItem(RouteItem("/app/PreviewActivity", "com.quatelin.media.PreviewActivity", "", ""))
        }
    }

    override fun init() {
        addRoute()
    }
}

/*
 * Registers six "/app/" routes with TheRouter in one pass. init(), required by IRouterMapAPT,
 * calls the static addRoute(), and that method adds the items one after another in a fixed order.
 * ROUTERMAP0 is a single JSON string listing six route objects, each with path, className, action,
 * description and an empty params map.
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
class RouterMap__TheRouter__1537242582  : IRouterMapAPT {
    /**
     * Calling init() more than once runs addRoute() again and resubmits all six items.
     */
    override fun init() {
        addRoute()
    }
    companion object {
        const val THEROUTER_APT_VERSION = "1.3.0"
        const val TAG = "Created by sample_dev, and KSP Version is 1.3.0."
        const val COUNT = 1
        /**
         * The value is one long escaped JSON literal, so adding a route here means adding a new
         * object inside the brackets, separated by a comma.
         */
        const val ROUTERMAP0 = "[{\"path\":\"/app/CloudSearchActivity\",\"className\":\"com.okcloud.cloud.search.CloudSearchActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/app/CloudMediaActivity\",\"className\":\"com.okcloud.cloud.media.CloudMediaActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/app/FileManageActivity\",\"className\":\"com.okcloud.cloud.filemanage.FileManageActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/app/CloudTabActivity\",\"className\":\"com.okcloud.cloud.file.CloudTabActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/app/FilesActivity\",\"className\":\"com.okcloud.cloud.activity.FilesActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/app/CloudChildActivity\",\"className\":\"com.okcloud.cloud.CloudChildActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"
        @JvmStatic
        fun addRoute() {
            // Each call registers one path, and the path string is the key used to look up the
            // class.
            addRouteItem(RouteItem("/app/CloudSearchActivity","com.quatelin.cloud.search.CloudSearchActivity","",""))
            addRouteItem(RouteItem("/app/CloudMediaActivity","com.quatelin.cloud.media.CloudMediaActivity","",""))
            addRouteItem(RouteItem("/app/FileManageActivity","com.quatelin.cloud.filemanage.FileManageActivity","",""))
            addRouteItem(RouteItem("/app/CloudTabActivity","com.quatelin.cloud.file.CloudTabActivity","",""))
            addRouteItem(RouteItem("/app/FilesActivity","com.quatelin.cloud.activity.FilesActivity","",""))
            // A route added later in this method is still registered by the same single addRoute()
            // call, so no other code needs to change.
            addRouteItem(RouteItem("/app/CloudChildActivity","com.quatelin.cloud.CloudChildActivity","",""))
        }
    }
}

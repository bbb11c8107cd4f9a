/*
 * Registers six "/app/" routes whose target classes all share one "my.ui" package. The
 * IRouterMapAPT entry point init() calls the static addRoute(), which adds the items in order.
 * ROUTERMAP0 lists six route objects in a single JSON array string, and every object has empty
 * action and description strings and an empty params map.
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
class RouterMap__TheRouter__570246061  : IRouterMapAPT {
    /**
     * This is the only instance member, so the class carries no state of its own and all the work
     * is done in the companion.
     */
    override fun init() {
        addRoute()
    }
    companion object {
        const val THEROUTER_APT_VERSION = "1.3.0"
        const val TAG = "Created by sample_dev, and KSP Version is 1.3.0."
        const val COUNT = 1
        /**
         * The JSON keeps the same six paths in the same order as the addRouteItem calls below.
         */
        const val ROUTERMAP0 = "[{\"path\":\"/app/PrivacyActivity\",\"className\":\"com.okcloud.my.ui.PrivacyActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/app/MySharingActivity\",\"className\":\"com.okcloud.my.ui.MySharingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/app/LoginActivity\",\"className\":\"com.okcloud.my.ui.LoginActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/app/FeedbackActivity\",\"className\":\"com.okcloud.my.ui.FeedbackActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/app/CloudBackupSettingActivity\",\"className\":\"com.okcloud.my.ui.CloudBackupSettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/app/BackupListActivity\",\"className\":\"com.okcloud.my.ui.BackupListActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"
        @JvmStatic
        fun addRoute() {
            // The route path and the class name share only the simple name, for example
            // "/app/PrivacyActivity" and PrivacyActivity.
            addRouteItem(RouteItem("/app/PrivacyActivity","com.quatelin.my.ui.PrivacyActivity","",""))
            addRouteItem(RouteItem("/app/MySharingActivity","com.quatelin.my.ui.MySharingActivity","",""))
            addRouteItem(RouteItem("/app/LoginActivity","com.quatelin.my.ui.LoginActivity","",""))
            addRouteItem(RouteItem("/app/FeedbackActivity","com.quatelin.my.ui.FeedbackActivity","",""))
            addRouteItem(RouteItem("/app/CloudBackupSettingActivity","com.quatelin.my.ui.CloudBackupSettingActivity","",""))
            // This is the last of the six calls. Adding or removing a call changes which paths can
            // be routed, but COUNT stays a separate constant.
            addRouteItem(RouteItem("/app/BackupListActivity","com.quatelin.my.ui.BackupListActivity","",""))
        }
    }
}

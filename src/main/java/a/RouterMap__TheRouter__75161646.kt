/*
 * Registers three routes under a "/quatelin/" path prefix instead of "/app/". init(), required by
 * IRouterMapAPT, calls the static addRoute(), which adds the items one by one. A route path here
 * need not match its class's simple name. ROUTERMAP0 keeps a JSON array of three route records,
 * and COUNT stays at 1.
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
class RouterMap__TheRouter__75161646  : IRouterMapAPT {
    override fun init() {
        addRoute()
    }
    companion object {
        const val THEROUTER_APT_VERSION = "1.3.0"
        const val TAG = "Created by sample_dev, and KSP Version is 1.3.0."
        const val COUNT = 1
        const val ROUTERMAP0 = "[{\"path\":\"/okcloud/VipFragment\",\"className\":\"com.okcloud.module_vip.VipFragment\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/okcloud/vipOpen\",\"className\":\"com.okcloud.module_vip.VipActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"/okcloud/VipPopOpen\",\"className\":\"com.okcloud.module_vip.UpgradeVipPopActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"
        @JvmStatic
        fun addRoute() {
            // The target here is VipFragment, so a registered route is not limited to class names
            // ending in "Activity".
            addRouteItem(RouteItem("/quatelin/VipFragment","com.quatelin.module_vip.VipFragment","",""))
            // The path need not echo the class: "/quatelin/vipOpen" maps to VipActivity, and
            // "/quatelin/VipPopOpen" maps to UpgradeVipPopActivity.
            addRouteItem(RouteItem("/quatelin/vipOpen","com.quatelin.module_vip.VipActivity","",""))
            // Paths are plain strings, so "/quatelin/vipOpen" and "/quatelin/VipPopOpen" differ
            // only by their text and not by any path rule.
            addRouteItem(RouteItem("/quatelin/VipPopOpen","com.quatelin.module_vip.UpgradeVipPopActivity","",""))
        }
    }
}

/*
 * Registers the single route "/app/SelectActivity" with TheRouter. The target class name sits
 * outside the "com." packages used by the other maps, which shows that any fully qualified name
 * can be registered. init() calls the static addRoute(), which makes one addRouteItem call.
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
class RouterMap__TheRouter__1961804600  : IRouterMapAPT {
    override fun init() {
        addRoute()
    }
    companion object {
        const val THEROUTER_APT_VERSION = "1.3.0"
        const val TAG = "Created by sample_dev, and KSP Version is 1.3.0."
        const val COUNT = 1
        const val ROUTERMAP0 = "[{\"path\":\"/app/SelectActivity\",\"className\":\"custom.activity.SelectActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"
        @JvmStatic
        fun addRoute() {
            addRouteItem(RouteItem("/app/SelectActivity","custom.activity.SelectActivity","",""))
        }
    }
}

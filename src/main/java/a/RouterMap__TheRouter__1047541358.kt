/*
 * Registers the single route "/app/TransferActivity" with TheRouter. The IRouterMapAPT entry point
 * init() calls the static addRoute(), which makes exactly one addRouteItem call. @Keep stops code
 * shrinking from removing or renaming the class, and ROUTERMAP0 stores a JSON array holding one
 * route object.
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
class RouterMap__TheRouter__1047541358  : IRouterMapAPT {
    override fun init() {
        addRoute()
    }
    companion object {
        const val THEROUTER_APT_VERSION = "1.3.0"
        const val TAG = "Created by sample_dev, and KSP Version is 1.3.0."
        const val COUNT = 1
        const val ROUTERMAP0 = "[{\"path\":\"/app/TransferActivity\",\"className\":\"com.okcloud.transfer.TransferActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"
        @JvmStatic
        fun addRoute() {
            addRouteItem(RouteItem("/app/TransferActivity","com.quatelin.transfer.TransferActivity","",""))
        }
    }
}

/*
 * Supplies a TransferPortalListener: interception returns the portal built by
 * TransferModule.createTransferPortal when the request names exactly that interface with no
 * arguments, and null for every other request. initFlowTask forwards to addFlowTask, which adds no
 * tasks to the digraph, matching FLOW_TASK_JSON being "{}".
 */
package a

import android.content.Context
import androidx.annotation.Keep
import com.therouter.inject.Interceptor
import backup.TransferPortalListener
import app.transfer.route.TransferModule

@Keep
class ServiceProvider__TheRouter__1047541358 : Interceptor {
    companion object {

        const val TAG = "Created by jdoe, and KSP Version is 1.3.0."

        const val THEROUTER_APT_VERSION = "1.3.0"

        const val FLOW_TASK_JSON = "{}"

        @JvmStatic
        fun addFlowTask(context: Context, digraph: com.therouter.flow.Digraph) {
            // empty code because no flow task need register
        }
    }

    override fun initFlowTask(context: Context, digraph: com.therouter.flow.Digraph) {
        addFlowTask(context, digraph)
    }

    override fun <T> interception(c: Class<T>?, vararg params: Any?): T? {
        // Requests carrying any arguments do not match, even for the right interface.
        if (c == TransferPortalListener::class.java && params.isEmpty()) {
            return TransferModule.createTransferPortal() as? T
        }
        return null
    }
}

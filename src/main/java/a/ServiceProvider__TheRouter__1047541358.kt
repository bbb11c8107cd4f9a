package a

import android.content.Context
import androidx.annotation.Keep
import com.therouter.inject.L9_2
import backup.TransferPortalListener
import app.transfer.route.TransferModule

@Keep
class ServiceProvider__TheRouter__1047541358 : L9_2 {
    companion object {

        const val TAG = "Created by jdoe, and KSP Version is 1.3.0."

        const val THEROUTER_APT_VERSION = "1.3.0"

        const val FLOW_TASK_JSON = "{}"

        @JvmStatic
        fun addFlowTask(context: Context, digraph: l669.L9_2) {
            // empty code because no flow task need register
        }
    }

    /**
     * Does nothing, because addFlowTask has no tasks to add to digraph.
     */
    override fun initFlowTask(context: Context, digraph: l669.L9_2) {
        addFlowTask(context, digraph)
    }

    override fun <T:Any> interception(c: Class<T>?, vararg params: Any): T? {
        // Exact class equality is used, so a subtype or supertype of TransferPortalListener, or
        // any argument, falls through to null.
        if (c == TransferPortalListener::class.java && params.isEmpty()) {
            // With as?, a result that is not a T becomes null instead of a cast failure.
            return TransferModule.createTransferPortal() as? T
        }
        return null
    }
}

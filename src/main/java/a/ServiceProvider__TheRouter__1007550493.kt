/*
 * Supplies a ParseService on request: interception answers only a request for exactly ParseService
 * with no arguments, using createController, and returns null otherwise. initFlowTask forwards to
 * addFlowTask, which adds nothing, in line with the empty FLOW_TASK_JSON.
 */
package a

import android.content.Context
import androidx.annotation.Keep
import api.ParseService
import com.therouter.inject.Interceptor
import app.zenvadex.createController

@Keep
class ServiceProvider__TheRouter__1007550493 : Interceptor {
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
        // A null class, any other class, or even one argument fails this check and falls through
        // to null.
        if (c == ParseService::class.java && params.isEmpty()) {
            return createController() as? T
        }
        return null
    }
}

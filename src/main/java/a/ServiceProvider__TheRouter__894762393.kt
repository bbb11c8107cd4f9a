/*
 * Supplies a Refreshable: interception returns providers.ProviderFactory.createProvider() when
 * asked for exactly Refreshable with no arguments, and null otherwise. initFlowTask forwards to
 * addFlowTask, which registers no tasks, matching FLOW_TASK_JSON being "{}".
 */
package a

import android.content.Context
import androidx.annotation.Keep
import com.therouter.inject.Interceptor
import backup.Refreshable

@Keep
class ServiceProvider__TheRouter__894762393 : Interceptor {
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
        // A request with arguments falls through to null even for Refreshable.
        if (c == Refreshable::class.java && params.isEmpty()) {
            return providers.ProviderFactory.createProvider() as? T
        }
        return null
    }
}

/*
 * Supplies a NetworkConfig: interception returns
 * network.NetworkConfigFactory.createNetworkConfig() for a zero-argument NetworkConfig request and
 * null for everything else. initFlowTask forwards to addFlowTask, which adds nothing to the
 * digraph, consistent with the empty FLOW_TASK_JSON.
 */
package a

import android.content.Context
import androidx.annotation.Keep
import com.therouter.inject.Interceptor
import backup.NetworkConfig

@Keep
class ServiceProvider__TheRouter__554843743 : Interceptor {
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
        // Any argument, another class or a null class makes this check fail.
        if (c == NetworkConfig::class.java && params.isEmpty()) {
            return network.NetworkConfigFactory.createNetworkConfig() as? T
        }
        return null
    }
}

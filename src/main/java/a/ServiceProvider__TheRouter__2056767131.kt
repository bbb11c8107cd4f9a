/*
 * Supplies a BackupsStatusListener: interception returns the factory-built listener only when
 * asked for exactly that interface with no arguments, and null for any other class, a null class
 * or any arguments. initFlowTask forwards to addFlowTask, which adds no tasks, matching
 * FLOW_TASK_JSON being "{}".
 */
package a

import android.content.Context
import androidx.annotation.Keep
import com.therouter.inject.Interceptor
import backup.BackupsStatusListener

@Keep
class ServiceProvider__TheRouter__2056767131 : Interceptor {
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
        // Both the class match and the empty argument list are required.
        if (c == BackupsStatusListener::class.java && params.isEmpty()) {
            return backup.BackupsStatusListenerFactory.createBackupsStatusListener() as? T
        }
        return null
    }
}

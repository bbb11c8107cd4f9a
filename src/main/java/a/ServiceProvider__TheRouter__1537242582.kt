/*
 * Supplies a CloudService and adds one startup task to the flow digraph. initFlowTask forwards to
 * addFlowTask, which adds a task that runs the media init with the given context. interception
 * returns cloudService() only for a zero-argument CloudService request, and null otherwise.
 */
package a

import android.content.Context
import androidx.annotation.Keep
import api.CloudService
import com.therouter.inject.Interceptor
import com.therouter.flow.FlowTaskRunnable
import com.therouter.flow.Task

@Keep
class ServiceProvider__TheRouter__1537242582 : Interceptor {
    companion object {

        const val TAG = "Created by jdoe, and KSP Version is 1.3.0."

        const val THEROUTER_APT_VERSION = "1.3.0"

        /**
         * Maps the task name to the name of the task it depends on, the same two strings passed to
         * Task below.
         */
        const val FLOW_TASK_JSON = "{\"MediaFilterUtil ini\":\"TheRouter_Initialization\"}"

        @JvmStatic
        fun addFlowTask(context: Context, digraph: com.therouter.flow.Digraph) {
            // The task is named "MediaFilterUtil ini" and lists TheRouter_Initialization as its
            // dependency; the runnable captures context for later use in run.
            digraph.addTask(Task(false, "MediaFilterUtil ini", "TheRouter_Initialization",
                object : FlowTaskRunnable {
                    override fun run() {
                        com.quatelin.cloud.media.init(context)
                    }

                    // Returns the call text as a readable label for this task.
                    override fun log(): String {
                        return "com.quatelin.cloud.media.init(context)"
                    }
                }))
        }
    }

    override fun initFlowTask(context: Context, digraph: com.therouter.flow.Digraph) {
        addFlowTask(context, digraph)
    }

    override fun <T> interception(c: Class<T>?, vararg params: Any?): T? {
        if (c == CloudService::class.java && params.isEmpty()) {
            return com.quatelin.cloud.service.cloudService() as? T
        }
        return null
    }
}

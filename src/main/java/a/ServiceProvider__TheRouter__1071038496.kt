/*
 * Supplies a UserService: interception returns UserServiceFactory.createUserService() only for a
 * zero-argument request for UserService and returns null for anything else, including a null
 * class. initFlowTask forwards to addFlowTask, which leaves the digraph unchanged, matching the
 * empty FLOW_TASK_JSON.
 */
package a

import android.content.Context
import androidx.annotation.Keep
import api.UserService
import com.therouter.inject.Interceptor
import user.UserServiceFactory

@Keep
class ServiceProvider__TheRouter__1071038496 : Interceptor {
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
        // Both conditions must hold; passing arguments yields null.
        if (c == UserService::class.java && params.isEmpty()) {
            return UserServiceFactory.createUserService() as? T
        }
        return null
    }
}

package a

import android.content.Context
import androidx.annotation.Keep
import api.CloudService
import com.therouter.inject.L9_2
import l669.Ll69u67e5l66_2
import l669.LlLL69L9u67e5_2

@Keep
class ServiceProvider__TheRouter__1537242582 : L9_2 {
    companion object {

        const val TAG = "Created by jdoe, and KSP Version is 1.3.0."

        const val THEROUTER_APT_VERSION = "1.3.0"

        /**
         * The key and value must match the task name and second string passed below:
         * "MediaFilterUtil ini" to "TheRouter_Initialization".
         */
        const val FLOW_TASK_JSON = "{\"MediaFilterUtil ini\":\"TheRouter_Initialization\"}"

        @JvmStatic
        fun addFlowTask(context: Context, digraph: l669.L9_2) {
            // The task captures this context, so it runs with whatever Context initFlowTask was
            // given.
            digraph.查LL(LlLL69L9u67e5_2(false, "MediaFilterUtil ini", "TheRouter_Initialization",
                object : Ll69u67e5l66_2 {
                    override fun run() {
                        com.quatelin.cloud.media.mediaFilterInit(context)
                    }

                    // Returns the body of run as text. Keep the two matching when the call
                    // changes.
                    override fun 查9l(): String {
                        return "com.quatelin.cloud.media.mediaFilterInit(context)"
                    }
                }))
        }
    }

    override fun initFlowTask(context: Context, digraph: l669.L9_2) {
        addFlowTask(context, digraph)
    }

    override fun <T:Any> interception(c: Class<T>?, vararg params: Any): T? {
        // Serves only CloudService with no arguments. Every other request returns null.
        if (c == CloudService::class.java && params.isEmpty()) {
            return com.quatelin.cloud.service.provideCloudService() as? T
        }
        return null
    }
}

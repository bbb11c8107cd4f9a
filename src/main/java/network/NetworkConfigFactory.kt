/*
 * Each createNetworkConfig call returns a new NetworkConfig whose getHttpClient reads
 * OkHttpUtil.apiClient anew on every call instead of holding one client.
 */
package network

import backup.NetworkConfig
import com.quatelin.libhttp.util.OkHttpUtil
import okhttp3.OkHttpClient

/** TheRouter's provider of NetworkConfig: the app's API client; no region has labels of its own. */
object NetworkConfigFactory {
    @JvmStatic
    fun createNetworkConfig(): NetworkConfig = object : NetworkConfig {
        override fun getHttpClient(): OkHttpClient = OkHttpUtil.apiClient

        override fun getLabels(region: Int): Pair<String, String>? = null
    }
}

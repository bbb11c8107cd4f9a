/*
 * Reads the install referrer string through the Play Install Referrer client and reports share
 * details from it to PostTrackUtil. fetchReferrer builds a client and starts an asynchronous
 * connection. ReferrerStateListener receives the setup result and, on OK, reads the referrer,
 * passes it to parseReferrerData and then closes the connection. parseReferrerData splits the
 * string into key-value pairs, and its type key selects which event label is sent.
 */
package install.referrer

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libhttp.util.PostTrackUtil

object InstallReferrerUtils {

    private const val TAG = "InstallReferrer"

    // 初始化 Install Referrer 客户端
    fun fetchReferrer(context: Context) {
        // Each call creates a new client, which only the listener holds from then on.
        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        referrerClient.startConnection(ReferrerStateListener(referrerClient))
    }

    // 解析拿到的Referrer链接
    private fun parseReferrerData(referrerData: String) {
        LogUtils.dTag(TAG, "parseReferrerData: $referrerData")
        // 将 referrer 数据字符串按 & 分割成键值对
        val params = referrerData.split("&").associate {
            // Destructuring needs an "=" in each pair, so a pair such as "a" throws, and the
            // listener's catch handles it. For example, "type=default&shareName=x" yields
            // {type=default, shareName=x}. If a key repeats, associate keeps the last value.
            val (key, value) = it.split("=")
            key to value
        }

        // 解析 shareName, sharerId, shareUrl, extractCode 和 type
        val shareName = params["shareName"]
        val sharerId = params["sharerId"]
        val shareUrl = params["shareUrl"]
        val extractCode = params["extractCode"]
        val type = params["type"]

        LogUtils.dTag(TAG, "Share Name=$shareName, Sharer ID=$sharerId, Extract Code=$extractCode, shareUrl=$shareUrl")
        // Only the types "default" and "fromShare" send an event, and any other or missing type is
        // only logged.
        when(type) {
            "default" -> PostTrackUtil.shareOpenApp("GooglePlay-open", shareUrl.toString(), shareName.toString(), sharerId.toString(), extractCode.toString())
            "fromShare" -> PostTrackUtil.shareOpenApp("GooglePlay-view", shareUrl.toString(), shareName.toString(), sharerId.toString(), extractCode.toString())
        }
    }

    // 自定义监听器，处理连接状态变化
    private class ReferrerStateListener(private val referrerClient: InstallReferrerClient) :
        InstallReferrerStateListener {

        override fun onInstallReferrerSetupFinished(responseCode: Int) {
            when (responseCode) {
                InstallReferrerClient.InstallReferrerResponse.OK -> {
                    try {
                        // 成功连接并获取 referrer 信息
                        val referrerDetails: ReferrerDetails = referrerClient.getInstallReferrer()
                        val referrerUrl = referrerDetails.getInstallReferrer()

                        LogUtils.dTag(TAG, "Referrer URL: $referrerUrl")
                        // 解析参数
                        parseReferrerData(referrerUrl!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.dTag(TAG, "Error fetching referrer")
                    } finally {
                        // finally closes the connection whether parsing succeeds or throws, so the
                        // client is released after a single read.
                        referrerClient.endConnection()
                    }
                }
                InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                    LogUtils.dTag(TAG, "FEATURE_NOT_SUPPORTED")
                }
                InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                    LogUtils.dTag(TAG, "SERVICE_UNAVAILABLE")
                }
            }
        }

        override fun onInstallReferrerServiceDisconnected() {
            // 连接中断时的处理
            LogUtils.dTag(TAG, "Service disconnected")
        }
    }
}

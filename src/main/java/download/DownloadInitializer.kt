package download

import android.content.Context
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection
import com.quatelin.libhttp.util.OkHttpUtil
import okhttp3.Dispatcher
import java.util.concurrent.TimeUnit

object DownloadInitializer {
fun init(context: Context) {
    // Any failure is swallowed, so init never throws; on failure no singleton is set by this call.
    try {
        val builder = OkDownload.Builder(context)
        // Built from the shared API client, so its other settings carry over to download
        // connections.
        val builder2 = OkHttpUtil.apiClient.newBuilder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .cache(null)
        val dispatcher = Dispatcher().apply {
            maxRequests = 24
            maxRequestsPerHost = 18
        }
        val builder3 = builder2.dispatcher(dispatcher)
        val factory = DownloadOkHttp3Connection.Factory()
        factory.setBuilder(builder3)
        builder.connectionFactory(CloudFileConnectionFactory(factory))
        OkDownload.setSingletonInstance(builder.build())
    } catch (e: Exception) {
        // 初始化失败时忽略
    }
}
}

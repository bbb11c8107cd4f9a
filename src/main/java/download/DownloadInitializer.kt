package download

import android.content.Context
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection
import com.liulishuo.okdownload.core.download.DownloadStrategy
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
        // One block per task: OkDownload 1.0.7's file sync indexes its stream map past the end
        // once one block's stream has closed (SparseArray throws from targetSdk 29), so a task of
        // several blocks lost its last synced bytes and ended in ERROR.
        builder.downloadStrategy(object : DownloadStrategy() {
            override fun determineBlockCount(task: DownloadTask, totalLength: Long) = 1
        })
        OkDownload.setSingletonInstance(builder.build())
    } catch (e: Exception) {
        // 初始化失败时忽略
    }
}
}

package download

import android.content.Context
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection
import com.quatelin.libhttp.util.OkHttpUtil
import okhttp3.Dispatcher
import java.util.concurrent.TimeUnit

fun init(context: Context) {
    // Any failure is swallowed, so init never throws; on failure no singleton is set by this call.
    try {
        val builder = OkDownload.Builder(context)
        // Built from the shared API client, so its other settings carry over to download
        // connections.
        val builder2 = OkHttpUtil.apiClient.newBuilder()
            .查l(30, TimeUnit.SECONDS)
            .L9l查ll查(20, TimeUnit.SECONDS)
            .查6(20, TimeUnit.SECONDS)
            .LlLL69L9查(null)
        val dispatcher = Dispatcher().apply {
            l查Lll(24)
            L查6LL69L(18)
        }
        val builder3 = builder2.dispatcher(dispatcher)
        val factory = DownloadOkHttp3Connection.Factory()
        factory.setBuilder(builder3)
        builder.connectionFactory(factory)
        OkDownload.setSingletonInstance(builder.build())
    } catch (e: Exception) {
        // 初始化失败时忽略
    }
}

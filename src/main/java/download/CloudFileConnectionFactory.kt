/*
 * create recognises a task address by its prefix, asks the server for that one file's info, and
 * opens the returned address through the wrapped factory; any other address goes straight to that
 * factory.
 */
package download

import com.liulishuo.okdownload.core.connection.DownloadConnection
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ApiSuccessResponse
import java.io.IOException
import kotlinx.coroutines.runBlocking

/**
 * Opens OkDownload's connections. A task that stands for a cloud file has no URL of its own; its
 * OkDownload task is addressed as "cloudfile://<file id>", and the file's download address is asked
 * of the server (/file/info) each time a connection opens.
 */
class CloudFileConnectionFactory(private val delegate: DownloadConnection.Factory) : DownloadConnection.Factory {

    override fun create(url: String): DownloadConnection {
        val fileId = fileIdOf(url) ?: return delegate.create(url)
        // runBlocking holds the calling thread until the reply arrives.
        val res = runBlocking { OkRepository.postCloudInfoList(listOf(fileId)) }
        val address = (res as? ApiSuccessResponse)?.response?.list?.firstOrNull()?.downloadUrl
        // A failed response or an empty list leaves address null, and the connection fails with an
        // IOException carrying the server's message.
        if (address.isNullOrEmpty()) throw IOException("no download address for cloud file $fileId: ${res.msg}")
        return delegate.create(address)
    }

    companion object {
        private const val SCHEME = "cloudfile://"

        fun urlOf(fileId: Int) = "$SCHEME$fileId"

        fun fileIdOf(url: String): Int? = url.takeIf { it.startsWith(SCHEME) }?.removePrefix(SCHEME)?.toIntOrNull()
    }
}

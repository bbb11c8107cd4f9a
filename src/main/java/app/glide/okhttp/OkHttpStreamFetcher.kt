/*
 * Fetches image bytes for a GlideUrlModel by turning its preview id into a URL through
 * VideoPreviewManager, then enqueuing an asynchronous OkHttp call through the Firebase Performance
 * wrapper. Results arrive later through onResponse or onFailure, which forward the stream or the
 * error to the callback stored by loadData. Glide calls cleanup once the stream has been read, to
 * close the stream and body and to drop the callback, and calls cancel to abort a call still in
 * flight.
 */
package app.glide.okhttp

import android.text.TextUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import java.io.InputStream
import backup.VideoPreviewManager
import com.bumptech.glide.util.ContentLengthInputStream
import com.bumptech.glide.util.Preconditions
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class OkHttpStreamFetcher(
    private var client: Call.Factory,
    private val request: GlideUrlModel
) : DataFetcher<InputStream>, Callback {
    private var stream: InputStream? = null
    private var responseBody: ResponseBody? = null
    var callback: DataFetcher.DataCallback<in InputStream>? = null

    /**
     * The field is volatile because cancel can run on a different thread from the one that set the
     * call in loadData.
     */
    @Volatile
    private var call: Call? = null
    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun cleanup() {
        try {
            if (stream != null) {
                stream!!.close()
            }
        } catch (e: IOException) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody!!.close()
        }
        callback = null
    }

    override fun cancel() {
        val local = call
        if (local != null) {
            local.cancel()
        }
    }

    override fun loadData(
        priority: Priority,
        callback: DataFetcher.DataCallback<in InputStream>
    ) {
        val stringUrl = getUrl(request)
        // An id of zero or below, a missing preview and a failed lookup all give "", so the load
        // fails at once and no request is made.
        if (TextUtils.isEmpty(stringUrl)) {
            callback.onLoadFailed(Exception("Fetched URL is empty"))
            return
        }

        val requestBuilder = Request.Builder().url(stringUrl)
        val request: Request = requestBuilder.build()
        // The callback is stored before enqueuing so that onResponse and onFailure can reach it.
        this.callback = callback
        call = client.newCall(request)
        val local = call
        if (local != null) {
            FirebasePerfOkHttpClient.enqueue(local, this)
        }
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override fun onFailure(
        call: Call,
        e: IOException
    ) {
        callback?.onLoadFailed(e)
    }

    override fun onResponse(
        call: Call,
        response: Response
    ) {
        responseBody = response.body
        val body = responseBody
        if (response.isSuccessful && body != null) {
            val contentLength = Preconditions.checkNotNull(body).contentLength()
            // The content length comes from the response headers, and ContentLengthInputStream
            // uses it to check how many bytes are read when it is known.
            stream = ContentLengthInputStream.obtain(body.byteStream(), contentLength)
            callback?.onDataReady(stream)
        } else {
            // A response code outside 2xx, or a missing body, fails with the server's message and
            // status code.
            callback?.onLoadFailed(HttpException(response.message, response.code))
        }
    }

    private fun getUrl(request: GlideUrlModel): String {
        return if (request.previewId() <= 0) {
            ""
        } else {
            try {
                val urlPair = VideoPreviewManager.findPreview(request.previewId())
                // The second element of the pair is used as the URL, and a null pair gives "".
                urlPair?.second ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }
}

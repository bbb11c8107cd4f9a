/*
 * Turns each GlideUrlModel into Glide load data whose fetcher streams the response through the
 * given OkHttp call factory.
 */
package app.glide.okhttp

import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import okhttp3.Call
import java.io.InputStream

/**
 * [ModelLoader] for [GlideUrlModel]s.
 */
class OkHttpUrlLoader(client: Call.Factory) : ModelLoader<GlideUrlModel, InputStream> {

    private var callFactory: Call.Factory = client

    override fun handles(model: GlideUrlModel): Boolean {
        return true
    }

    override fun buildLoadData(
        model: GlideUrlModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // Models with equal url but different key get separate cache entries, e.g. url "u" with
        // key "k" becomes "u_k".
        val key = ObjectKey("${model.url}_${model.key}")
        return ModelLoader.LoadData(key, OkHttpStreamFetcher(callFactory, model))
    }
}

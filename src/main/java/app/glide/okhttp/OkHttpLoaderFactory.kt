/*
 * A Glide loader factory that passes the Call.Factory it was given to every OkHttpUrlLoader it
 * builds, so all loads for GlideUrlModel sources share one HTTP client, and teardown has nothing
 * to release.
 */
package app.glide.okhttp

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream
import okhttp3.Call

class OkHttpLoaderFactory : ModelLoaderFactory<GlideUrlModel, InputStream> {

    private var client: Call.Factory

    constructor(client: Call.Factory) {
        this.client = client
    }

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrlModel, InputStream> {
        return OkHttpUrlLoader(client)
    }

    override fun teardown() {
        // Do nothing.
    }
}

/*
 * Registers one loader at Glide start-up: append puts it after Glide's default loaders. Requests
 * with a GlideUrlModel get InputStream data fetched over OkHttpUtil.streamClient by an
 * OkHttpLoaderFactory built once, here.
 */
package app.glide.okhttp

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.GlideModule
import com.quatelin.libhttp.util.OkHttpUtil
import glidemodule.SimpleGlideModule
import java.io.InputStream

/**
 * The app's Glide module (named in the manifest, which Glide reads without an annotation
 * processor): a cloud file's preview by id ([GlideUrlModel]) loads through [OkHttpLoaderFactory]
 * on the app's stream client.
 */
class OkHttpGlideModule : SimpleGlideModule(), GlideModule {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(GlideUrlModel::class.java, InputStream::class.java, OkHttpLoaderFactory(OkHttpUtil.streamClient))
    }
}

/*
 * One shared instance serves every picker screen. Each method first checks that the activity is
 * alive, because Glide.with throws for a destroyed activity; a dead context simply skips the load.
 * Album covers and grid cells share one path, so they look the same.
 */
package engine

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

/**
 * PictureSelector's image loading through Glide: full images at the size asked, album covers
 * and grid cells as centre-cropped thumbnails.
 */
class GlideEngine private constructor() : ImageEngine {

    private fun alive(context: Context) = ActivityUtils.isActivityAlive(context)

    override fun loadImage(context: Context, url: String?, imageView: ImageView) {
        if (!alive(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String?, maxWidth: Int, maxHeight: Int) {
        if (!alive(context)) return
        // override sizes the decode to maxWidth x maxHeight rather than the view's measured size.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String?, imageView: ImageView) {
        loadGridImage(context, url, imageView)
    }

    override fun loadGridImage(context: Context, url: String?, imageView: ImageView) {
        if (!alive(context)) return
        // Example: a 4000 x 3000 photo is scaled to about 267 x 200, then its middle 200 x 200 is
        // kept.
        Glide.with(context).load(url).override(THUMB_SIZE, THUMB_SIZE).centerCrop().into(imageView)
    }

    override fun pauseRequests(context: Context) {
        if (alive(context)) Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (alive(context)) Glide.with(context).resumeRequests()
    }

    companion object {
        private const val THUMB_SIZE = 200
        /**
         * lazy is synchronized by default, so concurrent first calls still share one engine.
         */
        private val instance by lazy { GlideEngine() }

        fun createGlideEngine(): GlideEngine = instance
    }
}

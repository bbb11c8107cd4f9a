/*
 * Shows a per-host favicon in an ImageView by looking first in an in-memory LRU cache, then in a
 * PNG file in the app's files directory, then fetching online through Glide when the network is
 * available and the host has not been requested before. A bitmap found on disk is promoted into
 * memory, and a downloaded one is transformed and written to both memory and disk by
 * cacheFaviconForUrl. The view's tag holds the requested url, so a late result for a view since
 * rebound to another url is dropped. The cache and pendingUrls are shared across threads and
 * guarded by synchronized blocks.
 */
package com.quatelin.libcommon.favicon

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.util.LruCache
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.util.BitmapUtils
import com.quatelin.libbase.util.UrlUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream

object FaviconModel {
    /**
     * One default options instance is reused for every file decode.
     */
    private val decodeOptions = BitmapFactory.Options()

    /**
     * The limit is in bytes because sizeOf returns each bitmap's byteCount: a 64x64 bitmap at 4
     * bytes per pixel takes 16,384 bytes, so about 320 such icons fit in 5 MiB before the least
     * recently used entries are evicted.
     */
    private val memCache = object : LruCache<String, Bitmap>(5 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap): Int {
            return value.byteCount
        }
    }

    // Hosts whose icon has already been requested online
    private val pendingUrls = mutableListOf<String>()

    /**
     * Returns the target path at once, before the IO coroutine has written it, or an empty string
     * when the url yields no valid uri; the memory cache is filled inside the coroutine too.
     */
    fun cacheFaviconForUrl(url: String, favicon: Bitmap): String {
        val validUri = Uri.parse(url).toValidUri()
        if (validUri != null) {
            BaseApplication.getScope().launch(Dispatchers.IO) {
                putMemCache(validUri.hostText, favicon)
                // The file name must match the one read in faviconForUrl, host text plus ".png".
                val stream = FileOutputStream(File(Utils.getApp().filesDir, validUri.hostText + ".png"))
                // Write failures are only logged
                try {
                    stream.use { out ->
                        favicon.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()
                    }
                } catch (e: Throwable) {
                    Log.e("Closeable", "Unable to parse results", e)
                }
            }
            return "${Utils.getApp().filesDir}/${validUri.hostText}.png"
        } else {
            return ""
        }
    }

    /**
     * A nonzero resource id wins over the drawable; with neither, the view keeps whatever it
     * showed.
     */
    fun setPlaceholder(
        target: ImageView,
        placeholderId: Int = 0,
        placeholderDrawable: Drawable?
    ) {
        if (placeholderId != 0) {
            target.setImageResource(placeholderId)
        } else if (placeholderDrawable != null) {
            target.setImageDrawable(placeholderDrawable)
        }
    }

    fun faviconForUrl(
        imageView: ImageView,
        url: String,
        placeholderId: Int = 0,
        placeholderDrawable: Drawable? = null
    ) {
        // Set first so every asynchronous result below can be matched against the url this call
        // was made for.
        imageView.tag = url
        setPlaceholder(imageView, placeholderId, placeholderDrawable)

        // Applies the icon on the UI thread, only if the view still shows the same url
        val setIconToImageViewTask = { icon: Bitmap?, currentUrl: String ->
            ThreadUtils.runOnUiThread {
                if (imageView.tag == currentUrl) {
                    if (icon != null) {
                        imageView.setImageBitmap(icon)
                    } else {
                        setPlaceholder(imageView, placeholderId, placeholderDrawable)
                    }
                }
            }
        }

        val validUri = Uri.parse(url).toValidUri()
        if (validUri == null) {
            setIconToImageViewTask(null, url)
            return
        }

        // A memory hit still goes through the task, so it is applied on the UI thread.
        val cachedIcon = getMemCache(validUri.hostText)
        if (cachedIcon != null) {
            setIconToImageViewTask(cachedIcon, url)
        } else {
            BaseApplication.getScope().launch(Dispatchers.IO) {
                val iconFile = File(Utils.getApp().filesDir, validUri.hostText + ".png")
                // If decoding fails, the view keeps its placeholder and no network fetch is tried.
                if (iconFile.exists()) {
                    val iconBitmap: Bitmap? =
                        BitmapFactory.decodeFile(iconFile.path, decodeOptions)
                    if (iconBitmap != null) {
                        putMemCache(validUri.hostText, iconBitmap)
                        setIconToImageViewTask(iconBitmap, url)
                    }
                    LogUtils.eTag(
                        "favicon",
                        "从文件中加载：${validUri.hostText},${iconBitmap?.hashCode()}"
                    )
                } else if (NetworkUtils.isAvailable() && synchronized(pendingUrls) {
                        !pendingUrls.contains(validUri.hostText) && pendingUrls.add(validUri.hostText)
                    }) {
                    // The host is marked before the load starts, so later requests for it skip the
                    // network and get the placeholder.
                    // The application context keeps the load independent of the view's lifecycle.
                    // The view is reached only through the tag-checked task.
                    Glide.with(Utils.getApp())
                        .asBitmap()
                        .load(UrlUtils.getFaviconUrl(validUri.hostText, 64))
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                setIconToImageViewTask(null, url)
                                LogUtils.eTag(
                                    "favicon",
                                    "从google 在线获取图片：${validUri.hostText}, null"
                                )
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }

                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // The transformed bitmap, not Glide's resource, is what gets shown
                                // and cached.
                                val it = BitmapUtils.transform(resource)
                                setIconToImageViewTask(it, url)
                                // Stores it in memory and on disk, so the next request for the
                                // host never reaches the network.
                                cacheFaviconForUrl(url, it)
                                LogUtils.eTag(
                                    "favicon",
                                    "从google 在线获取图片：${validUri.hostText}, ${it?.hashCode()}"
                                )
                            }
                        })
                } else {
                    // Reached when offline or when the host is already marked, leaving the
                    // placeholder in place.
                    withContext(Dispatchers.Main){
                        setIconToImageViewTask(null, url)
                    }
                }
            }
        }
    }

    /**
     * Called from IO coroutines and Glide callbacks, so writes are serialized on the cache object.
     */
    private fun putMemCache(hostName: String, favicon: Bitmap) {
        synchronized(memCache) {
            LogUtils.dTag("favicon", "Caching icon for $hostName, $favicon")
            memCache.put(hostName, favicon)
        }
    }

    private fun getMemCache(hostName: String): Bitmap? {
        val bitmap: Bitmap?
        synchronized(memCache) {
            // This extra lookup also counts as an access and moves the entry to most recently
            // used.
            LogUtils.dTag("favicon", "getFaviconFromMemCache: $hostName, ${memCache.get(hostName)}")
            bitmap = memCache.get(hostName)
        }
        return bitmap
    }
}

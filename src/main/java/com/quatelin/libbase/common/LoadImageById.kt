/*
 * Extension that resolves a cloud file's picture from its id before loading it into the view.
 */
package com.quatelin.libbase.common

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.Transformation
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.globalLaunchAndCollect

/**
 * The thumbnail of a cloud file known only by its id (a fresh upload whose row has no thumb_url
 * yet): /file/info gives its thumb_url, or its download_url, which Glide then loads. Id 0 (a file
 * with no picture to show) and a failed lookup show the placeholder.
 */
fun ImageView.loadImageById(fileId: Int, @DrawableRes placeholder: Int = 0, transform: Transformation<Bitmap>? = null) {
    if (fileId == 0) {
        setImageResource(placeholder)
        return
    }
    // The lookup runs through globalLaunchAndCollect, and only the first entry of the reply list
    // is used.
    globalLaunchAndCollect({ OkRepository.postCloudInfoList(listOf(fileId)) }) {
        onSuccess { bean ->
            val info = bean?.list?.firstOrNull()
            // An empty thumbUrl counts as absent. For example, thumbUrl "" with a downloadUrl
            // loads the download address; if both are missing, loadImage gets null along with the
            // placeholder.
            loadImage(info?.thumbUrl?.takeIf { it.isNotEmpty() } ?: info?.downloadUrl, placeholder, transform)
        }
        onFailure { _, _ -> setImageResource(placeholder) }
        onException { setImageResource(placeholder) }
    }
}

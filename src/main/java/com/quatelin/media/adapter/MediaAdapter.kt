/*
 * Shows MediaBean items in a RecyclerView as zoomable photo views, with every item using the
 * single media view type. A full bind loads the item's image through loadDrawable and hooks zoom
 * and tap gestures to scaleChangeListener. A partial bind reloads the image only when a
 * MediaItemPayload asks for it. Glide success and failure are passed on, along with the adapter
 * position, to glideLoadListener and glideErrorListener.
 */
package com.quatelin.media.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.PreviewItemImageBinding
import app.glide.okhttp.CallbackRequestListener
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.quatelin.libbase.bean.MediaBean
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.loadDrawable
import com.quatelin.libbase.common.show
import com.quatelin.libresource.R
import java.io.Serializable
import com.bumptech.glide.request.target.Target

class MediaAdapter : BaseMultiItemAdapter<MediaBean>() {

    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_MEDIA = 1
    }

    /**
     * Receives false when the photo's scale changes and null on a tap; the shown code never passes
     * true.
     */
    var scaleChangeListener: ((isReset: Boolean?) -> Unit)? = null
    var glideLoadListener: ((drawable: Drawable?, obj: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirst: Boolean, position: Int) -> Unit)? =
        null
    /**
     * Defaults to a no-op lambda, so it is invoked without a null check, unlike the two nullable
     * listeners.
     */
    var glideErrorListener: (position: Int, exception: GlideException?) -> Unit = { _, _ -> }

    init {
        addItemType(TYPE_MEDIA, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<MediaBean, MediaViewHolder> {

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): MediaViewHolder {
                val binding =
                    PreviewItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MediaViewHolder(binding)
            }

            override fun onBind(holder: MediaViewHolder, position: Int, item: MediaBean?) {
                loadMedia(holder, item, position)
                // Set on every full bind so that a recycled holder also gets the listeners, and
                // they read the listener fields at the time the gesture happens.
                holder.binding.photoView.attacher.setOnScaleChangeListener { _, _, _ ->
                    LogUtils.dTag("test_log","scale_change")
                    scaleChangeListener?.invoke(false)
                }
                holder.binding.photoView.setOnViewTapListener { _, _, _ ->
                    scaleChangeListener?.invoke(null);
                }
            }


            override fun onBind(
                holder: MediaViewHolder,
                position: Int,
                item: MediaBean?,
                payloads: List<Any>
            ) {
                // Only reloadImage is acted on here, and only when it is exactly true; a payload
                // that sets just height or playOrStop does nothing. Each matching payload triggers
                // its own load.
                payloads.forEach {
                    if (it is MediaItemPayload && it.reloadImage == true) {
                        loadMedia(holder, item, position)
                    }
                }
            }

        })
            .onItemViewType { _, _ -> TYPE_MEDIA }
    }

    /**
     * 加载图片：加载失败时显示失败占位图，无路径时隐藏视图
     */
    fun loadMedia(holder: MediaViewHolder, item: MediaBean?, position: Int) {
        item?.let { media ->
            holder.binding.photoView.apply {
                // A failed item loads mediaUrl with the failure placeholder and no request
                // listener, so neither glide listener hears about it.
                if (media.loadFail){
                    show()
                    loadDrawable(media.mediaUrl, R.drawable.pic_details_nopic_fail)
                }else{
                    // Offline items use mediaUrl and other items use mediaPath; for example, an
                    // offline item with an empty mediaUrl is hidden even if mediaPath is set.
                    val mediaPath = if (media.offline) media.mediaUrl else media.mediaPath
                    if (TextUtils.isEmpty(mediaPath)) {
                        hide()
                    } else {
                        show()
                        loadDrawable(
                            mediaPath,
                            R.drawable.pic_details_nopic,
                            CallbackRequestListener<Drawable>().apply {
                                // The position reported is the one passed at bind time.
                                resultCallback = { drawable, obj, target, dataSource, isFirst ->
                                    glideLoadListener?.invoke(drawable, obj, target, dataSource, isFirst, position)

                                }
                                errorHandler = { exception ->
                                    glideErrorListener.invoke(position, exception)
                                }
                            }
                        )
                    }
                }

            }
        }
    }



    /**
     * Sent as a change payload; fields default to null so a payload can set only the one it needs.
     */
    data class MediaItemPayload(
        val height: Int? = null,
        val playOrStop: Boolean? = null,
        val reloadImage: Boolean? = null,
    ) : Serializable


    class MediaViewHolder(val binding: PreviewItemImageBinding) : RecyclerView.ViewHolder(binding.root)
}

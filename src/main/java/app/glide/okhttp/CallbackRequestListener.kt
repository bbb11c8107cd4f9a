/*
 * Adapts Glide's RequestListener to two replaceable lambdas, one for a loaded resource and one for
 * a failure, either of which can be set after construction.
 */
package app.glide.okhttp

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide 回调监听器。 提供一个闭包，当 [onResourceReady] 触发时（执行 [resultCallback] 回调。
 *
 */
class CallbackRequestListener<R> : RequestListener<R> {
    var resultCallback: ((resource: R?, model: Any?, target: Target<R>?, dataSource: DataSource?, isFirstResource: Boolean) -> Unit)? =
        null
    /**
     * Defaults to a no-op, so failures are dropped unless a handler is assigned.
     */
    var errorHandler: ((exception: GlideException?) -> Unit) = { e ->
        // ignoreError
    }

    override fun onResourceReady(
        resource: R & Any,
        model: Any,
        target: Target<R>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {

        resultCallback?.invoke(resource, model, target, dataSource, isFirstResource)
        // Returning false lets Glide still deliver the resource to the target as usual.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<R>,
        isFirstResource: Boolean
    ): Boolean {
        errorHandler.invoke(e)
        return false
    }
}

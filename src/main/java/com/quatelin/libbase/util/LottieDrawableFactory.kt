/*
 * Builds a LottieDrawable from the asset named by the animation's value, loaded synchronously on
 * the calling thread, with the given view as callback so it redraws as frames change.
 */
package com.quatelin.libbase.util

import android.view.View
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.bean.LottieAnimation

class LottieDrawableFactory {
    companion object {
        fun createDrawable(animation: LottieAnimation, view: View): LottieDrawable {
            val drawable = LottieDrawable()
            val result = LottieCompositionFactory.fromAssetSync(BaseApplication.getInstance(), animation.value)
            drawable.callback = view
            drawable.setComposition(result.value)
            return drawable
        }
    }
}

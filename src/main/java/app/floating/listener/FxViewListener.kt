/*
 * Callback interface whose seven methods all default to doing nothing, so implementers override
 * only the events they handle.
 */
package app.floating.listener

import android.view.View
import com.petterp.floatingx.view.FxViewHolder

interface FxViewListener {
    fun onBind(holder: FxViewHolder) = Unit

    fun onViewAttached(view: View) = Unit

    fun onDismiss() = Unit

    fun onPositionChanged(position: Int) = Unit

    fun onShow() = Unit

    fun onHide() = Unit

    fun onDragEnd() = Unit
}

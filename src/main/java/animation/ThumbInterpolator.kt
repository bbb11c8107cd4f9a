/*
 * Maps progress t to 1-(1-t)², so halfway, t=0.5, is already 0.75.
 */
package animation

import android.view.animation.Interpolator

/**
 * The fast scroller's thumb fade (FastScrollRecyclerView): eases out, quick at first and slowing
 * to the end.
 */
class ThumbInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = 1f - (1f - input) * (1f - input)
}

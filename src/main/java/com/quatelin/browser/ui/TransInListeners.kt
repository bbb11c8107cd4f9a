/*
 * Two one-shot listeners drive the browser page's enter transition. The layout listener removes
 * itself on the first layout change and starts the animation, and the animator listener clears the
 * fragment's transition rectangle when it ends.
 */
package com.quatelin.browser.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Ends the browser page's enter animation: its start rectangle is used once. */
class TransInAnimatorListener(private val fragment: BrowserFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.setTransitionRect(null)
    }
}

/** Waits for the browser container's next layout, then plays the enter animation from it. */
class TransInLayoutListener(private val view: View, private val fragment: BrowserFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        view.removeOnLayoutChangeListener(this)
        fragment.playBrowserTransIn()
    }
}

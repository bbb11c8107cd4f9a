/*
 * A singleton function object that inflates ActivityMainBinding, passing the inflater, optional
 * container and attach flag straight through, so it can be used wherever a binding factory of this
 * signature is expected.
 */
package com.quatelin.android

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding3.ActivityMainBinding

internal object MainActivityBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ActivityMainBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater, container, attachToParent)
}

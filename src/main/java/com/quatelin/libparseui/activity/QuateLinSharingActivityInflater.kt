/*
 * Function object with the (LayoutInflater, ViewGroup?, Boolean) shape that BaseParseActivity
 * takes. It inflates the sharing layout's view binding. Because it is private, only this file can
 * pass it as that inflater.
 */
package com.quatelin.libparseui.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.sharing.ActivitySharingBinding as ActivityQuatelinSharingBinding

private object QuateLinSharingActivityInflater : (LayoutInflater, ViewGroup?, Boolean) -> ActivityQuatelinSharingBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ): ActivityQuatelinSharingBinding {
        return ActivityQuatelinSharingBinding.inflate(layoutInflater, parent, attachToParent)
    }
}

/*
 * Function object with the same signature as CloudMediaBinding::inflate, so it can be passed
 * wherever a (LayoutInflater, ViewGroup?, Boolean) binding factory is expected; it forwards to
 * that generated method.
 */
package com.quatelin.cloud.media

import android.view.LayoutInflater
import android.view.ViewGroup
import app.cloud.databinding.CloudMediaBinding

object CloudMediaBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> CloudMediaBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CloudMediaBinding {
        return CloudMediaBinding.inflate(inflater, parent, attachToParent)
    }

}

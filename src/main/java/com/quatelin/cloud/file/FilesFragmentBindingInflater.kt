/*
 * Adapts FragmentFilesBinding.inflate to the ViewBindingInflater interface as a single shared
 * three-argument function reference, so callers can inflate the files fragment's binding.
 */
package com.quatelin.cloud.file

import functions.ViewBindingInflater
import android.view.LayoutInflater
import android.view.ViewGroup
import app.cloud.databinding.FragmentFilesBinding
import kotlin.jvm.internal.FunctionReferenceImpl

internal object FilesFragmentBindingInflater : FunctionReferenceImpl(3, FragmentFilesBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/quatelin/cloud/databinding/FragmentFilesBinding;", 0),
    ViewBindingInflater {

    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): FragmentFilesBinding {
        // The inflater, parent and attach flag are forwarded unchanged.
        return FragmentFilesBinding.inflate(p1, p2, p3)
    }
}

/*
 * Inflates the download fragment's view binding and can be passed wherever a function taking an
 * inflater, an optional parent and an attach flag is expected.
 */
package com.quatelin.transfer.download

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quatelin.transfer.databinding.FragmentDownloadBinding

object DownloadFragmentInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentDownloadBinding {
    override fun invoke(inflater: LayoutInflater, group: ViewGroup?, attachToParent: Boolean): FragmentDownloadBinding {
        return FragmentDownloadBinding.inflate(inflater, group, attachToParent)
    }
}

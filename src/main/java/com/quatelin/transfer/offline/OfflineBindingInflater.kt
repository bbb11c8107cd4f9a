/*
 * Inflates FragmentOfflineBinding as a reusable function object in the three-argument shape of the
 * generated inflate method, passing attachToParent through unchanged.
 */
package com.quatelin.transfer.offline

import android.view.LayoutInflater
import android.view.ViewGroup

import app.transfer.databinding.FragmentOfflineBinding

object OfflineBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentOfflineBinding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentOfflineBinding = FragmentOfflineBinding.inflate(inflater, container, attachToParent)
}

/*
 * Hands the host activity's default view model factory to a fragment, so its view models are
 * created the same way as the activity's.
 */
package com.quatelin.transfer.download

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer(fragment: Fragment) : () -> ViewModelProvider.Factory {
    private val fragment: Fragment = fragment

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}

/*
 * Returns the host activity's ViewModelStore on each call, so ViewModels are shared with that
 * activity; the fragment must be attached.
 */
package com.quatelin.transfer.offline

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    private val producer: () -> ViewModelStore = { fragment.requireActivity().viewModelStore }

    override fun invoke(): ViewModelStore {
        return producer()
    }
}

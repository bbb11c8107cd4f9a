/*
 * Gives a fragment the host activity's view model store, so its view models are shared with the
 * activity.
 */
package com.quatelin.transfer.download

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(fragment: Fragment) : () -> ViewModelStore {
    private val fragment: Fragment = fragment

    override fun invoke(): ViewModelStore {
        // requireActivity throws if the fragment is not attached to an activity.
        return fragment.requireActivity().viewModelStore
    }
}

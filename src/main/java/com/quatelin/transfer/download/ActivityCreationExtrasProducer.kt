/*
 * Supplies creation extras for a view model, using the caller's producer when it returns a value
 * and otherwise the host activity's defaults.
 */
package com.quatelin.transfer.download

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    fragment: Fragment
) : () -> CreationExtras {
    private val fragment: Fragment = fragment

    override fun invoke(): CreationExtras {
        // A null producer, or one that returns null, falls through to the activity's defaults.
        extrasProducer?.invoke()?.let {
            return it
        }
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}

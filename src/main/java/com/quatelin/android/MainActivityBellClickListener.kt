/*
 * Handles a bell click on a snack view by opening the router action for the event's type.
 */
package com.quatelin.android

import com.quatelin.libbase.event.ShowSnackEvent
import com.quatelin.libbase.snack.CommendBellView
import router.CommonRouter

internal class MainActivityBellClickListener(
    private val event: ShowSnackEvent,
) : CommendBellView.BellClickListener {
    override fun onBellClick() {
        // A type of -1 means no action, so nothing opens.
        if (event.type != -1) CommonRouter.openActionByType(event.type)
    }
}

/*
 * Posts a StatusHolder on the default EventBus. Nothing is stored, so only current subscribers see
 * it.
 */
package com.quatelin.libbase.common

import app.floating.event.StatusHolder
import org.greenrobot.eventbus.EventBus

/**
 * The transfer tab a save sheet action leads to (0 downloads, 2 cloud saves): a transfer screen
 * that is showing switches to it (TransferFragment.subscribeViewEvent).
 */
object PendingTab {
    fun update(tab: Int) {
        EventBus.getDefault().post(StatusHolder(tab))
    }
}

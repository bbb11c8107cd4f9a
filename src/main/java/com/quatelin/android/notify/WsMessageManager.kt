/*
 * Keeps the latest message for each download id in an in-memory map and posts every incoming
 * message to the default EventBus as a SendNotifyEvent.
 */
package com.quatelin.android.notify

import com.quatelin.libhttp.bean.WsMessage
import model.SendNotifyEvent
import org.greenrobot.eventbus.EventBus

class WsMessageManager {
    companion object {
        val instance: WsMessageManager by lazy {
            WsMessageManager()
        }
    }

    private val messages = HashMap<Int, WsMessage>()

    fun getMessage(downloadId: Int): WsMessage? {
        return messages[downloadId]
    }

    fun handleMessage(wsMessage: WsMessage) {
        // A message without a download id is still posted but never stored, and a later message
        // with the same id replaces the earlier one.
        wsMessage.downloadId?.let { downloadId ->
            messages[downloadId] = wsMessage
        }
        EventBus.getDefault().post(SendNotifyEvent(wsMessage))
    }

    // Every message except those whose transfer status is 3
    fun getPendingMessages(): List<WsMessage> {
        return messages.values.filterNot { it.transferStatus == 3 }
    }
}

/*
 * Lets a caller follow one WebSocket connection from the opening handshake to closing or failure.
 * Messages arrive both as raw text and parsed into WsMessage.
 */
package com.quatelin.libhttp.ws

import com.quatelin.libhttp.bean.WsMessage
import okhttp3.Response

/**
 * Every callback has an empty default, so implementers override only the events they handle.
 */
interface WsListener {

    fun onOpen(response: Response) {}

    fun onClosing(code: Int, reason: String) {}

    fun onClosed(code: Int, reason: String) {}

    fun onCancel() {}

    fun onFailure(t: Throwable, response: Response?) {}

    fun onTextMessage(text: String) {}

    fun onMessage(wsMessage: WsMessage) {}
}

/*
 * Pairs a socket message with a mutable notification id, which defaults to the message's id.
 */
package notify.bean

import com.quatelin.libhttp.bean.WsMessage
import com.quatelin.libhttp.bean.getNotifyId

data class WrappedWsMessage(
    val message: WsMessage,
    override var notifyId: Int = message.getNotifyId(),
) : Notifiable

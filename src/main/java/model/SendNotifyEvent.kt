package model

/**
 * Posted on the EventBus when a transfer changes: [data] is a CustomDownLoadTask, an UploadTask,
 * a WsMessage, or a list of them (the notifications follow it).
 */
class SendNotifyEvent(val data: Any?)

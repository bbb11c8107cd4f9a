package event

/** Posted on EventBus when a history sync from the server has been merged into the local records. */
class SyncRemoteHistorySuccessEvent

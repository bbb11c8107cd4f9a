package event

/** Posted on the EventBus when the files of a share have been saved into the user's cloud. */
class ShareSavedEvent

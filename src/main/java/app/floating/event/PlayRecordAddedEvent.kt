package app.floating.event

/** Posted after the server's recently-played list gains an item. */
class PlayRecordAddedEvent

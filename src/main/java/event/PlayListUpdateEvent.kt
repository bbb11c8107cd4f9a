package event

/** Posted when the recent-play list changed on the server (records deleted); the recent tab refetches it. */
class PlayListUpdateEvent

package event

/** Posted when My sharing closes: whether the file it was opened for still has links. */
class ShareStateChangedEvent(val fileId: Int, val hasShares: Boolean)

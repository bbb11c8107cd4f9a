package events

/** White-list sniffing state of a tab: 0 started, 2 nothing found, 3 failed. */
class SnifferWhiteEvent(val labelId: Long, val state: Int)

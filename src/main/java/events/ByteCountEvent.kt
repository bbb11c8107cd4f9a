/*
 * labelId has no storage of its own and always returns byteCount's current value.
 */
package events

/**
 * Posted when a page's sniffing starts (ParseUtils.postFileSize, with the tab's label id as its
 * count); SniffingController reads the same value as labelId.
 */
class ByteCountEvent {
    var byteCount: Long = 0
    val labelId: Long get() = byteCount
}

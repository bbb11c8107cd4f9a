/*
 * A mutable event with an on/off switch, an optional flag and an optional list of ids. Each setter
 * replaces its value in place, and getIds returns the stored list reference as it is.
 */
package app.floating.event

/**
 * Only enabled is required. Flag and ids default to null, and ids may also hold null entries.
 */
class CloudFileSyncEvent(
    private var enabled: Boolean,
    private var flag: Boolean? = null,
    private var ids: List<Int?>? = null
) {
    fun getIds(): List<Int?>? = ids

    fun setEnabled(enabled: Boolean) { this.enabled = enabled }

    fun isEnabled(): Boolean = enabled

    fun setIds(ids: List<Int?>?) { this.ids = ids }

    fun setFlag(flag: Boolean?) { this.flag = flag }

    fun getFlag(): Boolean? = flag
}

/*
 * Immutable event holding two boolean flags and a text value.
 */
package app.floating.event

data class ExpandSpaceEvent(
    val lowSpace: Boolean,
    val showSpace: String,
    val useThanTotal: Boolean
)

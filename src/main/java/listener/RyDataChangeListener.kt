/*
 * Carries no payload, so data and selection changes arrive alike.
 */
package listener

/** The picker's grid changed its data or its selection. */
interface RyDataChangeListener {
    fun onRyDataChanged()
}

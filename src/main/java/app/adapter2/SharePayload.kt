/*
 * Marker passed to notifyItemChanged so that bindPayloads refreshes only the row's checkbox.
 */
package app.adapter2

data class SharePayload(
    var checkChange: Boolean = false
)

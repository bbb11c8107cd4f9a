/*
 * Two mutable flags marking whether an item's selection or cover changed.
 */
package app.cloud.adapter

data class CloudPayload(
    var checkChange: Boolean = false, // 选中状态变化
    var coverChange: Boolean = false, // 封面变化
)

/*
 * Stores browser labels in Room, keyed by creation time, and renders each one as Gson JSON in
 * toString, with an empty string if serialization throws.
 */
package com.quatelin.room.bean

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.GsonUtils
import java.io.Serializable

@Entity(tableName = "browser_label")
class Label : Serializable {
    @PrimaryKey
    var createTime: Long = 0 //创建时间，当成唯一id
    var url = ""
    var title = ""
    var iconUrl = ""
    var snapshot = ""
    /**
     * Room skips this field, so it is lost after a reload from the table.
     */
    @Ignore
    var fromLabelUrl = ""
    var fromLabelCt: Long = 0
    var curLabel = false
    var isResultMessage = false

    override fun toString(): String {
        var string = ""
        try {
            string = GsonUtils.toJson(this)
        } catch (e: Exception) {
        }
        return string
    }
}

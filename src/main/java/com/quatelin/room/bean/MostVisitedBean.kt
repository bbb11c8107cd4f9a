/*
 * Room entity for the most_visited table, holding a user's frequently visited hosts with display
 * name, icon, last visit time and visit count.
 */
package com.quatelin.room.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "most_visited")
class MostVisitedBean {
    @PrimaryKey(autoGenerate = true)
    var id = 0 // 数据库自增id

    var userId = 0 // 用户id
    var host: String = "" // 最常访问的host
    var name: String = "" // 最常访问的host名称
    var iconUrl: String = "" // 最常访问的host的icon

    var lastTime: Long = 0L // 最近访问时间

    var count: Int = 0  // 访问次数

}

/*
 * Room entity for the web_history_record table, one browsing-history entry per UUID, indexed on
 * userId. It derives a time multiplied by 1000 and a display title.
 */
package com.quatelin.room.bean

import android.net.Uri
import android.text.TextUtils

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "web_history_record", indices = [Index(value = ["userId"])])
class WebHistoryRecordBean {
    var webSiteImg: String = "" // 网站图标
    var url: String = ""  // 网址
    var title: String = "" // 网站名称
    var createTime: Long = 0L
    var userId: Int = -1 // 用户id
    @PrimaryKey(autoGenerate = false)
    var id: String = "" // UUID
    var remoteId: Int = -1 // 服务端id

    @Ignore
    var position: Int = -1  // 位置标记，不入库

    /**
     * Multiplies createTime by 1000, e.g. 5 gives 5000.
     */
    val millionTime: Long get() = createTime.times(1000)

    val showTitle: String
        get() {
            // Uses the title when it is set. Otherwise it falls back to the URL's host, and to an
            // empty string when the URL is empty, has no host or throws while parsing.
            return if (!TextUtils.isEmpty(title)) {
                title
            } else if (TextUtils.isEmpty(url)) {
                ""
            } else {
                try {
                    Uri.parse(url).host ?: ""
                } catch (e: Exception) {
                    ""
                }
            }
        }

    override fun toString(): String {
        return "HistoryRecordBean(websiteImg='$webSiteImg', url='$url', title='$title', timestamp=$createTime, id=$id)"
    }

}

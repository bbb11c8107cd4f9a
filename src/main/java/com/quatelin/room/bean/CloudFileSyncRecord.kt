/*
 * Holds one row per user id, recording the last synced file id and the sync time.
 */
package com.quatelin.room.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cloud_file_sync_record")
data class CloudFileSyncRecord(

    @PrimaryKey
    var userId:Int=-1,

    //最后一个同步文件的id
    var fileId:Int=0,

    //同步时间
    var time:Long=0

)

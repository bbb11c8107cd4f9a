/*
 * Room entity for the ts_download_bean table, one row per file fetched for a parent download. It
 * is indexed on parentId so that a parent's rows can be looked up together.
 */
package com.quatelin.room.bean

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import java.io.Serializable

/**
 * ts文件下载数据库模型
 */
@Entity(indices = [Index(value = ["parentId"])], tableName = "ts_download_bean")
class TsDownLoadTask : Serializable {
    @PrimaryKey
    var id = "" //uuid

    var parentId: String = "" //父类主id
    var okDownloadId: Int = -1 //okDownloadId

    var url: String = ""  //下载地址
    var headStr: String = "" //请求头
    var isKeyUri: Boolean = false //是否加密key
    var isSegmentUri: Boolean = false //是否segment列表

    var saveDir: String = "" //保存目录
    var fileName: String = "" //名称

    var tsIndex: Int = -1 //ts顺序
    var downloadStatus: Int = -1 //下载状态

    var totalLength: Long = 0 //总长度
    var currentOffset: Long = 0 //当前长度
    var localPath: String = "" //当前下载本地地址


    /**
     * Rows with neither flag set are treated as TS segment files, while key rows and segment-list
     * rows give false.
     */
    val isTsTask:Boolean get() = !isKeyUri && !isSegmentUri

    var createTime = 0L //创建时间

}

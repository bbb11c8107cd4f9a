/*
 * Extends GSYVideoModel with an original URL, an integer file id and an untyped cover, and makes
 * it Serializable.
 */
package com.quatelin.media.video

import java.io.Serializable

import com.shuyu.gsyvideoplayer.model.GSYVideoModel

/**
 * 自定义播放器模型
 *
 * */
class NewGSYVideoModel : GSYVideoModel, Serializable {
    /**
     * 视频链接（原视频）。
     * */
    var originalUrl: String? = null
    var fileId: Int
    /**
     * Typed Any, so any cover value is accepted.
     */
    var cover: Any? = null

    constructor(title: String?, subtitle: String?, cover: Any?, url: String? = null, fileId: Int) : super(title, subtitle) {
        this.cover = cover
        this.originalUrl = url
        this.fileId = fileId
    }

}

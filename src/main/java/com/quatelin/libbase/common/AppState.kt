package com.quatelin.libbase.common

import com.quatelin.libbase.bean.VideoItemBean

/**
 * Held in memory only: every field returns to these defaults when the process restarts.
 */
object AppState {
    var videoItems: ArrayList<VideoItemBean>? = null
    var syncing = false
    var running = false
    var uploadNames: List<String>? = null
    var selectedIds: List<Int>? = null
    /** Ids of the downloaded images a preview opened from the transfer list pages through. */
    var previewImageIds: List<String>? = null
    var premium = false
    var visible = false
    var autoSave = false
    var currentPath: String? = null
    var lastUploadDir: String? = null
    var ready = false
    var loading = false
    var pageIndex = 0
    var hasPermission = false
    var baseUrl = ""
    var enabled = true
    var cacheEnabled = false
    /** False once MainActivity starts again on the restart path (restartApp). */
    var coldStart = true
}

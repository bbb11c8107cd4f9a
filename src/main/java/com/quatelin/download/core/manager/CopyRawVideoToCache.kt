/*
 * Points a download task at a bundled sample video by copying it from the app's raw resources into
 * the files directory on first use and reusing that copy afterwards.
 */
package com.quatelin.download.core.manager

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.quatelin.libresource.R
import com.quatelin.room.bean.CustomDownLoadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.io.copyTo
import kotlin.io.use

internal suspend fun CustomDownLoadTask.copyRawVideoToCache() {
    withContext(Dispatchers.IO) {
        // Any I/O failure is swallowed here, which leaves localPath unchanged.
        runCatching {
            val context = Utils.getApp()
            val destFile = File(context.filesDir, "example_video.mp4")
            // Copy only on first use; later calls reuse the existing file.
            if (!FileUtils.isFileExists(destFile)) {
                context.resources.openRawResource(R.raw.example_video).use { input ->
                    destFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
            }
            localPath = destFile.absolutePath
        }
    }
}

/*
 * Reads an upload task's local file into its fields. prepareTask fills the file's name, extension,
 * size and type, plus the pixel size for images. ensureHash reads the whole file in 64 KiB chunks
 * and stores the digest as lowercase hex.
 */
package com.quatelin.libupload.utlis

import android.content.Context
import android.graphics.BitmapFactory
import com.quatelin.room.bean.UploadTask
import java.io.File
import java.security.MessageDigest

/**
 * Fills an upload task from its local file: name, size, extension and type, an image's size,
 * and the file's SHA-256 hash that /upload/get_credentials matches against the cloud.
 */
object UploadHelper {

    /** 1 image, 2 video, 0 anything else. */
    fun fileTypeOf(mimeType: String?): Int = when {
        mimeType == null -> 0
        mimeType.startsWith("image") -> 1
        mimeType.startsWith("video") -> 2
        else -> 0
    }

    fun prepareTask(task: UploadTask, context: Context? = null) {
        val file = File(task.filePath)
        task.fileName = file.name
        task.displayName = file.name
        task.fileExt = file.extension
        task.fileSize = file.length()
        // A type already set is kept; only 0 is derived from the task's isImage and isVideo flags.
        if (task.fileType == 0) {
            task.fileType = if (task.isImage) 1 else if (task.isVideo) 2 else 0
        }
        if (task.fileType == 1 && task.width == 0) {
            // inJustDecodeBounds reads only the header, so no bitmap is allocated; an unreadable
            // image gives -1, which is clamped to 0.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(task.filePath, options)
            task.width = options.outWidth.coerceAtLeast(0)
            task.height = options.outHeight.coerceAtLeast(0)
        }
    }

    fun prepareFile(task: UploadTask) = ensureHash(task)

    /** Hashes once; a file that can't be read leaves the hash empty. */
    fun ensureHash(task: UploadTask) {
        // An empty hash from a failed read is tried again on the next call, though hasTakeHash is
        // already true.
        if (task.fileHash.isNotEmpty()) return
        task.fileHash = runCatching { sha256(File(task.filePath)) }.getOrDefault("")
        task.hasTakeHash = true
    }

    private fun sha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        // Each byte becomes two lowercase hex digits, so the 32-byte digest gives 64 characters.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}

/*
 * A fake media provider for tests that keeps its photos and videos in one list held in the
 * companion object, so every provider instance and every test that adds to it sees the same rows.
 * A test calls add(), which writes a real file and records a Row. query() then answers with the
 * rows of the collection named by the URI, narrowed to the bucket ids listed in an "IN (...)"
 * selection. It returns one value for each projected column, in the projection's order.
 */
package com.quatelin.libbackup

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * The device's MediaStore for the tests ("media" authority): the photos and videos a test creates,
 * answered for the columns asked, filtered by the "bucket_id IN (...)" selection the app writes.
 */
class TestMediaStore : ContentProvider() {
    /**
     * modified is in seconds; taken starts equal to it and can be changed on its own, and query()
     * multiplies taken by 1000, so taken = 1_000 is reported as DATE_TAKEN 1_000_000.
     */
    class Row(val id: Long, val file: File, val bucketId: Long, val album: String, val video: Boolean, var modified: Long) {
        var taken = modified
    }

    companion object {
        val rows = mutableListOf<Row>()
        private var nextId = 1L

        /**
         * Creates dir/album if needed and writes the bytes there; ids count up from 1 across all
         * tests.
         */
        fun add(dir: File, album: String, bucketId: Long, name: String, bytes: ByteArray, video: Boolean = false): Row {
            val file = File(File(dir, album).apply { mkdirs() }, name).apply { writeBytes(bytes) }
            return Row(nextId++, file, bucketId, album, video, System.currentTimeMillis() / 1000).also { rows.add(it) }
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // Only a URI under the video collection selects videos; any other URI gets the rows added
        // with video = false.
        val video = uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())
        // "bucket_id IN (3, 7)" gives [3, 7] and non-numeric entries are dropped; with no "IN ("
        // in the selection the result is null and no bucket filter applies.
        val buckets = selection?.substringAfter("IN (", "")?.substringBefore(")")?.split(",")
            ?.mapNotNull { it.trim().toLongOrNull() }?.takeIf { selection.contains("IN (") }
        val cursor = MatrixCursor(projection)
        rows.filter { it.video == video && (buckets == null || it.bucketId in buckets) }.forEach { r ->
            cursor.addRow(projection!!.map { column ->
                when (column) {
                    MediaStore.MediaColumns._ID -> r.id
                    MediaStore.MediaColumns.DATA -> r.file.path
                    // The MIME type follows the collection queried, not the file's name.
                    MediaStore.MediaColumns.MIME_TYPE -> if (video) "video/mp4" else "image/jpeg"
                    MediaStore.MediaColumns.SIZE -> r.file.length()
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME -> r.album
                    MediaStore.MediaColumns.DISPLAY_NAME -> r.file.name
                    MediaStore.MediaColumns.BUCKET_ID -> r.bucketId
                    MediaStore.MediaColumns.RELATIVE_PATH -> "DCIM/${r.album}/"
                    MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED -> r.modified
                    MediaStore.MediaColumns.DATE_TAKEN -> r.taken * 1000
                    // Unknown columns also read as 0.
                    MediaStore.MediaColumns.IS_TRASHED -> 0
                    else -> 0
                }
            })
        }
        return cursor
    }

    /**
     * Only query() is served; the writes change nothing and report no rows.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

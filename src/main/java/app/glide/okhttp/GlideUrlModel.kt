/*
 * Data-class equality compares both id and height, so two models for the same file but different
 * heights are not equal.
 */
package app.glide.okhttp

/** A Glide model for a cloud file's preview, loaded by OkHttpUrlLoader by its file id. */
data class GlideUrlModel(val id: Int, val height: Int) {
    fun previewId(): Int = id

    /** What the loader's cache key names: the file id, and the height asked for. */
    val url: String get() = id.toString()
    val key: Int get() = height
}

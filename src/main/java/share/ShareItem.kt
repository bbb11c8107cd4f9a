package share

/** Something that can be shared by link: its cloud id and the name shown. */
interface ShareItem {
    fun getShareId(): Int
    fun getShareName(): String
}

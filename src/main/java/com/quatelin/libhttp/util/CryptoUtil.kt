package com.quatelin.libhttp.util

/**
 * The app's hidden-text helper, with the signatures its callers use. Its keys are not in the tree,
 * so it decodes nothing: what it is given stays unreadable, and its callers take their failure
 * paths (SnifferConfig falls back and sniffing goes on natively; the upload credentials stay unset).
 */
object CryptoUtil {
    /** No key: yields no bytes. */
    fun decryptBytes(data: ByteArray): ByteArray = ByteArray(0)

    /** No key: nothing to sign with. */
    fun encryptString(text: String): String = ""

    /** No key: decryption fails (null), as the callers expect of a failed decryption. */
    fun decryptString(text: String, key: String): String? = null
}

/*
 * decryptString undoes Base64, then decrypts with AES/ECB/PKCS5 padding under the caller's key,
 * and reads the plaintext as UTF-8. Any failure along the way yields null.
 */
package com.quatelin.libhttp.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The app's crypto helper, with the signatures its callers use. decryptString reads the server's
 * encoding of UserConfigDto.credentials (AES/ECB/PKCS5 over the UTF-8 text, then Base64) with the
 * key the caller names. The hidden assets' keys are not in the tree, so decryptBytes decodes
 * nothing (SnifferConfig falls back and sniffing goes on natively).
 */
object CryptoUtil {
    /** No key: yields no bytes. */
    fun decryptBytes(data: ByteArray): ByteArray = ByteArray(0)

    /** No key: nothing to sign with. */
    fun encryptString(text: String): String = ""

    /** A wrong key or broken text gives null, as the callers expect of a failed decryption. */
    fun decryptString(text: String, key: String): String? = runCatching {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // The key's UTF-8 bytes are used directly, so the key must encode to 16, 24 or 32 bytes.
        // Any other length throws, and the call ends in null.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), Charsets.UTF_8)
    }.getOrNull()
}

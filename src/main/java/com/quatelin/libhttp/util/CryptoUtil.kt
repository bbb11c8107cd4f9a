package com.quatelin.libhttp.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The server's encoding of UserConfigDto.credentials: AES/ECB/PKCS5 over the UTF-8 text, then
 * Base64. A wrong key or broken text gives null.
 */
object CryptoUtil {

    fun decryptString(data: String, key: String): String? = runCatching {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8)
    }.getOrNull()
}

package moe.zalsatia.sleep.utils

import java.security.MessageDigest

/**
 * decrypt is a stand-in that always reports failure (null): the page bundle in assets.so is hidden
 * from readers on purpose, and this build carries no decoder for it. md5 is real.
 */
object Inter {
    /** MD5 of the text's UTF-8 bytes, as lowercase hex. */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @Suppress("UNUSED_PARAMETER")
    fun decrypt(data: ByteArray, key: String): ByteArray? = null
}

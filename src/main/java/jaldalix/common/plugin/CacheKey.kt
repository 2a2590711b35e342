/*
 * Implementations feed their identifying bytes to the digest, encoding text with CHARSET, so keys
 * feeding equal bytes name one entry.
 */
package jaldalix.common.plugin

import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * A key of the disk cache: the bytes it feeds to the digest name its entry.
 */
interface CacheKey {

    fun updateDigest(messageDigest: MessageDigest)

    companion object {
        /** Charset for turning a key's text into digest bytes. */
        val CHARSET: Charset = Charsets.UTF_8
    }
}

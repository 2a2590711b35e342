/*
 * Wraps a string as a cache key. Its digest input, equality and hash all come from that string
 * alone, so two instances built from equal strings name the same cache entry. Each method lets
 * PatchProxy answer first.
 */
package jaldalix.common.plugin

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.security.MessageDigest

/**
 * Cache key backed by a string; the string's bytes in [CacheKey.CHARSET]
 * are fed into the digest.
 */
class StringCacheKey(private val key: String) : CacheKey {
    override fun updateDigest(messageDigest: MessageDigest) {
        if (PatchProxy.proxy(arrayOf(messageDigest), this, changeQuickRedirect, false, "352df39f524b5e059b454fb1c0eae474") != null) { return }
        messageDigest.update(key.toByteArray(CacheKey.CHARSET))
    }

    override fun equals(other: Any?): Boolean = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, "0c7f207dfcce740f0712b06d2dd0c876").run {
        if (this != null) {
            return@run result as Boolean
        }
        // as? gives null for null or for any other type, and a String never equals null, so such
        // an argument yields false.
        return@run key == (other as? StringCacheKey)?.key
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "baca9ec241f68bd2c077948100b92900")
        return if (proxy != null) {
            proxy.result as Int
        } else key.hashCode()
    }
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

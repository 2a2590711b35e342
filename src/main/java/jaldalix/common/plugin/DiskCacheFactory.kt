/*
 * create builds a fresh LruDiskCache on each call and opens nothing; the first get, put or delete
 * opens the DiskLruCache under the synchronized cache(). Each operation hashes the key to a file
 * name, and IOExceptions are logged and swallowed.
 */
package jaldalix.common.plugin

import android.util.Log
import com.bumptech.glide.disklrucache.DiskLruCache
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * Makes a [DiskCache] kept in [create]'s directory and bounded to its size, on DiskLruCache.
 */
object DiskCacheFactory {

    fun create(dir: File, maxBytes: Long): DiskCache = LruDiskCache(dir, maxBytes)
}

/**
 * Each key's entry is one file named by the lowercase hex SHA-256 of the key's digest bytes. The
 * DiskLruCache opens on first use; while it cannot be opened, every call does nothing (get answers
 * null) and the next call tries again.
 */
private class LruDiskCache(private val dir: File, private val maxBytes: Long) : DiskCache {

    private var diskLruCache: DiskLruCache? = null

    /**
     * Synchronized so threads arriving together open dir once and share one instance.
     */
    @Synchronized
    private fun cache(): DiskLruCache? {
        diskLruCache?.let { return it }
        return try {
            // VALUE_COUNT 1 gives each entry one file, read and written as index 0.
            DiskLruCache.open(dir, APP_VERSION, VALUE_COUNT, maxBytes).also { diskLruCache = it }
        } catch (e: IOException) {
            Log.w(TAG, "Unable to open disk cache in $dir", e)
            null
        }
    }

    override fun get(key: CacheKey): File? {
        val cache = cache() ?: return null
        return try {
            cache.get(fileName(key))?.getFile(0)
        } catch (e: IOException) {
            Log.w(TAG, "Unable to get from disk cache", e)
            null
        }
    }

    override fun put(key: CacheKey, writer: DiskCache.Writer) {
        val cache = cache() ?: return
        try {
            // Null while another put of the same key is in progress; that one wins.
            val editor = cache.edit(fileName(key)) ?: return
            try {
                // The writer fills the editor's file in place; only commit makes it the entry.
                if (writer.write(editor.getFile(0))) {
                    editor.commit()
                }
            } finally {
                // A writer that answered false or threw leaves no entry.
                editor.abortUnlessCommitted()
            }
        } catch (e: IOException) {
            Log.w(TAG, "Unable to put to disk cache", e)
        }
    }

    override fun delete(key: CacheKey) {
        val cache = cache() ?: return
        try {
            // A key with no entry makes remove answer false, which is ignored.
            cache.remove(fileName(key))
        } catch (e: IOException) {
            Log.w(TAG, "Unable to delete from disk cache", e)
        }
    }

    private fun fileName(key: CacheKey): String {
        // A new digest per call, so concurrent calls share no digest state.
        val digest = MessageDigest.getInstance("SHA-256")
        key.updateDigest(digest)
        // Each byte gives two lowercase hex digits, 0x0a gives "0a" and 0xff gives "ff", so names
        // are always 64 characters.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private companion object {
        const val TAG = "DiskCache"
        const val APP_VERSION = 1
        const val VALUE_COUNT = 1
    }
}

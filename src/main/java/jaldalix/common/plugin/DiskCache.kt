/*
 * Entries are reached only through keys; get hands back the stored file itself, put fills a file
 * through a Writer, and delete removes the entry.
 */
package jaldalix.common.plugin

import java.io.File

/**
 * Files stored by [CacheKey]. Made by [DiskCacheFactory].
 */
interface DiskCache {

    /** Writes an entry's content into the file it is given; false means nothing to keep. */
    interface Writer {
        fun write(file: File): Boolean
    }

    /** The entry's file, or null when there is none. */
    fun get(key: CacheKey): File?

    /** Stores what [writer] writes under [key]; a writer that fails or answers false stores nothing. */
    fun put(key: CacheKey, writer: Writer)

    fun delete(key: CacheKey)
}

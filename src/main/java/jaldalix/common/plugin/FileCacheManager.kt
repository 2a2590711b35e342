/*
 * Stores and looks up files in a disk cache under the app's external files directory, wrapping
 * each string key in StringCacheKey. The put methods differ only in the writer that fills the
 * cache file: FileCopyWriter, ByteArrayWriter, or an IWriter adapted through DiskWriterAdapter.
 */
package jaldalix.common.plugin

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.glide.cache.IWriter
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import java.io.File

internal object FileCacheManager {

    /**
     * 500 MiB, that is 524,288,000 bytes.
     */
    private const val MAX_DISK_CACHE_BYTES = 500L * 1024 * 1024

    /**
     * Resolved when the object is first used, so the core data service must be registered by then.
     */
    private val context = ServiceManager.getService(ICoreDataService::class.java).appContext
    private val diskRoot = context.getExternalFilesDir(null)
        .toString() + "/disk_cache/"

    private val cache: DiskCache = DiskCacheFactory.create(File(diskRoot), MAX_DISK_CACHE_BYTES)

    fun getFile(key: String): File? {
        return cache.get(StringCacheKey(key))
    }

    fun putFile(key: String, file: File) {
        cache.put(StringCacheKey(key), FileCopyWriter(file))
    }

    fun putBytes(key: String, data: ByteArray) {
        cache.put(StringCacheKey(key), ByteArrayWriter(data))
    }

    fun putWithWriter(key: String, writer: IWriter) {
        val adapter = DiskWriterAdapter(writer)
        cache.put(StringCacheKey(key), adapter)
    }

    fun delete(key: String) {
        cache.delete(StringCacheKey(key))
    }
}

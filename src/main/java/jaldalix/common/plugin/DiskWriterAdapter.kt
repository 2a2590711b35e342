package jaldalix.common.plugin

import com.bytedance.ttgame.tob.common.host.base.api.glide.cache.IWriter
import java.io.File

/**
 * IWriter 到 DiskCache.Writer 的适配器。
 * 供需要将 IWriter 写入 DiskCache 的场景使用。
 */
class DiskWriterAdapter(private val writer: IWriter) : DiskCache.Writer {
    /**
     * Returns the IWriter result unchanged, so a false from it reaches DiskCache as is.
     */
    override fun write(file: File): Boolean {
        return writer.write(file)
    }
}

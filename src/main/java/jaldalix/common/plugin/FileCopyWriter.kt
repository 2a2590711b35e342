package jaldalix.common.plugin

import com.bytedance.common.utility.io.IOUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

/**
 * Disk cache writer that fills the target file by copying the source file.
 */
class FileCopyWriter(private val source: File) : DiskCache.Writer {

    /**
     * A non-null PatchProxy result replaces the copy; otherwise success is whatever
     * IOUtils.copyFile reports for copying source onto the target file.
     */
    override fun write(file: File): Boolean = PatchProxy.proxy(arrayOf(file), this, changeQuickRedirect, false, "72cbc34057bb6bde3383b2219a817429").run {
        if (this != null) {
            return@run result as Boolean
        }
        return@run IOUtils.copyFile(source, file)
    }
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

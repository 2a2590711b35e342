/*
 * Writes an in-memory byte array into a disk cache file, replacing any existing contents.
 */
package jaldalix.common.plugin

import java.io.File

/**
 * 字节数组写入器，将内存中的字节数组数据写入DiskCache文件。
 */
class ByteArrayWriter(private val data: ByteArray) : DiskCache.Writer {
    override fun write(file: File): Boolean {
        file.writeBytes(data)
        return true
    }
}

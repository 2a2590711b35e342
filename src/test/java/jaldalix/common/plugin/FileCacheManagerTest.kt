/*
 * Checks FileCacheManager, which keeps one file per key in a disk_cache folder inside the app's
 * external files directory. An entry can be filled from bytes, by copying a file, or through an
 * IWriter, and getFile answers null for a missing or deleted key. A writer that answers false or
 * throws leaves no entry, and different keys never share a file. Setup registers a core data
 * service holding the application context.
 */
package jaldalix.common.plugin

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.glide.cache.IWriter
import com.bytedance.ttgame.tob.framework.service.common.DefaultCoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileCacheManagerTest {

    @Before
    fun setUp() {
        val core = DefaultCoreDataService()
        core.setAppContext(RuntimeEnvironment.getApplication())
        ServiceManager.register(ICoreDataService::class.java, core)
    }

    @Test
    fun storesFilesByKeyUnderExternalDiskCache() {
        FileCacheManager.putBytes("bytes", byteArrayOf(1, 2, 3))
        // The !! fails the test at once if the entry was not stored.
        val stored = FileCacheManager.getFile("bytes")!!
        assertArrayEquals(byteArrayOf(1, 2, 3), stored.readBytes())
        // The object keeps the context of the first test that loads it, so only the dirs' names are checked.
        assertEquals("disk_cache", stored.parentFile!!.name)
        assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir(null)!!.name, stored.parentFile!!.parentFile!!.name)

        // The source lives outside the cache; putFile copies its content under the key.
        val source = File.createTempFile("src", ".txt").apply { writeText("copied") }
        FileCacheManager.putFile("file", source)
        assertEquals("copied", FileCacheManager.getFile("file")!!.readText())

        // The writer gets the cache file to fill and answers true to keep it.
        FileCacheManager.putWithWriter("writer", object : IWriter {
            override fun write(file: File): Boolean {
                file.writeText("by host writer")
                return true
            }
        })
        assertEquals("by host writer", FileCacheManager.getFile("writer")!!.readText())

        FileCacheManager.delete("bytes")
        // After delete, the key reads as null, like a key that was never stored.
        assertNull(FileCacheManager.getFile("bytes"))
        assertNull(FileCacheManager.getFile("never stored"))
    }

    @Test
    fun failingWriterLeavesNoEntryAndKeysNeverShareAFile() {
        FileCacheManager.putWithWriter("refused", object : IWriter {
            override fun write(file: File): Boolean {
                // The writer leaves partial content and answers false, so that content must not be
                // served.
                file.writeText("half")
                return false
            }
        })
        assertNull(FileCacheManager.getFile("refused"))
        // runCatching swallows whatever putWithWriter throws, so only the resulting missing entry
        // is checked.
        runCatching {
            FileCacheManager.putWithWriter("thrown", object : IWriter {
                override fun write(file: File): Boolean = throw IllegalStateException("disk gone")
            })
        }
        assertNull(FileCacheManager.getFile("thrown"))

        FileCacheManager.putBytes("a", byteArrayOf(1))
        FileCacheManager.putBytes("b", byteArrayOf(2))
        // Two keys get two files, and each still holds its own bytes after both writes.
        assertNotEquals(FileCacheManager.getFile("a"), FileCacheManager.getFile("b"))
        assertArrayEquals(byteArrayOf(1), FileCacheManager.getFile("a")!!.readBytes())
        assertArrayEquals(byteArrayOf(2), FileCacheManager.getFile("b")!!.readBytes())
    }
}

package jaldalix.common.plugin

import com.bytedance.ttgame.tob.framework.service.common.DefaultAppLogService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLogServiceHolderTest {
    @Test
    fun commonInitSetsTheDeviceIdHeaderOrAnEmptyOne() {
        // The holder keeps the first service it was served (Robolectric shares one class loader between test classes).
        val appLog = AppLogServiceHolder.appLogService as DefaultAppLogService
        appLog.setDid("did-1")
        CommonInitializer.init()
        appLog.setDid(null)
        CommonInitializer.init()
        assertEquals(listOf(mapOf("device_id" to "did-1"), mapOf("device_id" to "")), appLog.headerInfos.takeLast(2))
    }
}

/*
 * Checks that CommonInitializer.init adds a device_id header holding an empty string when the app
 * log service has no did.
 */
package jaldalix.common.plugin

import com.bytedance.ttgame.tob.framework.service.common.DefaultAppLogService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLogServiceHolderTest {
    @Test
    fun commonInitSetsAnEmptyDeviceIdHeaderWhenThereIsNoDid() {
        // The holder keeps the first service it was served (Robolectric shares one class loader between test classes).
        val appLog = AppLogServiceHolder.appLogService as DefaultAppLogService
        appLog.setDid(null)
        CommonInitializer.init()
        // last() is used because headerInfos can still hold entries added earlier in the same
        // process.
        assertEquals(mapOf("device_id" to ""), appLog.headerInfos.last())
    }
}

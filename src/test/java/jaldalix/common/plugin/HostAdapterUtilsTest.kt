/*
 * Checks that HostAdapterUtils reads each flag from whichever ICoreDataService is registered, and
 * falls back to fixed defaults when the host's methods throw NoSuchMethodError, as an older host
 * that lacks them would. Each case registers its own core service; tearDown puts back a plain
 * DefaultCoreDataService because ServiceManager registrations outlive the test.
 */
package jaldalix.common.plugin

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.core.SdkConfig
import com.bytedance.ttgame.tob.framework.service.common.DefaultCoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HostAdapterUtilsTest {

    @After
    fun tearDown() {
        ServiceManager.register(ICoreDataService::class.java, DefaultCoreDataService())
    }

    /**
     * The order here matches the expected lists below. Each property is read again on every call,
     * which is why re-registering a host or changing its osdk type shows up on the next read.
     */
    private fun flags() = listOf(
        HostAdapterUtils.osdkPkgType, HostAdapterUtils.env, HostAdapterUtils.isRunningCloud,
        HostAdapterUtils.isCloudGameValue, HostAdapterUtils.isOmnichannel, HostAdapterUtils.isDouyinChannel,
        HostAdapterUtils.dygameChannel
    )

    /** A host that lacks every member, unless it is told whether it runs in the cloud. */
    private class OldHost(val cloud: Boolean?) : DefaultCoreDataService() {
        override fun getConfig(): SdkConfig = throw NoSuchMethodError()
        override fun getEnv(): String = throw NoSuchMethodError()
        // A null cloud makes this method throw like the others, so every fallback is used.
        override fun isRunningCloud(): Boolean = cloud ?: throw NoSuchMethodError()
        override fun getIsCloudGameValue(): Int = throw NoSuchMethodError()
        override fun isOmnichannel(): Boolean = throw NoSuchMethodError()
        override fun getOsdkType(): String = throw NoSuchMethodError()
        override fun getDygameChannel(): String = throw NoSuchMethodError()
    }

    @Test
    fun flagsComeFromTheHost() {
        ServiceManager.register(ICoreDataService::class.java, DefaultCoreDataService().apply {
            setConfig(SdkConfig().apply { setOsdkPkgType(2) })
            setEnv("boe")
            setRunningCloud(true)
            setIsCloudGameValue(7)
            setOmnichannel(true)
            setOsdkType("Android_Merge")
            setDygameChannel("official")
        })
        // isDouyinChannel is true here only because the osdk type is "Android_Merge"; the host has
        // no separate setter for it.
        assertEquals(listOf(2, "boe", true, 7, true, true, "official"), flags())
    }

    @Test
    fun aHostWithoutTheMembersGetsTheDefaults() {
        ServiceManager.register(ICoreDataService::class.java, OldHost(null))
        // Defaults: 0, "osdk", false, 0, false, "osdk" for the dygame channel, and isDouyinChannel
        // true even though getOsdkType threw.
        assertEquals(listOf(0, "osdk", false, 0, false, true, "osdk"), flags())
        ServiceManager.register(ICoreDataService::class.java, OldHost(true))
        // When getIsCloudGameValue throws but isRunningCloud answers true, the fallback is 1
        // instead of 0.
        assertEquals(1, HostAdapterUtils.isCloudGameValue)
    }

    @Test
    fun onlyMergeGameIdAndOfficialAreDouyinChannels() {
        val host = DefaultCoreDataService()
        ServiceManager.register(ICoreDataService::class.java, host)
        // The same host is changed in place and the flag is read after each change; a null type
        // counts as not a Douyin channel, just like "Android".
        val answers = listOf("Android_Merge", "Android_GameId", "Android_Official", "Android", null).map {
            host.setOsdkType(it)
            HostAdapterUtils.isDouyinChannel
        }
        assertEquals(listOf(true, true, true, false, false), answers)
    }
}

/*
 * Checks when TTNetHotAdapterOk4.adapterBelow24300IfNeed reaches its OkHttp check: only for host
 * versions from 21600 up to, but not including, 24300, and never when AppInfoUtil.localTest is
 * set. Each outcome is read from the first log line under the adapter's tag. The builder hook in
 * OkHttp3Builder's static field is read by reflection to see whether it was replaced. Setup
 * registers a fresh core data service and installs a known hook; teardown resets localTest, the
 * hook and the service so no static state reaches other tests.
 */
package com.bytedance.ttgame.tob.common.plugin.base.impl.network.hotadapter

import android.util.Pair
import com.bytedance.frameworks.baselib.network.http.ok3.impl.OkHttp3Builder
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil
import com.bytedance.ttgame.tob.common.plugin.main.RealChannel
import com.bytedance.ttgame.tob.framework.service.common.DefaultCoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * OkHttp here is 3.14.9, whose own event listener factory takes create(null): inside the version
 * window the adapter must leave the builder hook as it was.
 */
@RunWith(RobolectricTestRunner::class)
class TTNetHotAdapterOk4Test {
    private val core = DefaultCoreDataService()
    /**
     * A hook that does nothing; only its identity matters, as proof the adapter left it in place.
     */
    private val priorHook = OkHttp3Builder.IOkHttpClientBuilderHook { }
    /**
     * The message logged when the version window allows adapting but the OkHttp check finds
     * nothing to change.
     */
    private val okCheck = "adapterBelow24300IfNeed, okVersion 3.14.9 not larger than 4.x.x and canInvokeNull is true"

    @Before
    fun setUp() {
        ServiceManager.register(ICoreDataService::class.java, core)
        OkHttp3Builder.setOkHttpClientBuilderHook(priorHook)
    }

    @After
    fun tearDown() {
        AppInfoUtil.localTest = false
        OkHttp3Builder.setOkHttpClientBuilderHook(null)
        ServiceManager.register(ICoreDataService::class.java, DefaultCoreDataService())
    }

    /**
     * The hook sits in a private static field, so it is made accessible and read with a null
     * receiver.
     */
    private fun installedHook() = OkHttp3Builder::class.java.getDeclaredField("sOkHttpClientBuilderHook")
        .apply { isAccessible = true }.get(null)

    /** The reason the last run gave for not adapting. */
    private fun adapt(version: Int): String {
        // The messages quote only the number, so any version name serves here.
        core.setHostVersion(Pair("v", version))
        // Without the reset, first() could return a message from an earlier run.
        ShadowLog.reset()
        TTNetHotAdapterOk4.adapterBelow24300IfNeed()
        return ShadowLog.getLogsForTag("TTNetHotAdapterOk4").first().msg
    }

    @Test
    fun prepareInTheWindowKeepsTheHookForAnOkHttpThatTakesANullCall() {
        core.setHostVersion(Pair("2.1.6.0", 21600))
        ShadowLog.reset()
        // Reaches the adapter through RealChannel.onPrepareSuccess, with 21600 at the window's
        // lower edge.
        RealChannel().onPrepareSuccess(RuntimeEnvironment.getApplication())
        assertEquals(okCheck, ShadowLog.getLogsForTag("TTNetHotAdapterOk4").first().msg)
        assertSame(priorHook, installedHook())
        assertEquals("3.14.9", TTNetHotAdapterOk4.getOkVersion())
        // No report with this event name goes out when nothing was adapted.
        assertEquals(0, core.sentLogs.count { it.first == "osdk_ttnet_adapter_ok4" })
    }

    @Test
    fun onlyHostVersions21600To24299OfANonLocalTestAppReachTheOkHttpCheck() {
        // The edges of the half-open range: 21600 and 24299 pass, while 21599 and 24300 are
        // reported as outside it.
        assertEquals(okCheck, adapt(21600))
        assertEquals(okCheck, adapt(24299))
        assertEquals("adapterBelow24300IfNeed, osdkVersion 21599 not in range [21600, 24300)", adapt(21599))
        assertEquals("adapterBelow24300IfNeed, osdkVersion 24300 not in range [21600, 24300)", adapt(24300))
        AppInfoUtil.localTest = true
        // With localTest set, the run stops even at a version inside the window.
        assertEquals("adapterBelow24300IfNeed, not support local test", adapt(21600))
        // None of the runs above, in the window or not, replaced the hook.
        assertSame(priorHook, installedHook())
    }
}

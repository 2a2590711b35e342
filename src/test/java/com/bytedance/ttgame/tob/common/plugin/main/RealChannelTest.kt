/*
 * Checks RealChannel's lifecycle. onPrepareSuccess asks the host to prepare networking, then
 * dispatches lifecycle events. preInit runs the registered interceptors by priority and sets up
 * networking only if the host did not. init runs the before-complete interceptors, dispatches init
 * and calls onSuccess, and failures reach the error callbacks. Setup clears the static interceptor
 * lists and lifecycle events, registers fresh core, host and emulator detection services, and
 * installs a network delegate that records its calls. Each test then reads the order of work from
 * ran.
 */
package com.bytedance.ttgame.tob.common.plugin.main

import android.app.Activity
import android.net.Uri
import android.util.Pair
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.common.host.base.api.core.InitInterceptor
import com.bytedance.ttgame.tob.common.host.delegate.api.HostService
import com.bytedance.ttgame.tob.common.host.delegate.api.delegate.TTNetDelegate
import com.bytedance.ttgame.tob.common.plugin.emulator.IEmulatorDetectionService
import com.bytedance.ttgame.tob.framework.service.common.DefaultAppLogService
import com.bytedance.ttgame.tob.framework.service.common.DefaultCoreDataService
import com.bytedance.ttgame.tob.framework.service.common.DefaultHostService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import jaldalix.common.plugin.AppLogServiceHolder
import jaldalix.common.plugin.HeaderEncodeInterceptor
import jaldalix.common.plugin.InitInterceptorWrapper
import jaldalix.common.plugin.PluginNetUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RealChannelTest {
    private val channel = RealChannel()
    private val core = DefaultCoreDataService()
    private val host = DefaultHostService()
    /**
     * Steps in the order they ran: interceptor names, "emulator", "hostPrepare", plus callback
     * entries some tests add.
     */
    private val ran = mutableListOf<String>()
    /**
     * What the delegate reports to preInit about whether the host already initialised networking.
     */
    private var hostInitNetwork = false
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // The interceptor lists are static and outlive a test: start each test with none.
        listOf("preInitInterceptors", "completeInitInterceptors").forEach {
            val field = InitInterceptorWrapper::class.java.getDeclaredField(it).apply { isAccessible = true }
            (field.get(null) as MutableList<*>).clear()
        }
        ServiceManager.register(ICoreDataService::class.java, core)
        ServiceManager.register(HostService::class.java, host)
        // The emulator check records itself, so its place among the interceptors shows in ran.
        ServiceManager.register(IEmulatorDetectionService::class.java, IEmulatorDetectionService { ran += "emulator" })
        ServiceManager.LIFECYCLE_EVENTS.clear()
        host.setTTNetDelegate(object : TTNetDelegate {
            override fun callOutterHostPrepareNetwork() { ran += "hostPrepare" }
            override fun callOutterHostInitNetwork(): Boolean = hostInitNetwork
        })
        // A fully set-up Activity; its application context also becomes the core's app context.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        core.appContext = activity.applicationContext
    }

    /**
     * Records its name, then calls back with success or with "<name> failed". ok defaults to
     * success.
     */
    private fun interceptor(name: String, ok: Boolean = true) = InitInterceptor { _, cb ->
        ran += name
        if (ok) cb.invoke(true, null) else cb.invoke(false, "$name failed")
    }

    /**
     * The !! throws if preInit has not called back by the time it returns, so these tests need the
     * callback to come synchronously.
     */
    private fun preInit(): kotlin.Pair<Boolean, String?> {
        var result: kotlin.Pair<Boolean, String?>? = null
        channel.preInit(activity) { ok, msg -> result = ok to msg }
        return result!!
    }

    @Test
    fun prepareAsksHostThenDispatchesApplicationCreateBeforePrepare() {
        core.hostVersion = Pair("2.2.0.0", 22000)
        channel.onPrepareSuccess(activity)
        // Only the host's prepare call runs here; no interceptor and no emulator check.
        assertEquals(listOf("hostPrepare"), ran)
        // 22000 lies inside the host version window, so application_create is dispatched before
        // prepare.
        assertEquals(listOf("application_create", "prepare"), ServiceManager.LIFECYCLE_EVENTS)
    }

    @Test
    fun applicationCreateOnlyInsideHostVersionWindowAndNullDelegateIsSkipped() {
        // With no delegate, onPrepareSuccess skips the host call but still dispatches events.
        host.setTTNetDelegate(null)
        // The window is [21600, 25100). The edges 21600 and 25099 get application_create; 21599
        // and 25100 get only prepare.
        for ((code, sent) in listOf(21599 to false, 21600 to true, 25099 to true, 25100 to false)) {
            ServiceManager.LIFECYCLE_EVENTS.clear()
            core.hostVersion = Pair("v", code)
            channel.onPrepareSuccess(activity)
            val expected = if (sent) listOf("application_create", "prepare") else listOf("prepare")
            assertEquals("host version $code", expected, ServiceManager.LIFECYCLE_EVENTS)
        }
    }

    @Test
    fun preInitRunsInterceptorsHighestPriorityFirstTiesInRegistrationOrder() {
        channel.registerInitInterceptorWithPriority(interceptor("p10"), 10)
        // Registered without a priority, this interceptor ties with p50b at 50 and runs first
        // because it was registered first.
        channel.registerInitInterceptor(interceptor("p50a"))
        channel.registerInitInterceptorWithPriority(interceptor("p60"), 60)
        channel.registerInitInterceptorWithPriority(interceptor("p50b"), 50)
        assertEquals(true to null, preInit())
        // The emulator check runs after both priority-50 interceptors and before priority 10.
        assertEquals(listOf("p60", "p50a", "p50b", "emulator", "p10"), ran)
    }

    @Test
    fun preInitStopsAtFirstFailure() {
        channel.registerInitInterceptorWithPriority(interceptor("p70"), 70)
        channel.registerInitInterceptorWithPriority(interceptor("p60", ok = false), 60)
        channel.registerInitInterceptorWithPriority(interceptor("p55"), 55)
        // The first failure's message comes back; p55 and the emulator check never run.
        assertEquals(false to "p60 failed", preInit())
        assertEquals(listOf("p70", "p60"), ran)
    }

    @Test
    fun preInitInitialisesNetworkOnlyWhenHostDidNot() {
        // The header interceptor is added once per process: let this test see the first time.
        val added = HeaderEncodeInterceptor::class.java.getDeclaredField("interceptorAdded").apply { isAccessible = true }
        // Clears the once-per-process flag so that adding can be seen at all.
        added.set(null, false)
        hostInitNetwork = true
        preInit()
        // The host reported networking as initialised, so preInit adds no header interceptor.
        assertEquals(false, added.get(null))
        hostInitNetwork = false
        preInit()
        // Now the host did not, so preInit initialises networking and the flag becomes true.
        assertEquals(true, added.get(null))
    }

    @Test
    fun initRunsCompleteInterceptorsThenDispatchesInitThenOnSuccess() {
        // The holder's service is the shared default one; the did set here must reach the
        // device_id header.
        val appLog = AppLogServiceHolder.appLogService as DefaultAppLogService
        appLog.setDid("12345")
        channel.registerInitInterceptorBeforeComplete(interceptor("c10"), 10)
        channel.registerInitInterceptorBeforeComplete(interceptor("c20"), 20)
        // onSuccess itself asserts that init was already dispatched when it is called.
        channel.init(activity, {
            ran += "success"
            assertEquals(listOf("init"), ServiceManager.LIFECYCLE_EVENTS)
        }, { code, msg -> ran += "error $code $msg" })
        // c20 runs before c10: as in preInit, higher priority goes first.
        assertEquals(listOf("c20", "c10", "success"), ran)
        assertTrue(appLog.headerInfos.any { it["device_id"] == "12345" })
        // init also starts the Metasec manager synchronously, which shows only in its log.
        assertTrue(ShadowLog.getLogsForTag("MetasecService").any { it.msg.startsWith("MetasecManager.init sync") })
    }

    @Test
    fun initReportsFailingInterceptorAndThrowingOnSuccessThroughOnError() {
        channel.registerInitInterceptorBeforeComplete(interceptor("c1", ok = false), 1)
        channel.init(activity, { ran += "success" }, { code, msg -> ran += "error $code $msg" })
        // The code is -1, the message is the interceptor's own, and no init event is dispatched.
        assertEquals(listOf("c1", "error -1 c1 failed"), ran)
        assertTrue(ServiceManager.LIFECYCLE_EVENTS.isEmpty())

        // Running setUp again empties the static interceptor list, so c1 does not run again.
        setUp()
        ran.clear()
        channel.init(activity, { throw IllegalStateException("boom") }, { code, msg -> ran += "error $code $msg" })
        // An exception thrown by onSuccess is reported through onError with -1 and its message.
        assertEquals(listOf("error -1 boom"), ran)
    }

    @Test
    fun versionAndNetUtils() {
        assertEquals(Pair("2.6.1.1", 26101), channel.getChannelVersion())
        val netUtils = channel.getNetUtils()
        assertSame(PluginNetUtils, netUtils)
        netUtils.addCommonParamsHandler(IPluginContext.NetUtils.ICommonParamsHandler { mapOf("rc_a" to "1", "rc_b" to "x y") })
        // The URL already carries rc_a=keep. The handler's rc_a does not overwrite it, while rc_b
        // and the SDK parameters are appended.
        val url = netUtils.getUrlAfterHandle("https://example.com/p?rc_a=keep", true, HashMap())
        val uri = Uri.parse(url)
        // sdk_version carries its own value, separate from the channel version checked above.
        assertEquals(listOf("keep", "2.5.1.0", "x y"), listOf("rc_a", "sdk_version", "rc_b").map { uri.getQueryParameter(it) })
        // Spaces in appended values are percent-encoded as %20, not +.
        assertTrue(url, url.contains("sdk_app_id=") && url.contains("rc_b=x%20y"))
        // getCustomParams joins the handler's pairs with & and uses the same encoding.
        assertTrue(netUtils.getCustomParams().contains("rc_a=1&rc_b=x%20y"))
    }
}

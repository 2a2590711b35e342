/*
 * Checks HeaderEncodeInterceptor, which encodes non-ASCII and control characters in request header
 * names and values, drops blank or null headers and adds a User-Agent when none is given. Most
 * cases call intercept directly on a RecordingChain and read back the request it passed on. One
 * case sends a real GET through LocalServer to show that NetworkInitializer puts the interceptor
 * on the network library's chain once, and not at all for a host that is not ToB. setUp registers
 * the services the interceptor reads and empties both the library's interceptor list and the
 * interceptor's once-per-process flag, so cases can run in any order.
 */
package jaldalix.common.plugin

import android.os.Build
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.delegate.api.HostService
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil
import com.bytedance.ttgame.tob.framework.service.common.DefaultCoreDataService
import com.bytedance.ttgame.tob.framework.service.common.DefaultHostService
import com.bytedance.ttgame.tob.framework.service.common.DefaultRetrofitService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HeaderEncodeInterceptorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val host = DefaultHostService()

    /** Passes the request on and keeps it. */
    private class RecordingChain(private val request: Request?) : Interceptor.Chain {
        // The last request handed to proceed, and how many times proceed ran; null plus calls == 1
        // is how a null request passing through is recognised.
        var proceeded: Request? = null
        var calls = 0
        override fun request(): Request? = request
        override fun proceed(request: Request?): SsResponse<*>? {
            calls++
            proceeded = request
            // The interceptor's return value is never checked here, so no response is built.
            return null
        }
    }

    @Before
    fun setUp() {
        ServiceManager.register(ICoreDataService::class.java, DefaultCoreDataService().apply { setAppContext(app) })
        ServiceManager.register(HostService::class.java, host)
        ServiceManager.register(IRetrofitService::class.java, DefaultRetrofitService())
        LocalServer.clearInterceptors()
        // The once-per-process flag; Robolectric shares one class loader between test classes.
        HeaderEncodeInterceptor::class.java.getDeclaredField("interceptorAdded").apply { isAccessible = true }.set(null, false)
    }

    @After
    fun tearDown() {
        // networkInitPutsTheInterceptorOnTheNetworkOnce calls setHostToB(false) on the shared
        // host, and ServiceManager registrations outlive the test, so a fresh host is put back.
        ServiceManager.register(HostService::class.java, DefaultHostService())
    }

    private fun sent(vararg headers: Header?): List<Header> {
        // Only the headers are checked; the method and URL just have to form a valid Request.
        val chain = RecordingChain(Request("GET", "https://h.example/p", headers.toList(), null))
        HeaderEncodeInterceptor.intercept(chain)
        // The !! relies on intercept always proceeding with a non-null request when it was given
        // one.
        return chain.proceeded!!.headers
    }

    @Test
    fun networkInitPutsTheInterceptorOnTheNetworkOnceAndNotForANonToBHost() {
        LocalServer().use { server ->
            NetworkInitializer.init(app)
            NetworkInitializer.init(app)
            // The header reaches the server as %C3%A9, which shows the interceptor ran on the real
            // chain during a request.
            assertEquals("%C3%A9", server.get("", Header("X-N", "é")).getFirst("X-N"))
            // Two init calls but a single "success" log, so the second call added nothing.
            assertEquals(1, ShadowLog.getLogsForTag("HeaderEncodeInterceptor").count { it.msg.endsWith("success") })

            // Reset as if the process were new, so the third init is refused only because of the
            // host flag.
            HeaderEncodeInterceptor::class.java.getDeclaredField("interceptorAdded").apply { isAccessible = true }.set(null, false)
            LocalServer.clearInterceptors()
            host.setHostToB(false)
            NetworkInitializer.init(app)
            assertNotEquals("%C3%A9", server.get("", Header("X-N", "é")).getFirst("X-N"))
        }
    }

    @Test
    fun namesAndValuesAreEncodedAndBlankOrNullHeadersDropped() {
        val out = sent(
            Header("A b", "x y\tz"),
            Header("N\u007F\t", "v\u007F\u0001"),
            Header("é😀", "é😀"),
            Header(" ", "dropped"),
            Header("", "dropped"),
            Header("k", null),
            null,
            Header("User-Agent", "ua"),
        )
        // The order of the surviving headers is kept.
        assertEquals(
            listOf("A+b" to "x y\tz", "N%7F%09" to "v%7F%01", "%C3%A9%F0%9F%98%80" to "%C3%A9%F0%9F%98%80", "User-Agent" to "ua"),
            out.map { it.name to it.value }
        )
    }

    @Test
    fun userAgentIsAddedOnlyWhenMissingAndANullRequestGoesOn() {
        val ua = sent(Header("k", "v")).single { it.name == "User-Agent" }.value
        // The expected value spells out the User-Agent format: package/versionCode, then platform,
        // release, locale, model, build id and the fixed network library tag.
        assertEquals(
            "${app.packageName}/${AppInfoUtil.getAppVersionCode(app)} (Linux; U; Android ${Build.VERSION.RELEASE}; ${Locale.getDefault()}; " +
                "${Build.MODEL}; Build/${Build.ID}; tt-ok/3.10.0.2)",
            ua
        )

        // A null request is still passed on exactly once, as null.
        val chain = RecordingChain(null)
        HeaderEncodeInterceptor.intercept(chain)
        assertEquals(1, chain.calls)
        assertNull(chain.proceeded)
    }
}

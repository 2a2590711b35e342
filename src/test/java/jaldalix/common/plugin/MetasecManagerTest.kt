/*
 * Exercises MetasecManager's start-up with the security engine reached through awoa and
 * SecurityClient. It covers which values go into the engine's config, when the host switch or the
 * local settings turn it on, how the token is picked up by TokenFileObserver or by timed retries
 * and published to AppLog headers, and which requests SignatureInterceptor signs. MetasecManager,
 * MetasecConfig, MetaSecRegistry and Dispatcher all hold process-wide static state, so fresh
 * resets them by reflection before each case and whenever a case needs another start. Config
 * values are read back by index from the JSON array the engine kept, and token and watch activity
 * is observed through ShadowLog entries tagged MetasecService.
 */
package jaldalix.common.plugin

import android.os.Looper
import android.util.SparseArray
import app.device.info.Dispatcher
import app.device.info.MetaSecRegistry
import com.bytedance.mobsec.matrix.awoa
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.api.config.ISwitchConfigService
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.DefaultAppLogService
import com.bytedance.ttgame.tob.framework.service.common.DefaultCoreDataService
import com.bytedance.ttgame.tob.framework.service.common.DefaultRetrofitService
import com.bytedance.ttgame.tob.framework.service.common.DefaultSwitchConfigService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.google.gson.Gson
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MetasecManagerTest {
    /**
     * The id MetasecManager registers its session under; sessions and kept engine values are
     * looked up with it.
     */
    private val key = "YOUR_METASEC_APP_ID"
    private val context = RuntimeEnvironment.getApplication()
    private val core = DefaultCoreDataService()
    private val appLog = DefaultAppLogService()
    /**
     * The engine writes its token files here and TokenFileObserver watches it, so writing a file
     * here produces a watch event.
     */
    private val tokenDir = File(context.filesDir, ".msdata/Awo-mssdk/ml")

    @Before
    fun setUp() {
        ServiceManager.register(ICoreDataService::class.java, core)
        ServiceManager.register(IAppLogService::class.java, appLog)
        ServiceManager.register(ISwitchConfigService::class.java, DefaultSwitchConfigService())
        ServiceManager.register(IRetrofitService::class.java, DefaultRetrofitService())
        appLog.iid = "7001"
        // A numeric did lands at index 6 of the engine config; nonNumericDidGoesToTheOtherField
        // covers the other case.
        appLog.did = "123456789"
        // Local settings on and host switch -1, which leaves the decision to the local settings.
        fresh(localEnable = true)
    }

    @After
    fun tearDown() {
        // businessDomain lives on a singleton; emptying it keeps one case's signing domains from
        // reaching the next.
        NetworkSettingsConfig.getInstance().businessDomain = ArrayList()
    }

    /** The manager, its settings and the registry are process-wide: start each run from scratch. */
    private fun fresh(localEnable: Boolean, hostSwitch: Int = -1) {
        // With hasInit false, init runs its full path again instead of returning early.
        field(MetasecManager::class.java, "hasInit").setBoolean(null, false)
        field(MetasecManager::class.java, "currentToken").set(null, "")
        (field(MetaSecRegistry::class.java, "registry").get(null) as MutableMap<*, *>).clear()
        // Each test has its own files dir: let the engine start again and make its token store there.
        field(MetaSecRegistry::class.java, "initialized").setBoolean(null, false)
        (field(Dispatcher::class.java, "handlers").get(null) as SparseArray<*>).clear()
        // instanceLazy holds a Kotlin Lazy; writing its _value makes MetasecConfig.instance answer
        // these parsed settings, so each case chooses its own metasec_enable.
        val settings = field(MetasecConfig::class.java, "instanceLazy").get(null)
        field(settings.javaClass, "_value").set(settings,
            Gson().fromJson("""{"metasec_enable":$localEnable,"init_sync":true}""", MetasecConfig::class.java))
        // -1 is neither 0 nor 1, so by default the host switch defers to the local settings.
        core.config.mSwitchConfigV1.metasecEnable = hostSwitch
        LocalServer.clearInterceptors()
    }

    private fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }

    /**
     * Reads back the config array that init handed to the engine: element 1 of the kept entry is
     * its JSON text.
     */
    private fun engineConfig(): JSONArray {
        val handle = awoa.a(0x4000002, 0, 0L, key, null) as Long
        return JSONArray(awoa.kept(handle, 0x4000001)[1] as String)
    }

    /**
     * Each watch event leaves one log line, so an unchanged count means the observer has stopped.
     */
    private fun watchEvents() = ShadowLog.getLogsForTag("MetasecService").count { it.msg.startsWith("watchToken event") }

    @Test
    fun initRegistersSignsAndSetsToken() {
        // ContextInitializer.init leads to MetasecManager.init, as the config and session checks
        // below show.
        ContextInitializer.init(context)

        val config = engineConfig()
        // Index 2 holds the key, 6 the numeric did and 8 the iid from AppLog; the other indices
        // are fixed values pinned as they are.
        assertEquals(key, config.getString(2))
        assertEquals("100000", config.getString(1))
        assertTrue(config.getString(3).isNotEmpty())
        assertEquals("osdk", config.getString(5))
        assertEquals("123456789", config.getString(6))
        assertEquals("7001", config.getString(8))
        assertEquals("1", config.getString(10))
        val handle = awoa.a(0x4000002, 0, 0L, key, null) as Long
        // The slot that SecurityClientTest fills through stopTracking holds 290 after init.
        assertEquals(290, awoa.kept(handle, 0x2000009)[0])
        val session = SecurityClient.getSession(key)!!
        LocalServer().use { server ->
            val flagged = "?dygame_need_signature=1"
            assertEquals(session.signRequest(server.url + flagged, ByteArray(0))["X-Stub-Sign"], server.get(flagged).getFirst("X-Stub-Sign"))
            assertNull(server.get().getFirst("X-Stub-Sign"))
        }
        val token = session.token
        assertTrue(token.isNotEmpty())
        // The token is published exactly once, as a single sec_token header map.
        assertEquals(listOf(mapOf("sec_token" to token)), appLog.headerInfos)
        // The token came at once, so the watch is already stopped.
        File(tokenDir, "t1").writeText("x")
        // Gives the FileObserver thread time to report a late event before the count is read.
        Thread.sleep(300)
        assertEquals(0, watchEvents())
    }

    @Test
    fun nonNumericDidGoesToTheOtherField() {
        appLog.did = "a1-b2"
        MetasecManager.init(context)
        val config = engineConfig()
        // A did that is not numeric leaves index 6 empty and goes to index 7.
        assertEquals("", config.getString(6))
        assertEquals("a1-b2", config.getString(7))
    }

    @Test
    fun hostSwitchZeroOrOneWinsElseLocalSettings() {
        // Cases: host 0 turns it off even with local on; host 1 turns it on even with local off;
        // host 2 leaves it to local, so off with local false and on with local true. Whether a
        // session exists for the key is the signal.
        for ((local, host, on) in listOf(Triple(true, 0, false), Triple(false, 1, true), Triple(false, 2, false), Triple(true, 2, true))) {
            fresh(local, host)
            MetasecManager.init(context)
            assertEquals("local=$local host=$host", on, SecurityClient.getSession(key) != null)
        }
    }

    @Test
    fun fileWatchSetsTheTokenOnceThenStops() {
        // Another key's start makes the engine's token store, but no session for the watched key.
        SecurityClient.initialize(context, SecurityConfig.Builder("other", "100000", "s").setConnectTimeout(1).buildConfig())
        // Events are counted even before the watched key has a session, but nothing is published
        // because getSession(key) is still null.
        val watch = TokenFileObserver(tokenDir.path)
        watch.startWatching()
        File(tokenDir, "t0").writeText("x")
        awaitTrue { watchEvents() > 0 }
        assertTrue(appLog.headerInfos.isEmpty())

        // Once the watched key has a session, the next file event reads and publishes its token.
        SecurityClient.initialize(context, SecurityConfig.Builder(key, "100000", "s").setConnectTimeout(1).buildConfig())
        File(tokenDir, "t1").writeText("x")
        awaitTrue { appLog.headerInfos.isNotEmpty() }
        // seen is taken only after a pause, so late events from t1 are not mistaken for events
        // from t2.
        Thread.sleep(300)
        val seen = watchEvents()
        File(tokenDir, "t2").writeText("x")
        Thread.sleep(300)
        // t2 adds no event, so the observer stopped after the first publish.
        assertEquals(seen, watchEvents())
        // One map only: the token was not published twice.
        assertEquals(listOf(mapOf("sec_token" to SecurityClient.getSession(key)!!.token)), appLog.headerInfos)
    }

    /**
     * Polls every 20 ms for up to 5 s; the final assertTrue checks again, so a timeout fails with
     * the check's last answer.
     */
    private fun awaitTrue(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(check())
    }

    @Test
    fun retriesEndAfterEightAttempts() {
        // The stand-in engine makes the token at registration, so init never reaches the retries: start them here.
        val retry = MetasecManager::class.java.getDeclaredMethod("scheduleTokenRetry", android.os.FileObserver::class.java, Int::class.java)
        retry.isAccessible = true
        retry.invoke(MetasecManager, TokenFileObserver(tokenDir.path), 0)
        val main = shadowOf(Looper.getMainLooper())
        // Advances the main looper's clock past the sum of all delays:
        // 500+1000+1000+2000+3000+5000+8000+10000 = 30500 ms, less than 31000.
        main.idleFor(Duration.ofMillis(31_000))

        // Each retry logs its delay after "delayTime: ", which is parsed back into milliseconds.
        val delays = ShadowLog.getLogsForTag("MetasecService").filter { it.msg.startsWith("setTokenDelay") }
            .map { it.msg.substringAfter("delayTime: ").toLong() }
        assertEquals(listOf(500L, 1000, 1000, 2000, 3000, 5000, 8000, 10000), delays)
        // An idle looper with nothing scheduled shows no ninth retry was queued after the eighth.
        assertTrue(main.isIdle)
        assertEquals(Duration.ZERO, main.nextScheduledTaskTime)
        // The token never showed up, so nothing was published.
        assertTrue(appLog.headerInfos.isEmpty())
    }

    @Test
    fun signsBusinessDomainAndFlaggedUrlsOnly() {
        // The session is created directly, without MetasecManager.init, so only the interceptor's
        // own rules decide signing.
        SecurityClient.initialize(context, SecurityConfig.Builder(key, "100000", "s").setConnectTimeout(1).buildConfig())
        val session = SecurityClient.getSession(key)!!
        NetworkSettingsConfig.getInstance().businessDomain = listOf("https://biz.test/")
        val body = "a=1".toByteArray()

        fun send(url: String, vararg headers: Header): Request? {
            // A POST with a body: the expected signature is computed over that same body.
            val chain = RecordingChain(Request("POST", url, headers.toList(), TypedByteArray("text/plain", body)))
            MetasecManager.SignatureInterceptor.intercept(chain)
            return chain.proceeded
        }

        val domain = "https://biz.test/api?x=1"
        val signed = send(domain, Header("A", "1"))!!
        // The request's own headers pass through next to the added signature.
        assertEquals("1", signed.getFirstHeader("A").value)
        assertEquals(session.signRequest(domain, body)["X-Stub-Sign"], signed.getFirstHeader("X-Stub-Sign").value)

        val flagged = "https://other.test/p?dygame_need_signature=1"
        assertEquals(session.signRequest(flagged, body)["X-Stub-Sign"], send(flagged)!!.getFirstHeader("X-Stub-Sign").value)
        // A signature header already present, even in another letter case, is kept, and no second
        // one is added.
        assertEquals(listOf("mine"), send(flagged, Header("x-stub-sign", "mine"))!!.headers.map { it.value })

        val plain = RecordingChain(Request("GET", "https://other.test/p", emptyList(), null))
        MetasecManager.SignatureInterceptor.intercept(plain)
        // A URL outside the domain and without the flag is passed on as the very same Request
        // object.
        assertSame(plain.request(), plain.proceeded)
        val none = RecordingChain(null)
        MetasecManager.SignatureInterceptor.intercept(none)
        // A null request is still passed on exactly once, as null.
        assertTrue(none.calls == 1 && none.proceeded == null)
    }

    /**
     * proceed answers an empty 200 response here, unlike the chain in HeaderEncodeInterceptorTest,
     * which answers null.
     */
    private class RecordingChain(private val request: Request?) : Interceptor.Chain {
        var proceeded: Request? = null
        var calls = 0
        override fun request(): Request? = request
        override fun proceed(request: Request?): SsResponse<*> {
            calls++
            proceeded = request
            return SsResponse(200, emptyList(), null)
        }
    }
}

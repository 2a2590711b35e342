/*
 * Checks TTNetMonitorUtils.reportNetworkApiSla: which requests produce an osdk_network_api_sla log
 * in the core service's sentLogs, what that log holds, and when failures make it remove AppLog's
 * network client and send one osdk_applog_network_fallback log. The white path list and fallback
 * count come from the SLA settings JSON set before first use; the switches and sample rates live
 * on the NetworkApiSlaConfig singleton and setUp turns them all on. The fallback keeps static
 * once-per-process state that setUp resets by reflection, and AppLog is given a non-null network
 * client so its removal can be seen.
 */
package jaldalix.common.plugin

import com.bytedance.applog.AppLog
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.delegate.api.HostService
import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser
import com.bytedance.ttgame.tob.framework.service.common.DefaultCoreDataService
import com.bytedance.ttgame.tob.framework.service.common.DefaultHostService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TTNetMonitorUtilsTest {
    private val core = DefaultCoreDataService()
    /**
     * A getter, so each use reads the current singleton.
     */
    private val cfg get() = NetworkApiSlaConfig.instance

    @Before
    fun setUp() {
        // Read once, on first use of the config.
        SettingsJsonParser.SETTINGS["network_api_sla_config"] =
            """{"white_path": ["/sla/"], "app_log_network_fallback_count": 3}"""
        ServiceManager.register(ICoreDataService::class.java, core)
        ServiceManager.register(HostService::class.java, DefaultHostService())
        cfg.appLogSuccess = true
        cfg.appLogFail = true
        // Sample 1 lets every report through; switchedOffOrSampledOutLogsAreNotSent shows that 0
        // also sends and Int.MAX_VALUE drops.
        cfg.appLogSuccessSample = 1
        cfg.appLogFailSample = 1
        // The fallback's once-per-process state; Robolectric shares one class loader between test classes.
        for (name in listOf("appLogFallbackSent", "failCount")) {
            val f = TTNetMonitorUtils::class.java.getDeclaredField(name).apply { isAccessible = true }
            (f.get(null) as? AtomicBoolean)?.set(false) ?: (f.get(null) as AtomicInteger).set(0)
        }
        // Any non-null object will do; the fallback cases only check whether it has become null.
        AppLog.getInitConfig().setNetworkClient(Any())
    }

    /**
     * 12 and 34 show up as duration and send_time, "ip" and "log" as remote_ip and log_id, and
     * success is passed as status == 0.
     */
    private fun report(url: String, status: Int = 0, ext: JSONObject? = null) =
        TTNetMonitorUtils.reportNetworkApiSla(12, 34, url, "ip", "log", status, ext, status == 0, false)

    private fun sent(event: String) = core.sentLogs.filter { it.first == event }.map { it.second }

    @Test
    fun aWhiteListedHostGetsItsSlaLogThroughTheHost() {
        // This host is white-listed on its own, since /gsdk/login is not under the settings' /sla/
        // path.
        report("https://api.sdk-api.example/gsdk/login?x=1")
        val log = sent("osdk_network_api_sla").single()
        // The query is dropped from url_path, and org.json escapes the slashes.
        assertEquals(
            """{"status":0,"result":"success","url_host":"api.sdk-api.example","url_path":"\/gsdk\/login",""" +
                """"duration":12,"send_time":34,"remote_ip":"ip","log_id":"log","download":false}""",
            log.toString()
        )
    }

    @Test
    fun onlyWhiteListedHostsOrPathsAreSentAndExtOnlyWithFailures() {
        val ext = JSONObject().put("ex_name", "E")
        report("https://other.example/sla/ping", 0, ext)
        report("https://other.example/sla/ping", 2, ext)
        // /else matches neither a white-listed host nor a path, so only the first two reports are
        // sent.
        report("https://other.example/else", 0, ext)
        val logs = sent("osdk_network_api_sla")
        assertEquals(listOf("success", "fail"), logs.map { it.getString("result") })
        // ext is copied only into the failure log.
        assertFalse(logs[0].has("ex_name"))
        assertEquals("E", logs[1].getString("ex_name"))
        // The caller's ext is left unchanged; the extra fields go into the log, not into it.
        assertEquals("""{"ex_name":"E"}""", ext.toString())
    }

    @Test
    fun switchedOffOrSampledOutLogsAreNotSent() {
        // Trace: /sla/1 is dropped by the success switch, /sla/2 by the fail switch, /sla/3 by the
        // Int.MAX_VALUE sample, and only /sla/4, with sample 0, is sent.
        cfg.appLogSuccess = false
        report("https://other.example/sla/1", 0)
        cfg.appLogFail = false
        report("https://other.example/sla/2", 2)
        cfg.appLogSuccess = true
        cfg.appLogSuccessSample = Int.MAX_VALUE
        report("https://other.example/sla/3", 0)
        cfg.appLogSuccessSample = 0
        report("https://other.example/sla/4", 0)
        assertEquals(listOf("/sla/4"), sent("osdk_network_api_sla").map { it.getString("url_path") })
    }

    @Test
    fun aFailureWithAFallbackKeyDropsAppLogsClientOnce() {
        // An NPE whose message holds this non-null parameter text is a fallback key: it trips the
        // fallback on the first failure, with no streak needed.
        val ext = JSONObject().put("ex_name", "NPE").put("ex_message", "x Parameter specified as non-null is null y")
        report("https://other.example/a", 1, ext)
        // The second identical failure adds no second fallback log, as single() below shows.
        report("https://other.example/a", 1, ext)
        assertNull(AppLog.getInitConfig().networkClient)
        val log = sent("osdk_applog_network_fallback").single()
        // ok_version is a fixed value pinned as it is.
        assertEquals("3.14.9", log.getString("ok_version"))
        assertEquals("other.example /a NPE", "${log["host"]} ${log["path"]} ${log["ex_name"]}")
        assertEquals(ext.getString("ex_message"), log.getString("ex_message"))
    }

    @Test
    fun aFailureStreakDropsAppLogsClientAndAnyOtherStatusResetsIt() {
        // Trace: two failures count 2, a success resets the count to 0, two more failures reach 2,
        // which is below 3 so the client stays, and the third removes it, with a single fallback
        // log.
        repeat(2) { report("https://other.example/a", 1) }
        report("https://other.example/a", 0)
        repeat(2) { report("https://other.example/a", 1) }
        assertNotNull(AppLog.getInitConfig().networkClient)
        report("https://other.example/a", 1)
        assertNull(AppLog.getInitConfig().networkClient)
        assertEquals(1, sent("osdk_applog_network_fallback").size)
    }
}

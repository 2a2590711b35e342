/*
 * Takes one network request's outcome, splits its URL into host and path, and feeds it to two
 * independent consumers. Every call first passes through appLogFallbackIfNeed, which counts
 * consecutive status-1 results and can, one time only, detach AppLog's custom network client and
 * log that switch. After that, only URLs matching the NetworkApiSlaConfig white lists reach
 * SlaLogger, which applies per-outcome flags and sampling before sending an SLA event. The shared
 * state is two atomics: a one-shot flag and a running failure counter.
 */
package jaldalix.common.plugin

import android.net.Uri
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.delegate.api.HostService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.plugin.base.impl.network.hotadapter.TTNetHotAdapterOk4
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import java.util.concurrent.ThreadLocalRandom
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

object TTNetMonitorUtils {
    private const val TAG = "TTNetMonitorUtils"

    private const val SLA_EVENT_NAME = "osdk_network_api_sla"
    private const val KEY_STATUS = "status"
    private const val KEY_RESULT = "result"
    private const val KEY_URL = "url"
    private const val KEY_URL_HOST = "url_host"
    private const val KEY_URL_PATH = "url_path"
    private const val KEY_DURATION = "duration"
    private const val KEY_SEND_TIME = "send_time"
    private const val KEY_REMOTE_IP = "remote_ip"
    private const val KEY_LOG_ID = "log_id"
    private const val KEY_DOWNLOAD = "download"

    private const val VALUE_SUCCESS = "success"
    private const val VALUE_FAIL = "fail"

    /**
     * Set only by compareAndSet and never cleared here, so the fallback runs at most once.
     */
    private val appLogFallbackSent = AtomicBoolean(false)
    /**
     * Counts status-1 results in a row; any other status resets it to 0.
     */
    private val failCount = AtomicInteger(0)

    fun reportNetworkApiSla(
        duration: Long,
        sendTime: Long,
        url: String?,
        remoteIp: String?,
        logId: String?,
        status: Int,
        extJson: JSONObject?,
        success: Boolean,
        download: Boolean
    ) {
        // If parsing throws, host and path are both empty; a parsed URL that lacks either part
        // also gives an empty string for that part.
        val (host, path) = try {
            val uri = Uri.parse(url)
            (uri.host ?: "") to (uri.path ?: "")
        } catch (t: Throwable) {
            "" to ""
        }

        ALogger.d(TAG, "onNetworkApiSla, status = $status, log_id = $logId, success = $success, url = $host $path, download = $download")

        // Runs before the white-list check, so fallback counting sees every request, monitored or
        // not.
        appLogFallbackIfNeed(host, path, status, extJson)

        if (!isMonitoredUrl(host, path)) return

        // A copy is passed because SlaLogger may put its own keys into ext, which would otherwise
        // change the caller's JSON.
        SlaLogger.sendNetworkSlaLog(
            duration, sendTime, url, host, path, remoteIp,
            logId, status, copyJsonObject(extJson), success, download
        )
    }

    // Drops AppLog's custom network client once failures match a configured exception message
    // or reach the configured count in a row.
    private fun appLogFallbackIfNeed(host: String, path: String, status: Int, extJson: JSONObject?) {
        try {
            if (appLogFallbackSent.get()) return

            // Example: with a fallback count of 3 and no matching key, three status-1 calls in a
            // row reach 3 on the third call and proceed. Any other status between them restarts
            // the count.
            if (status != 1) {
                failCount.set(0)
                return
            }

            val exName = extJson?.optString("ex_name", "") ?: ""
            val exMsg = extJson?.optString("ex_message", "") ?: ""

            val failTimes = failCount.incrementAndGet()
            val keys = NetworkApiSlaConfig.instance.appLogNetworkFallbackKey
            var matched = false
            for (k in keys) {
                if (exMsg.contains(k)) {
                    matched = true
                    break
                }
            }
            if (!matched && failTimes < NetworkApiSlaConfig.instance.appLogNetworkFallbackCount) return

            // Prefers the host delegate's config and uses AppLog.getInitConfig if that throws. A
            // null result returns before the flag is set, so a later failure can try again.
            val initConfig: InitConfig? = runCatching {
                ServiceManager.getService(HostService::class.java)!!.appLogDelegate.initConfig
            }.recoverCatching {
                AppLog.getInitConfig()
            }.getOrNull()
            if (initConfig == null) return

            // Only the thread that wins this swap detaches the client and sends the event, even
            // when several calls arrive together.
            if (!appLogFallbackSent.compareAndSet(false, true)) return

            initConfig.setNetworkClient(null)

            val coreService = ServiceManager.getService(ICoreDataService::class.java)!!
            val json = JSONObject().apply {
                put("ok_version", TTNetHotAdapterOk4.getOkVersion())
                put("host", host)
                put("path", path)
                put("ex_name", exName)
                put("ex_message", exMsg)
                runCatching { put("common_plugin_version", "2.6.1.1") }
            }
            coreService.sendLog("osdk_applog_network_fallback", json)

            ALogger.w(TAG, "appLogFallbackIfNeed, host = $host, path = $path, ex_name = $exName, ex_message = $exMsg")
        } catch (t: Throwable) {
        }
    }

    /**
     * Substring match: true if the host contains any white-host entry or the path contains any
     * white-path entry. With both lists empty, nothing is monitored.
     */
    private fun isMonitoredUrl(host: String, path: String): Boolean {
        val cfg = NetworkApiSlaConfig.instance
        for (whiteHost in cfg.whiteHost) {
            if (host.contains(whiteHost)) return true
        }
        for (whitePath in cfg.whitePath) {
            if (path.contains(whitePath)) return true
        }


        return false
    }

    /**
     * Deep copy by serialising and reparsing; a null input or a failed parse gives a new empty
     * object.
     */
    private fun copyJsonObject(ext: JSONObject?): JSONObject {
        if (ext == null) return JSONObject()
        return try {
            JSONObject(ext.toString())
        } catch (t: Throwable) {
            JSONObject()
        }
    }

    object SlaLogger {
        fun sendNetworkSlaLog(
            duration: Long,
            sendTime: Long,
            url: String?,
            host: String,
            path: String,
            remoteIp: String?,
            logId: String?,
            status: Int,
            ext: JSONObject?,
            success: Boolean,
            download: Boolean
        ) {
            val cfg = NetworkApiSlaConfig.instance
            // Read outside the try, so an error from NetworkApiSlaConfig.instance propagates to reportNetworkApiSla.
            if (!cfg.appLogEnable) return
            try {
                if (!shouldSample(success)) return

                // The caller's ext fields are kept only when extras are enabled, or for failures
                // when the failure-extras flag is on; otherwise they are dropped. The standard
                // keys are put afterwards, so they override ext keys with the same name.
                val json: JSONObject = if (cfg.appLogExtra || (!success && cfg.appLogExtraFail)) {
                    ext ?: JSONObject()
                } else {
                    JSONObject()
                }

                json.put(KEY_STATUS, status)
                json.put(KEY_RESULT, if (success) VALUE_SUCCESS else VALUE_FAIL)
                json.put(KEY_URL_HOST, host)
                json.put(KEY_URL_PATH, path)
                json.put(KEY_DURATION, duration)
                json.put(KEY_SEND_TIME, sendTime)
                json.put(KEY_REMOTE_IP, remoteIp)
                json.put(KEY_LOG_ID, logId)
                json.put(KEY_DOWNLOAD, download)

                ServiceManager.getService(ICoreDataService::class.java)!!.sendLog(SLA_EVENT_NAME, json)
            } catch (t: Throwable) {
                ALogger.w(TAG, "AppLogEvent error", t)
            }
        }

        // Reports one in `sample` events; a non-positive sample reports every event.
        private fun shouldSample(success: Boolean): Boolean {
            val cfg = NetworkApiSlaConfig.instance
            // Each outcome has its own enable flag and sample rate. For example, a fail sample of
            // 10 reports a failure when nextInt(10) returns 0, roughly one failure in ten.
            if ((success && cfg.appLogSuccess) || (!success && cfg.appLogFail)) {
                val sample = if (success) cfg.appLogSuccessSample else cfg.appLogFailSample
                if (sample <= 0) return true
                return ThreadLocalRandom.current().nextInt(sample) == 0
            }
            return false
        }
    }
}

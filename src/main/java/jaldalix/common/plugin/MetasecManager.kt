/*
 * Starts a security SDK once per process, then optionally adds a request-signing interceptor and
 * publishes the SDK's token as an app-log header. init picks the caller's thread or a background
 * thread. doInit runs under the object's lock behind a once-flag: it reads the switches, builds
 * the SDK config from app-log and core-data values, initializes, then installs
 * SignatureInterceptor and starts token delivery. The token arrives by two paths that share
 * currentToken under the same lock: a TokenFileObserver reacting to file events, and a main-looper
 * chain of delayed retries. Most failures are caught and logged or dropped.
 */
package jaldalix.common.plugin

import android.content.Context
import android.os.FileObserver
import android.os.Handler
import android.os.Looper
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.api.config.ISwitchConfigService
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import java.io.ByteArrayOutputStream

object MetasecManager {

    private const val TAG = "MetasecService"
    private const val APP_SECRET =
        "CMvDXzStUcOM6gOT38ZSERzavG2VBYuDuifuQc6TC8acY2qOfygx9HOt+R8Q3gPh1x8Yryzf3lFRgVosMA8G0b25j+uQn67xib+ezdeq9KV25DdsOySnFE9Sr9MbuUA/KBK61wiMhfSvUlcEOWGwxOzE8plYKs//3pmUYT4NnE8kT6phsylDLhU9t9nq1oQfwMdsN5JS1a6pPB9EciVxije/0v26Imy+pI0CFyY9BsR8DdGq"
    private const val SIGNATURE_PARAM = "dygame_need_signature=1"

    private const val SEC_TOKEN_KEY = "sec_token"
    /**
     * Set under the lock on the first doInit. Once it is true, later init calls do nothing, even
     * if the first run found the SDK disabled or threw partway through.
     */
    private var hasInit = false
    /**
     * Delay in milliseconds, indexed by retry count. Its eight entries add up to 30500 ms of
     * waiting after the first immediate check.
     */
    private val RETRY_DELAYS = arrayOf<Long>(
        500, 1000, 1000, 2000, 3_000, 5_000, 8_000, 10_000
    )
    private const val MAX_RETRY_COUNT = 8
    /**
     * The last token pushed into the app-log headers, compared in trySetToken so the same token is
     * not sent again on every file event.
     */
    private var currentToken = ""

    /**
     * When initSync is false the work goes to the network IO executor. If submitting it throws,
     * one plain thread is tried; if that also fails, initialization never happens.
     */
    fun init(context: Context) {
        val runnable = Runnable { initSafely(context) }
        ALogger.i(TAG, "MetasecManager.init sync = ${MetasecConfig.getInstance().initSync}")
        if (MetasecConfig.getInstance().initSync) {
            runnable.run()
        } else {
            // 尽量守接入方的线程池，捕获所有可能的异常
            try {
                AppExecutors.getInstance().networkIO().execute(runnable)
            } catch (t: Throwable) {
                ALogger.w(TAG, "AppExecutors execute error!", t)
                // 上面的执行直接失败，再起普通线程执行一次，不做其他重试了
                try {
                    Thread(runnable).start()
                } catch (t: Throwable) { }
            }
        }
    }

    // 所有的异常都吞掉，避免影响接入方业务功能的稳定性
    private fun initSafely(context: Context) {
        try {
            doInit(context)
        } catch (t: Throwable) { }
    }

    // 由 initSafely 来保证本方法不抛异常
    @Synchronized
    private fun doInit(context: Context) {
        // Concurrent init calls are serialized by @Synchronized, so only the first caller reaches
        // the body.
        if (hasInit) {
            return
        }
        hasInit = true
        // 判断是否开启金石接入

        if (!isMetasecEnabled()) {
            ALogger.i(TAG, "metasecEnable false")
            return
        }
        val startTime = System.currentTimeMillis()
        val appLogService = ServiceManager.getService(IAppLogService::class.java) as IAppLogService
        val appId = ServiceManager.getService(ICoreDataService::class.java)
            .config.appId
        val builder = SecurityConfig.Builder("YOUR_METASEC_APP_ID", appId, APP_SECRET)
            .setConnectTimeout(1)
            .setMethod(if (AppInfoUtil.isLocalTest(context)) "local_test" else "osdk")
        val installId = appLogService.iid
        val builderWithIid = builder.setAccept(installId ?: "")

        // A numeric device id goes through setUrl as its decimal string, while an empty or
        // non-numeric one goes through setBody unchanged. For example "0123" parses to 123 and is
        // passed as "123", and "abc" goes to setBody.
        val did = appLogService.did.orEmpty()
        val deviceId = did.toLongOrNull()
        if (deviceId != null) {
            builderWithIid.setUrl(deviceId.toString())
        } else {
            builderWithIid.setBody(did)
        }

        // 初始化SDK
        SecurityClient.initialize(context, builderWithIid.buildConfig())
        SecurityClient.getSession("YOUR_METASEC_APP_ID")?.stopTracking(290)
        ALogger.i(TAG, "initMetasec result, cost = ${System.currentTimeMillis() - startTime}")

        // 请求添加签名的拦截器
        addSignatureInterceptor(context)
        // 获取token
        initSecDid(context)
    }

    private fun addSignatureInterceptor(context: Context) {
        if (!metasecSignatureEnable()) {
            ALogger.i(TAG, "addSignatureToRequest, SignatureEnable false")
            return
        }
        runCatching {
            val retrofitService =
                ServiceManager.getService(IRetrofitService::class.java) as IRetrofitService
            // Each call of the factory lambda returns the same SignatureInterceptor singleton.
            retrofitService.addInterceptor({ signatureInterceptor() }, true)
            ALogger.i(TAG, "addSignatureToRequest addInterceptor success")
        }.onFailure {
            ALogger.w(TAG, "addSignatureToRequest addInterceptor failed")
        }
    }

    private fun signatureInterceptor(): Interceptor {
        return SignatureInterceptor
    }

    private fun initSecDid(context: Context) {
        // 判断不走云游戏和抖音Channel
        if (HostAdapterUtils.isRunningCloud) {
            return
        }
        if (HostAdapterUtils.isDouyinChannel) {
            return
        }

        if (!metasecDidEnable()) {
            ALogger.i(TAG, "genSecDid, metasecDidEnable false")
            return
        }

        watchTokenFile(context)
    }

    private fun watchTokenFile(context: Context) {
        // 监听/files/.msdata/Awo-mssdk/ml下文件变化，获取金石token落盘事件
        val path = "${context.filesDir.absolutePath}/.msdata/Awo-mssdk/ml"
        ALogger.i(TAG, "watchToken file dir: $path")
        val watchFile = TokenFileObserver(path)
        watchFile.startWatching()

        // 双重保证，首次检查token是否已经生成
        if (!trySetToken(watchFile)) {
            scheduleTokenRetry(watchFile, 0)
        }
    }

    // 进行try-catch保护，直接吞异常，不能再次抛出
    @Synchronized
    internal fun trySetToken(watchFile: FileObserver): Boolean {
        try {
            val token = SecurityClient.getSession("YOUR_METASEC_APP_ID")?.token.orEmpty()
            ALogger.i(TAG, "setToken token length: ${token.length}")
            // token 非空，有效
            if (!token.isBlank()) {
                // 与上次token相同，不设置
                if (token != currentToken) {
                    currentToken = token
                    watchFile.stopWatching()
                    ServiceManager.getService(IAppLogService::class.java).setHeaderInfo(
                        hashMapOf(SEC_TOKEN_KEY to token)
                    )
                    ALogger.i(TAG, "setToken success")
                }
                return true
            }
        } catch (t: Throwable) { }
        return false
    }

    // 进行try-catch保护，直接吞异常，不能再次抛出
    private fun scheduleTokenRetry(watchFile: FileObserver, retryCount: Int) {
        try {
            // 最多重试8次
            if (retryCount < MAX_RETRY_COUNT) {
                val delayTime = if (retryCount < RETRY_DELAYS.size) {
                    RETRY_DELAYS[retryCount]
                } else {
                    RETRY_DELAYS.last()
                }
                ALogger.i(TAG, "setTokenDelay, retryCount: $retryCount, delayTime: $delayTime")
                // The callback runs on the main thread, so trySetToken and any further scheduling
                // happen there.
                Handler(Looper.getMainLooper())
                    .postDelayed({
                        // 设置token成功，不再重试，直接结束
                        if (!trySetToken(watchFile)) {
                            scheduleTokenRetry(watchFile, retryCount + 1)
                        }
                    }, delayTime)
            }
        } catch (t: Throwable) { }
    }

    /**
     * A remote value of 0 or 1 decides the result. Any other value, or an exception while reading
     * it, falls back to the local MetasecConfig flag.
     */
    private fun isMetasecEnabled(): Boolean {
        var ret = false
        try {
            val metasecEnable = ServiceManager.getService(ICoreDataService::class.java)
                .config.mSwitchConfigV1.metasecEnable
            ret = when (metasecEnable) {
                0 -> false
                1 -> true
                else -> MetasecConfig.getInstance().metasecEnable
            }
        } catch (t: Throwable) {
            ALogger.e(TAG, "metasecEnable exception: ${t.message}")
            ret = MetasecConfig.getInstance().metasecEnable
        }
        return ret
    }

    /**
     * Both this check and metasecDidEnable default to true when the switch service throws.
     */
    private fun metasecSignatureEnable(): Boolean {
        var ret = true
        try {
            ret = ServiceManager.getService(ISwitchConfigService::class.java).metasecSignatureEnable()
        } catch (t: Throwable) {
            ALogger.e(TAG, "metasecSignatureEnable exception: ${t.message}")
            ret = true
        }
        return ret
    }

    private fun metasecDidEnable(): Boolean {
        var ret = true
        try {
            ret = ServiceManager.getService(ISwitchConfigService::class.java).metasecDidEnable()
        } catch (t: Throwable) {
            ALogger.e(TAG, "metasecDidEnable exception: ${t.message}")
            ret = true
        }
        return ret
    }

    // 请求签名拦截器
    object SignatureInterceptor: Interceptor {

        /**
         * A null chain returns null, and requests that do not match needsSignature pass through
         * untouched. For matching requests, the URL and the serialized body are signed, and the
         * returned pairs are added as headers. A pair is added only when both key and value are
         * non-blank and the request has no header with that key, so existing headers win. If
         * signing throws, the request proceeds with a copy of its original headers.
         */
        override fun intercept(chain: Interceptor.Chain?): SsResponse<*>? {
            if (chain == null) {
                return null
            }
            val request = chain.request()
            if (request == null) {
                return chain.proceed(request)
            }
            if (!needsSignature(request.url.orEmpty())) {
                return chain.proceed(request)
            }

            // 构建新的请求
            val url = request.url.orEmpty()
            // The whole body is buffered in memory for signing; a null body yields an empty array.
            val body = ByteArrayOutputStream().use { out ->
                request.body?.writeTo(out)
                out.flush()
                out.toByteArray()
            }

            // Headers are added to a new list, so the original request's header list is not
            // changed.
            val headers = ArrayList(request.headers)
            try {
                SecurityClient.getSession("YOUR_METASEC_APP_ID")?.signRequest(
                    url,
                    body
                )?.forEach { (key, value) ->
                    if (!key.isNullOrBlank() && !value.isNullOrBlank() && request.getFirstHeader(key) == null) {
                        headers.add(Header(key, value))
                    }
                }
            } catch (t: Throwable) { }

            val newRequest = request.newBuilder()
                .headers(headers).build()
            return chain.proceed(newRequest)
        }

        /**
         * Returns true when the URL contains SIGNATURE_PARAM anywhere, or starts with any
         * configured business domain prefix. A failure while reading the domain list counts as no
         * match.
         */
        private fun needsSignature(url: String): Boolean {
            if (url.contains(SIGNATURE_PARAM)) {
                return true
            }

            try {
                // 业务侧域名走加签
                val businessDomain = NetworkSettingsConfig.getInstance().businessDomain
                businessDomain.forEach { domain ->
                    if (url.startsWith(domain)) {
                        // forEach is inline, so this return exits needsSignature itself and not
                        // just the lambda.
                        return true
                    }
                }
            } catch (t: Throwable) {
                ALogger.w(TAG, "urlIsNeedSignature from {NetworkSettingsConfig.getInstance().businessDomain} failed")
            }

            return false
        }
    }
}

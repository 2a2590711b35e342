/*
 * Rewrites outgoing request headers so that names and values carry only printable ASCII,
 * percent-encoding other characters, and adds a cached User-Agent when a request lacks one.
 * addInterceptorIfNeeded registers the object once with IRetrofitService. For each request,
 * intercept passes every header through buildHeader, which hands unsafe code points to
 * encodeCodePoint, and then rebuilds the request from the result.
 */
package jaldalix.common.plugin

import android.content.Context
import android.os.Build
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.delegate.api.HostService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import java.net.URLEncoder
import java.util.Locale
import kotlin.text.Charsets

object HeaderEncodeInterceptor : Interceptor {

    private const val TAG = "HeaderEncodeInterceptor"
    private const val USER_AGENT_HEADER = "User-Agent"

    // ASCII 范围常量
    private const val PRINTABLE_MIN = 32    // 空格
    private const val PRINTABLE_MAX = 127   // DEL 字符
    private const val CONTROL_MAX = 31      // 控制字符上限
    private const val DEL_CHAR = 127        // DEL 字符
    private const val TAB_CHAR = 9          // 制表符

    /**
     * The flag is set before any check, so only the first call evaluates the host or registers; a
     * skipped or failed registration is not retried.
     */
    private var interceptorAdded = false

    fun addInterceptorIfNeeded() {
        if (interceptorAdded) {
            return
        }
        interceptorAdded = true
        // Falls back to true when the service lookup throws, so an unknown host still gets the
        // interceptor.
        val isToB = try {
            ServiceManager.getService(HostService::class.java).isHostToB
        } catch (e: Throwable) {
            null
        } ?: true
        if (!isToB) {

            return
        }
        try {
            ServiceManager.getService(IRetrofitService::class.java).addInterceptor { this }
            ALogger.i(TAG, "HeaderEncodeInterceptor.addInterceptorIfNeed success")
        } catch (e: Throwable) {

        }
    }

    /**
     * A null chain yields null, and a null request is passed on untouched; otherwise the request's
     * headers are replaced by the filtered, encoded list.
     */
    override fun intercept(chain: Interceptor.Chain?): SsResponse<*>? {
        chain ?: return null
        val srcRequest = chain.request()
        if (srcRequest == null) {
            return chain.proceed(srcRequest)
        }

        val srcHeaders = srcRequest.headers
        val finalHeaders = mutableListOf<Header>()
        var hasUserAgent = false

        // Headers with a blank name or a null value are dropped from the new request. The
        // User-Agent match is case-sensitive, so a lower-case user-agent header still gets the
        // fallback added.
        srcHeaders?.forEach { header ->
            val name = header?.getName()
            val value = header?.getValue()

            if (name.isNullOrBlank() || value == null) {
                ALogger.w(TAG, "name isNullOrBlank or value is null, name = $name, value = $value")
                return@forEach
            }

            if (USER_AGENT_HEADER == name) {
                hasUserAgent = true
            }
            finalHeaders.add(buildHeader(name, value))
        }

        // 兜底添加 User-Agent，以防万一
        if (!hasUserAgent) {
            // Failures while building the fallback are ignored, and the request goes out without
            // it.
            try {
                val ua = createUserAgentHeader()
                if (ua != null) {
                    finalHeaders.add(ua)
                }
            } catch (e: Throwable) {

            }
        }

        // headers(finalHeaders) replaces the whole header set, which is why every kept header was
        // re-added above.
        val newRequest = srcRequest.newBuilder()
            .headers(finalHeaders)
            .build()
        return chain.proceed(newRequest)
    }

    /**
     * Built once and then reused, so later locale changes are not reflected.
     */
    private var userAgentHeader: Header? = null

    /**
     * 构建 User-Agent header
     * Build User-Agent header
     */
    private fun createUserAgentHeader(): Header? {
        if (userAgentHeader == null) {
            val context: Context = ServiceManager.getService(ICoreDataService::class.java)
                .getAppContext()
            val sb = StringBuilder()

            // 包名/版本号
            sb.append(context.packageName)
                .append('/')
                .append(AppInfoUtil.getAppVersionCode(context))

            // Android 系统版本
            sb.append(" (Linux; U; Android ").append(Build.VERSION.RELEASE)

            // locale
            sb.append("; ").append(Locale.getDefault().toString())

            // 设备型号
            val model = Build.MODEL
            if (!model.isNullOrBlank()) {
                sb.append("; ").append(model)
            }

            // 构建号
            val id = Build.ID
            if (!id.isNullOrBlank()) {
                sb.append("; Build/").append(id)
            }

            // OkHttp 版本标识
            val okHttpVersion = "tt-ok/3.10.0.2"
            sb.append("; ").append(okHttpVersion).append(')')

            userAgentHeader = buildHeader(USER_AGENT_HEADER, sb.toString())
        }
        return userAgentHeader
    }

    /**
     * Names keep only code points 33 to 126, so a space is encoded as + by URLEncoder and "a b"
     * becomes "a+b". Values also keep space and tab but encode other control characters, DEL and
     * all non-ASCII, so é becomes %C3%A9. Any exception returns the header unchanged.
     */
    private fun buildHeader(name: String, value: String): Header {
        try {
            val encodedNameSb = StringBuilder()
            var i = 0
            while (i < name.length) {
                // Iterating by code point keeps surrogate pairs together, so an emoji is encoded
                // as its four UTF-8 bytes rather than as two separate halves.
                val codePoint = name.codePointAt(i)
                if (codePoint > PRINTABLE_MIN && codePoint < PRINTABLE_MAX) {
                    encodedNameSb.appendCodePoint(codePoint)
                } else {
                    encodedNameSb.append(encodeCodePoint(codePoint))
                }
                i += Character.charCount(codePoint)
            }

            val encodedValueSb = StringBuilder()
            i = 0
            while (i < value.length) {
                val codePoint = value.codePointAt(i)
                if ((codePoint <= CONTROL_MAX && codePoint != TAB_CHAR) || codePoint >= DEL_CHAR) {
                    encodedValueSb.append(encodeCodePoint(codePoint))
                } else {
                    encodedValueSb.appendCodePoint(codePoint)
                }
                i += Character.charCount(codePoint)
            }

            return Header(encodedNameSb.toString(), encodedValueSb.toString())
        } catch (e: Throwable) {

            return Header(name, value)
        }
    }

    /**
     * An encoding failure returns an empty string, which drops that character from the header.
     */
    private fun encodeCodePoint(codePoint: Int): String = try {
        URLEncoder.encode(Character.toChars(codePoint).concatToString(), Charsets.UTF_8.name())
    } catch (e: Throwable) {

        ""
    }
}

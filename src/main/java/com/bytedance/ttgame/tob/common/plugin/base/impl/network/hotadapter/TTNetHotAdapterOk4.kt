/*
 * Decides at runtime whether the network layer needs an OkHttp 4 compatibility adapter and, if so,
 * installs it. The adapter replaces OkHttp3Builder's builder hook with a lambda that sets
 * EventListenerFactoryAdapterOk4 and then passes the builder to whatever hook was already
 * registered. adapterBelow24300IfNeed decides based on local-test mode, the host version range and
 * the detected OkHttp version, which getOkVersion supplies. sendAdapterLog reports each step
 * through ICoreDataService. Each stage is wrapped in runCatching, so failures are logged or
 * dropped rather than thrown.
 */
package com.bytedance.ttgame.tob.common.plugin.base.impl.network.hotadapter

import com.bytedance.frameworks.baselib.network.http.ok3.impl.OkHttp3Builder
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import okhttp3.OkHttpClient
import okhttp3.internal.Version
import org.json.JSONObject

object TTNetHotAdapterOk4 {
    private const val TAG = "TTNetHotAdapterOk4"
    /**
     * Host versions form a half-open range: 21600 is adapted, 24300 is not.
     */
    private const val LOWER_VERSION = 21600
    private const val UPPER_VERSION = 24300

    /**
     * 适配okhttp4
     * osdk版本在[LOWER_VERSION, UPPER_VERSION)之间，且okhttp主版本不小于4或者eventListenerFactory不能invoke(null)时，
     * 通过OkHttp3Builder的hook替换eventListenerFactory，并保留原有的hook
     */
    fun adapterBelow24300IfNeed() {
        // The outer runCatching turns any failure, such as a missing service, into a logged
        // result. A return inside it exits the whole function and skips that final log.
        runCatching {
            if (AppInfoUtil.isLocalTest(ServiceManager.getService(ICoreDataService::class.java).getAppContext())) {
                ALogger.w(TAG, "adapterBelow24300IfNeed, not support local test")
                return
            }
            val osdkVersion: Int = ServiceManager.getService(ICoreDataService::class.java).getHostVersion().second
            if (osdkVersion in LOWER_VERSION until UPPER_VERSION) {
                // 需要适配
            } else {
                ALogger.w(TAG, "adapterBelow24300IfNeed, osdkVersion $osdkVersion not in range [${LOWER_VERSION}, $UPPER_VERSION)")
                return
            }
            val okVersion = getOkVersion()
            // Takes the number before the first dot, so "3.12.1" gives 3. A non-numeric start
            // gives 0, which counts as below 4.
            val majorVersion = okVersion.split(".")[0].toIntOrNull() ?: 0
            // Calls the default listener factory with null. If the factory rejects null, it throws
            // Kotlin's non-null parameter check.
            val canInvokeNullResult = kotlin.runCatching {
                OkHttpClient.Builder().build().eventListenerFactory()?.create(null)
            }
            // Success, a null factory or any other exception all count as being able to take null.
            val canInvokeNull = canInvokeNullResult.exceptionOrNull()
                ?.toString()
                ?.contains("Parameter specified as non-null is null") != true
            // Returns only when both checks pass, so either a 4.x version or a rejected null leads
            // to the adapter.
            if (majorVersion < 4 && canInvokeNull) {
                // okhttp版本小于4，并且可以invoke(null)
                ALogger.w(TAG, "adapterBelow24300IfNeed, okVersion $okVersion not larger than 4.x.x and canInvokeNull is $canInvokeNull")
                return
            }

            ALogger.w(TAG, "adapterBelow24300IfNeed, will adapter ok4, okVersion $okVersion, canInvokeNull $canInvokeNull")
            // 适配okhttp4
            kotlin.runCatching {
                // Reads the private static field by reflection so the existing hook can be
                // chained. Any failure yields null, and the adapter is still installed.
                OkHttp3Builder::class.java.getDeclaredField("sOkHttpClientBuilderHook").let {
                    it.isAccessible = true
                    it.get(null) as? OkHttp3Builder.IOkHttpClientBuilderHook
                }
            }
                .getOrNull()
                .also {
                    ALogger.w(TAG, "adapterBelow24300IfNeed, originalOkHttpClientBuilderHook $it")
                }
                .let { originalOkHttpClientBuilderHook ->
                    OkHttp3Builder.setOkHttpClientBuilderHook { builder ->
                        try {
                            // Failures here are swallowed so that the original hook below still
                            // runs.
                            builder.eventListenerFactory(EventListenerFactoryAdapterOk4())
                            ALogger.w(TAG, "adapterBelow24300IfNeed, eventListenerFactory success")
                            sendAdapterLog("eventListenerFactory", okVersion, canInvokeNull, canInvokeNullResult.exceptionOrNull())
                        } catch (throwable: Throwable) {
                        }

                        try {
                            // This runs after the factory is set, so a factory set by the original
                            // hook would replace the adapter.
                            originalOkHttpClientBuilderHook?.addBuilderConfig(builder)
                            ALogger.w(TAG, "adapterBelow24300IfNeed, originalOkHttpClientBuilderHook.addBuilderConfig success")
                        } catch (throwable: Throwable) {

                        }
                    }
                    ALogger.w(TAG, "adapterBelow24300IfNeed, setOkHttpClientBuilderHook success")
                    sendAdapterLog("setOkHttpClientBuilderHook", okVersion, canInvokeNull, canInvokeNullResult.exceptionOrNull())
                }
        }.let { result ->
            ALogger.w(TAG, "adapterBelow24300IfNeed, result: ${result.isSuccess}", result.exceptionOrNull())
        }
    }

    fun getOkVersion(): String {
        return kotlin.runCatching {
            // Strips the "okhttp/" prefix from the version text. A blank result falls back to a
            // 3.x placeholder.
            Version.userAgent().replace("okhttp/", "").ifBlank {
                "3.0.0.0"
            }
        }.getOrElse {
            kotlin.runCatching {
                Class.forName("okhttp3.internal.Util").getDeclaredField("userAgent").let {
                     it.isAccessible = true
                     it.get(null) as String
                }.replace("okhttp/", "").ifBlank {
                    "4.0.0.0"
                }
            }.getOrElse {
                "4.0.0.1"
            }
        }
    }

    private fun sendAdapterLog(step: String, okVersion: String, canInvokeNull: Boolean, canInvokeNullResult: Throwable?) {
        runCatching {
            // Errors while sending are swallowed, so logging never stops the adapter.
            ServiceManager.getService(ICoreDataService::class.java).sendLog(
                "osdk_ttnet_adapter_ok4",
                JSONObject()
                    .also {
                        it.put("step", step)
                        it.put("ok_version", okVersion)
                        it.put("can_invoke_null", canInvokeNull)
                        // A missing probe exception is sent as the text "null", so the key is
                        // still written.
                        it.put("can_invoke_null_result", canInvokeNullResult?.toString() ?: "null")
                        runCatching {
                            it.put("common_plugin_version", "2.6.1.1")
                        }
                    }
            )
        }
    }

}

/*
 * Reads host-provided settings through the ICoreDataService found in ServiceManager, looking the
 * service up again on every property access rather than caching it. Each getter catches Throwable
 * around its call, so a missing service (the !! throws) or a host build that lacks the member
 * gives a fixed default instead of an error. Most fallbacks are logged through logMissingMethod,
 * but isCloudGameValue derives its fallback from isRunningCloud instead.
 */
package jaldalix.common.plugin

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

object HostAdapterUtils {
    private const val TAG = "HostAdapterUtils"

    val osdkPkgType: Int
        get() {
            return try {
                ServiceManager.getService(ICoreDataService::class.java)!!.config.osdkPkgType
            } catch (t: Throwable) {
                logMissingMethod("getOsdkPkgType", "0")
                0
            }

        }

    val env: String
        get() {
            return try {
                ServiceManager.getService(ICoreDataService::class.java)!!.env
            } catch (t: Throwable) {
                logMissingMethod("getEnv", "osdk")
                "osdk"
            }

        }

    val isRunningCloud: Boolean
        get() {
            return try {
                ServiceManager.getService(ICoreDataService::class.java)!!.isRunningCloud()
            } catch (t: Throwable) {
                logMissingMethod("isRunningCloud", "false")
                false
            }

        }

    @get:JvmName("getIsCloudGameValue")
    val isCloudGameValue: Int
        get() {
            return try {
                ServiceManager.getService(ICoreDataService::class.java)!!.isCloudGameValue
            } catch (t: Throwable) {
                // Falls back to the isRunningCloud getter, mapping true to 1 and false to 0. That
                // getter has its own catch, so this fallback does not throw.
                if (isRunningCloud) 1 else 0
            }

        }

    val isOmnichannel: Boolean
        get() {
            return try {
                ServiceManager.getService(ICoreDataService::class.java)!!.isOmnichannel()
            } catch (t: Throwable) {
                logMissingMethod("isOmnichannel", "false")
                false
            }

        }

    val isDouyinChannel: Boolean
        get() {
            return try {
                // True only for an exact match with one of the three type strings; any other value
                // gives false.
                val osdkType = ServiceManager.getService(ICoreDataService::class.java)!!.osdkType
                "Android_Merge" == osdkType || "Android_GameId" == osdkType || "Android_Official" == osdkType
            } catch (t: Throwable) {
                // The fallback here is true, unlike the other Boolean getters, which fall back to
                // false.
                logMissingMethod("isDouyinChannel", "true")
                true
            }

        }

    val dygameChannel: String
        get() {
            return try {
                ServiceManager.getService(ICoreDataService::class.java)!!.dygameChannel
            } catch (t: Throwable) {
                logMissingMethod("getDygameChannel", "osdk")
                "osdk"
            }

        }

    private fun logMissingMethod(method: String, defaultValue: String) {
        ALogger.d(TAG, "call $method, but host has not this method, return default value $defaultValue")
    }
}

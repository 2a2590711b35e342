/*
 * Lazily fetches one shared app log service and seeds its headers with the device id.
 */
package jaldalix.common.plugin

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService

internal object AppLogServiceHolder {
    private val appLogServiceLazy = lazy(AppLogServiceProvider)

    @JvmStatic
    val appLogService: IAppLogService
        get() = appLogServiceLazy.value

    fun init() {
        val headers = hashMapOf<String, Any>()
        // A null device id is sent as an empty string.
        headers["device_id"] = appLogService.did ?: ""
        appLogService.setHeaderInfo(headers)
    }
}

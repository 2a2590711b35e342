/*
 * Holds the switches and lists that control network API logging, read once from the settings entry
 * network_api_sla_config into a lazily built shared instance. If the parser returns null, a
 * default instance with the field initializers below is used instead. Either way, the chosen
 * values are written to the log through toString.
 */
package jaldalix.common.plugin

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser
import com.google.gson.annotations.SerializedName

class NetworkApiSlaConfig {

    /**
     * Entries start with a dot, so they read as domain suffixes; these two defaults are used only
     * when parsing returns null.
     */
    @SerializedName("white_host")
    var whiteHost: List<String> = listOf(".sdk-api.example" , ".short-video.example")

    @SerializedName("white_path")
    var whitePath: List<String> = emptyList()

    /// 是否开启接口埋点
    @SerializedName("app_log_enable")
    var appLogEnable = true

    /// 是否上报成功日志
    @SerializedName("app_log_success")
    var appLogSuccess = true

    /// 是否上报失败日志
    @SerializedName("app_log_fail")
    var appLogFail = true

    /// 成功日志上报采样率
    @SerializedName("app_log_success_sample")
    var appLogSuccessSample = 1

    /// 失败日志上报采样率
    @SerializedName("app_log_fail_sample")
    var appLogFailSample = 1

    /// 成功日志是否上报额外参数
    @SerializedName("app_log_extra")
    var appLogExtra = false

    /// 失败日志是否上报额外参数
    @SerializedName("app_log_extra_fail")
    var appLogExtraFail = true

    @SerializedName("app_log_network_fallback_key")
    var appLogNetworkFallbackKey = listOf("Parameter specified as non-null is null")

    /// app_log_network_fallback_key接口的采样数
    @SerializedName("app_log_network_fallback_count")
    var appLogNetworkFallbackCount = 8
    companion object {
        private const val TAG = "NetworkApiSlaConfig"
        private const val SETTINGS_NAME = "network_api_sla_config"

        /**
         * Built on first access and reused after that; by lazy synchronizes by default, so
         * concurrent first reads get the same object.
         */
        val instance by lazy {
            val config = SettingsJsonParser.parse(NetworkApiSlaConfig::class.java, SETTINGS_NAME) ?: NetworkApiSlaConfig()
            ALogger.i(TAG, config.toString())
            return@lazy config
        }
    }

    /**
     * Names every serialized field so the one log line from instance shows the values in effect; a
     * new field has to be added here by hand.
     */
    override fun toString(): String {
        return "NetworkApiSlaConfig(whiteHost=$whiteHost, whitePath=$whitePath, " +
                "appLogEnable=$appLogEnable, appLogSuccess=$appLogSuccess, appLogFail=$appLogFail, " +
                "appLogSuccessSample=$appLogSuccessSample, appLogFailSample=$appLogFailSample, appLogExtra=$appLogExtra, " +
                "appLogExtraFail=$appLogExtraFail, appLogNetworkFallbackKey=$appLogNetworkFallbackKey, " +
                "appLogNetworkFallbackCount=$appLogNetworkFallbackCount)"
    }
}

/*
 * Builds one shared configuration with two flags from JSON settings. The first call to getInstance
 * runs the lazy block, which first reads data.settings.metasec_config from the core data service's
 * settings response. If that gives null, it asks SettingsJsonParser, and if that also gives null
 * it falls back to defaults. Any throwable also yields defaults.
 */
package jaldalix.common.plugin

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class MetasecConfig {

    companion object {
        private const val TAG = "MetasecConfig"
        private const val SETTINGS_NAME = "metasec_config"//配置名称

        /**
         * Every call returns the same object, so settings that arrive after the first call are not
         * seen.
         */
        fun getInstance(): MetasecConfig {
            return instanceLazy.value
        }

        // Falls back from the early settings response to the cached settings, then to the defaults
        private val instanceLazy = lazy {
            try {
                val result = parseConfigEarly() ?: run {
                    ALogger.d(TAG, "parseConfigEarly result is null")
                    SettingsJsonParser.parse(MetasecConfig::class.java, SETTINGS_NAME)
                }
                val instance = result ?: run {
                    ALogger.d(TAG, "SettingsJsonParser result is null")
                    MetasecConfig()
                }
                ALogger.d(TAG, "getInstance enable: ${instance.metasecEnable}")
                return@lazy instance
            } catch (e: Throwable) {
                // A failure anywhere in the chain, logging included, gives metasecEnable true and
                // initSync chosen by channel.
                return@lazy MetasecConfig()
            }
        }

        private fun parseConfigEarly(): MetasecConfig? {
            try {
                val settingsResponse = ServiceManager.getService(ICoreDataService::class.java).settingsResponse
                if (settingsResponse.isNullOrBlank()) {
                    return null
                }
                // Any missing level of data.settings.metasec_config returns null, so the caller
                // moves on to the cached parser.
                val settingsJsonObject = JSONObject(settingsResponse).optJSONObject("data") ?: return null
                val optionJsonObject = settingsJsonObject.optJSONObject("settings") ?: return null
                val configJsonObject = optionJsonObject.optJSONObject(SETTINGS_NAME) ?: return null
                return Gson().fromJson(configJsonObject.toString(), MetasecConfig::class.java)
            } catch (e: Throwable) {
                // a broken response leaves the other sources to the caller
            }
            return null
        }
    }

    /**
     * If the key is absent the value stays true, because Gson keeps the initializer values of the
     * no-argument constructor.
     */
    @SerializedName("metasec_enable")
    val metasecEnable: Boolean = true

    /**
     * True only when the channel string equals "official".
     */
    @SerializedName("init_sync")
    val initSync: Boolean = HostAdapterUtils.dygameChannel == "official"
}

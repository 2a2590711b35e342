/*
 * Builds a fixed JSON action config that wraps two query filter actions under data, next to a
 * message of success. An encrypt action with priority 100 covers three identity verification paths
 * on any host. An rm action with priority 1002 strips mac_address under the prefix / on any host.
 * If building throws JSONException, a warning is logged and an empty JSONObject is returned
 * instead.
 */
package jaldalix.common.plugin

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import org.json.JSONException
import org.json.JSONObject

object TTNetActionConfig {
    private const val TAG = "TTNetActionConfig"

    fun buildActionConfig(): JSONObject {
        return try {
            JsonBuilder {
                putValue("data", JsonBuilder {
                    putValue(
                        "L0_params",
                        JsonArrayFactory.of("mac_address")
                    )
                    putValue("query_filter_enabled", 1)
                    // The array holds exactly two action objects, encrypt first and rm second, and
                    // each carries its own act_priority.
                    putValue("query_filter_actions", JsonArrayFactory.of(
                        JsonBuilder {
                            putValue("action", "encrypt")
                            putValue("act_priority", 100)
                            putValue("param", JsonBuilder {
                                putValue("host_group", JsonArrayFactory.of("*"))
                                putValue(
                                    "equal_group",
                                    JsonArrayFactory.of(
                                        "/sdk/usdk/identity/verify/v2",
                                        "/osdk/account/identity/verify",
                                        "/osdk/account/compare_user_identity_info"
                                    )
                                )
                                // Given as the number 1 rather than a boolean, the same as
                                // query_filter_enabled above.
                                putValue("encrypt_body_enabled", 1)
                            })
                        }
                        ,
                        JsonBuilder {
                            putValue("action", "rm")
                            putValue("act_priority", 1002)
                            putValue("param", JsonBuilder {
                                putValue("host_group", JsonArrayFactory.of("*"))
                                putValue("prefix_group", JsonArrayFactory.of("/"))
                                putValue("remove_list", JsonArrayFactory.of("mac_address"))
                            })
                        }
                    ))

                })
                putValue("message", "success")
            }
        } catch (e: JSONException) {
            ALogger.w(TAG, "read TTNet Action Config Wrong!!!")
            JSONObject()
        }
    }
}

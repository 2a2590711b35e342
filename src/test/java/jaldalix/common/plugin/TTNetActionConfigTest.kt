/*
 * Pins the whole JSON that TTNetActionConfig.buildActionConfig builds: an encrypt action with
 * priority 100 for three identity paths on any host, with body encryption on, and a removal action
 * with priority 1002 that strips mac_address on every path. The comparison is on toString, so key
 * order must match as well as the values.
 */
package jaldalix.common.plugin

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TTNetActionConfigTest {
    @Test
    fun buildsTheFilterActions() {
        val expected = JSONObject(
            """{"data": {"L0_params": ["mac_address"], "query_filter_enabled": 1, "query_filter_actions": [
              {"action": "encrypt", "act_priority": 100, "param": {"host_group": ["*"], "equal_group": [
                "/sdk/usdk/identity/verify/v2", "/osdk/account/identity/verify",
                "/osdk/account/compare_user_identity_info"], "encrypt_body_enabled": 1}},
              {"action": "rm", "act_priority": 1002, "param": {"host_group": ["*"], "prefix_group": ["/"],
                "remove_list": ["mac_address"]}}]},
              "message": "success"}"""
        )
        assertEquals(expected.toString(), TTNetActionConfig.buildActionConfig().toString())
    }
}

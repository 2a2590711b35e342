/*
 * Checks in one pass that SecurityClient hands its SecurityConfig and session calls to the engine:
 * builder values appear at fixed indices of the kept config, each session setter is recorded under
 * its own code, and the signing calls answer the expected header names. Values are read back
 * through awoa.kept with the handle for the session's id.
 */
package jaldalix.common.plugin

import com.bytedance.mobsec.matrix.awoa
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SecurityClientTest {

    @Test
    fun configSessionAndVersionReachTheEngine() {
        val config = SecurityConfig.Builder("session-sdk", "app-key", "license").setConnectTimeout(1).setMethod("ch")
            .addHeaderPair("h", "v").setQueryParams(mapOf("p" to "q")).buildConfig()
        assertTrue(SecurityClient.initialize(RuntimeEnvironment.getApplication(), config))
        // An id that was never initialised answers null rather than throwing.
        assertNull(SecurityClient.getSession("no-such-sdk"))
        assertEquals(awoa.VERSION, SecurityClient.getVersion())

        val handle = awoa.a(0x4000002, 0, 0L, "session-sdk", null) as Long
        val sent = JSONArray(awoa.kept(handle, 0x4000001)[1] as String)
        // Indices 1, 2, 3 and 5 hold the second, first and third builder arguments and the
        // setMethod value.
        assertEquals(listOf("app-key", "session-sdk", "license", "ch"), listOf(1, 2, 3, 5).map { sent.getString(it) })
        // Query params sit at 13 and header pairs at 14, each pair written as a two-element array.
        assertEquals("""[["p","q"],["h","v"]]""", JSONArray(listOf(sent.get(13), sent.get(14))).toString())

        val session = SecurityClient.getSession("session-sdk")!!
        session.recordEvent("e")
        session.setAppVersion("v")
        session.setUserId("u")
        session.setChannel("c")
        session.setDeviceId("d")
        session.stopTracking(7)
        // The five setters are recorded, in call order, under five consecutive codes at element 1.
        assertEquals(listOf("e", "v", "u", "c", "d"), (0x2000001..0x2000005).map { awoa.kept(handle, it)[1] })
        assertEquals(7, awoa.kept(handle, 0x2000009)[0])
        assertTrue(session.token.isNotEmpty())

        val signed = session.signRequest("https://a.test/", byteArrayOf(1))
        assertEquals(setOf("X-Stub-Sign"), signed.keys)
        // The signature depends on the body: the same URL with another byte gives a different map.
        assertNotEquals(signed, session.signRequest("https://a.test/", byteArrayOf(2)))
        assertEquals(setOf("X-Stub-Url-Sign"), session.fetchTokens("https://a.test/", 3).keys)
        assertEquals(setOf("X-Stub-Params-Sign"), session.queryParams("GET", 5, mapOf("k" to "v")).keys)
    }
}

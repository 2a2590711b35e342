/*
 * Handlers live in a copy-on-write list, so registering from one thread while another builds a URL
 * cannot break the iteration; the build sees a snapshot. Both builders merge through collectParams
 * and differ only in output: a whole URL or a bare query.
 */
package jaldalix.common.plugin

import android.net.Uri
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the host's common-params handlers and adds their params (and the caller's sdk params) to
 * URLs. Behind PluginNetUtils.
 */
object CommonParamsHelper {

    private val handlers = CopyOnWriteArrayList<IPluginContext.NetUtils.ICommonParamsHandler>()

    fun addCommonParamsHandler(handler: IPluginContext.NetUtils.ICommonParamsHandler) {
        handlers.add(handler)
    }

    /**
     * Adds [sdkParams], then every handler's params, to the query of [url]. A key the URL already
     * has keeps its value, and among the added params the first one given for a key wins. Values
     * are URL-encoded; the fragment stays at the end. [isApi] changes nothing here.
     */
    fun addCommonParams(url: String, isApi: Boolean, sdkParams: Map<String, String>?): String {
        val uri = Uri.parse(url)
        val existing = uri.queryParameterNames
        // Example: "a?x=1" with sdkParams {x=2, y=3} and one handler giving {y=4, z=5} adds y=3
        // and z=5.
        val added = collectParams(sdkParams).filterKeys { it !in existing }
        if (added.isEmpty()) {
            // With nothing new, the input string comes back untouched, not re-serialised.
            return url
        }
        val builder = uri.buildUpon()
        added.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder.build().toString()
    }

    /**
     * The handlers' params as one encoded query string, `k=v&k2=v2`; empty when there are none.
     */
    fun getCustomParams(): String {
        val builder = Uri.Builder()
        collectParams(null).forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        // A null encodedQuery, when no params exist, becomes the empty string.
        return builder.build().encodedQuery ?: ""
    }

    private fun collectParams(sdkParams: Map<String, String>?): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        // putIfAbsent makes sources earlier in this order win: sdk params, then handlers in
        // registration order.
        sdkParams?.forEach { (key, value) -> params.putIfAbsent(key, value) }
        handlers.forEach { handler ->
            handler.getCommonParams().forEach { (key, value) -> params.putIfAbsent(key, value) }
        }
        return params
    }
}

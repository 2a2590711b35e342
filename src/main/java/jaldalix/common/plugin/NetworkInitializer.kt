/*
 * Both methods ignore their context and make one call each; whether anything gets installed is
 * decided inside those calls.
 */
package jaldalix.common.plugin

import android.content.Context
import com.bytedance.ttgame.tob.common.plugin.base.impl.network.hotadapter.TTNetHotAdapterOk4

/**
 * The plug-in's own network steps, run by RealChannel: the OkHttp adaptation at prepare, and the
 * header-encoding interceptor at init (only when the host did not initialise the network itself).
 */
object NetworkInitializer {

    fun prepare(context: Context) {
        TTNetHotAdapterOk4.adapterBelow24300IfNeed()
    }

    fun init(context: Context) {
        HeaderEncodeInterceptor.addInterceptorIfNeeded()
    }
}

/*
 * Its single step passes the given context straight to the manager's init call, answering nothing.
 */
package jaldalix.common.plugin

import android.content.Context

/**
 * Set-up that needs the context, run by RealChannel.init before the interceptor chain: starts the
 * security SDK.
 */
object ContextInitializer {

    fun init(context: Context) {
        MetasecManager.init(context)
    }
}

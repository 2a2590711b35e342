/*
 * Its single step starts AppLogServiceHolder, taking no arguments and answering nothing.
 */
package jaldalix.common.plugin

/**
 * Set-up that needs no context, run by RealChannel.init before the interceptor chain.
 */
object CommonInitializer {

    fun init() {
        AppLogServiceHolder.init()
    }
}

// Stand-in for the host's init interceptor interface (host SDK, base.api.core).
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface InitInterceptor {
    /** Calls back (true, null) to go on, or (false, message) to stop the chain. */
    void intercept(Activity activity, Function2<Boolean, String, Unit> callback);
}

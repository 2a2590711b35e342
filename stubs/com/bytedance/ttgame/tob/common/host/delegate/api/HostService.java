// Stand-in for the host's delegate service interface (host SDK, delegate.api).
package com.bytedance.ttgame.tob.common.host.delegate.api;

import com.bytedance.ttgame.tob.common.host.delegate.api.delegate.AppLogDelegate;
import com.bytedance.ttgame.tob.common.host.delegate.api.delegate.TTNetDelegate;

public interface HostService {
    /** Null when the host has no network delegate. */
    TTNetDelegate getTTNetDelegate();

    boolean isHostToB();

    AppLogDelegate getAppLogDelegate();
}

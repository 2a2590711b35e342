// Stand-in host's delegate service (the host's HostService implementation): plain values a run may set.
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.applog.AppLog;
import com.bytedance.ttgame.tob.common.host.delegate.api.HostService;
import com.bytedance.ttgame.tob.common.host.delegate.api.delegate.AppLogDelegate;
import com.bytedance.ttgame.tob.common.host.delegate.api.delegate.TTNetDelegate;

public class DefaultHostService implements HostService {
    private volatile TTNetDelegate ttNetDelegate;
    private volatile boolean hostToB = true;

    /** Null (the host has no network delegate) until a run sets one. */
    @Override
    public TTNetDelegate getTTNetDelegate() {
        return ttNetDelegate;
    }

    public void setTTNetDelegate(TTNetDelegate ttNetDelegate) {
        this.ttNetDelegate = ttNetDelegate;
    }

    @Override
    public boolean isHostToB() {
        return hostToB;
    }

    public void setHostToB(boolean hostToB) {
        this.hostToB = hostToB;
    }

    @Override
    public AppLogDelegate getAppLogDelegate() {
        return AppLog::getInitConfig;
    }
}

// Stand-in for the host's AppLog delegate returned by HostService.getAppLogDelegate() (host SDK; the type's name is inferred).
package com.bytedance.ttgame.tob.common.host.delegate.api.delegate;

import com.bytedance.applog.InitConfig;

public interface AppLogDelegate {
    InitConfig getInitConfig();
}

// Stand-in for the host's AppLog service interface (host SDK, base.api.applog).
package com.bytedance.ttgame.tob.common.host.base.api.applog;

import java.util.Map;

public interface IAppLogService {
    String getDid();

    String getIid();

    void setHeaderInfo(Map<String, ?> headers);
}

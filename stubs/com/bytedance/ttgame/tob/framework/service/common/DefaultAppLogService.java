// Stand-in host's AppLog service (the host's IAppLogService implementation): ids a run may set, header calls recorded.
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultAppLogService implements IAppLogService {
    /** Each map given to setHeaderInfo, in order. */
    public final List<Map<String, ?>> headerInfos = new CopyOnWriteArrayList<>();

    private volatile String did;
    private volatile String iid;

    /** Null until a run sets it. */
    @Override
    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /** Null until a run sets it. */
    @Override
    public String getIid() {
        return iid;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    @Override
    public void setHeaderInfo(Map<String, ?> headers) {
        headerInfos.add(headers);
    }
}

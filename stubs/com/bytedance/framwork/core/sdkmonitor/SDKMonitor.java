// Stand-in for the SDK monitor (com.bytedance.framwork.core.sdkmonitor): records every call it gets.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SDKMonitor {
    public final Context context;
    public final String aid;
    public final JSONObject config;
    public final IGetExtendParams extendParams;
    /** Each call as {method name, its arguments...}, in order. */
    public final List<Object[]> calls = new CopyOnWriteArrayList<>();

    public interface IGetExtendParams {
        Map<String, String> getCommonParams();

        String getSessionId();
    }

    SDKMonitor(Context context, String aid, JSONObject config, IGetExtendParams extendParams) {
        this.context = context;
        this.aid = aid;
        this.config = config;
        this.extendParams = extendParams;
    }

    /**
     * Unlike the real monitor, which reports these events to its servers, this stub only appends
     * each call to the calls list.
     */
    public void monitorSLA(long serviceId, long methodId, String eventName, String extraName, String reportType, int reportTypeId, JSONObject extra) {
        calls.add(new Object[]{"monitorSLA", serviceId, methodId, eventName, extraName, reportType, reportTypeId, extra});
    }

    public void monitorApiError(long serviceId, long methodId, String eventName, String extraName, String reportType, int reportTypeId, JSONObject extra) {
        calls.add(new Object[]{"monitorApiError", serviceId, methodId, eventName, extraName, reportType, reportTypeId, extra});
    }

    public void monitorEvent(String eventName, JSONObject first, JSONObject second, JSONObject third) {
        calls.add(new Object[]{"monitorEvent", eventName, first, second, third});
    }
}

// Stand-in for the SDK monitor's set-up (com.bytedance.framwork.core.sdkmonitor): keeps the URLs and one monitor per aid.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SDKMonitorUtils {
    public static final Map<String, List<String>> CONFIG_URLS = new ConcurrentHashMap<>();
    public static final Map<String, List<String>> REPORT_URLS = new ConcurrentHashMap<>();
    private static final Map<String, SDKMonitor> MONITORS = new ConcurrentHashMap<>();

    public static void setConfigUrl(String aid, List<String> urls) {
        CONFIG_URLS.put(aid, urls);
    }

    public static void setDefaultReportUrl(String aid, List<String> urls) {
        REPORT_URLS.put(aid, urls);
    }

    public static void initMonitor(Context context, String aid, JSONObject config, SDKMonitor.IGetExtendParams extendParams) {
        MONITORS.put(aid, new SDKMonitor(context, aid, config, extendParams));
    }

    /** The monitor initMonitor made for this aid, else null. */
    public static SDKMonitor getInstance(String aid) {
        return MONITORS.get(aid);
    }
}

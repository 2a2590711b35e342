/*
 * Adapts EventReporter calls to a monitor built from a JSON config string. isEnabled parses the
 * config, reads an id and an extra parameter, sets config and report URL lists when both are
 * present and non-empty, removes two keys, and initialises the monitor with an
 * ExtendParamsProvider before storing the instance. The three report methods do nothing until
 * isEnabled has returned true, since each returns early while the monitor is null.
 */
package app.device.info;

import android.content.Context;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkMonitorAdapter extends EventReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until isEnabled succeeds; a later failing isEnabled call leaves an earlier instance in
     * place.
     */
    private SDKMonitor monitor;

    @Override
    public final void reportEvent(long duration, long startTime, String eventName, String headerValue, int statusCode) {
        if (PatchProxy.proxy(new Object[]{new Long(duration), new Long(startTime), eventName, headerValue, new Integer(statusCode)}, this, changeQuickRedirect, false, "") != null) {
            return;
        }
        if (monitor == null) return;
        // Successful requests go to monitorSLA, with null in the two slots this adapter does not
        // fill.
        monitor.monitorSLA(duration, startTime, eventName, null, headerValue, statusCode, null);
    }

    @Override
    public final void reportJson(String eventName, JSONObject logExtra, JSONObject rawLogInfo, JSONObject isAd) {
        if (PatchProxy.proxy(new Object[]{eventName, logExtra, rawLogInfo, isAd}, this, changeQuickRedirect, false, "") != null) {
            return;
        }
        if (monitor == null) return;
        // The event is sent only when at least one of the two objects has content; with both empty
        // it is dropped.
        if (logExtra.length() > 0 || rawLogInfo.length() > 0) {
            monitor.monitorEvent(eventName, logExtra, rawLogInfo, isAd);
        }
    }

    @Override
    public final boolean isEnabled(String config) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, "");
        if (result != null) {
            return (Boolean) result.result;
        }
        // Read before parsing and handed to initMonitor later in this method.
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
        JSONObject json = null;
        if (config != null) {
            try {
                json = new JSONObject(config);
            } catch (JSONException e) {
                String decoded = (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
            }
        }
        // A null or unparseable config returns false without touching the monitor.
        if (json == null) return false;
        String monitorAid = null;
        String extraParamValue;
        // A missing or malformed field is skipped and the monitor is initialised with what was read; without an id it is not.
        try {
            monitorAid = json.getString((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
            extraParamValue = json.getString((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
            // The URL lists are optional, but when both arrays exist they must both be non-empty:
            // a config array of one URL with an empty report array returns false before
            // initMonitor, leaving the monitor as it was.
            try {
                List<String> configUrls = new ArrayList<>();
                List<String> reportUrls = new ArrayList<>();

                JSONArray configArray = json.getJSONArray((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
                JSONArray reportArray = json.getJSONArray((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));

                for (int i = 0; i < configArray.length(); i++) {
                    configUrls.add(configArray.getString(i));
                }

                for (int i = 0; i < reportArray.length(); i++) {
                    reportUrls.add(reportArray.getString(i));
                }

                if (configUrls.size() <= 0 || reportUrls.size() <= 0) {
                    return false;
                }

                SDKMonitorUtils.setConfigUrl(monitorAid, configUrls);
                SDKMonitorUtils.setDefaultReportUrl(monitorAid, reportUrls);
            } catch (JSONException urlEx) {

                // A missing array or an element that is not a string skips URL setup but does not
                // stop initialisation.
                String decoded = (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
            }
        } catch (JSONException ex) {
            // When the id read fails, monitorAid stays null and the method returns false below;
            // when only the second read fails, the monitor is initialised with a null extra value.
            extraParamValue = null;
            String decoded = (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
        }
        if (monitorAid == null) return false;

        // These keys are removed from the same object that ExtendParamsProvider receives, so it
        // reads its flag after the removal.
        json.remove((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
        json.remove((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
        SDKMonitorUtils.initMonitor(context, monitorAid, json, new ExtendParamsProvider(json, extraParamValue));
        // The stored instance is fetched by the same id it was initialised with, and from then on
        // the report methods forward to it.
        monitor = SDKMonitorUtils.getInstance(monitorAid);
        return true;
    }

    @Override
    public final void reportFailure(long duration, long startTime, String eventName, String headerValue, int statusCode) {
        if (PatchProxy.proxy(new Object[]{new Long(duration), new Long(startTime), eventName, headerValue, new Integer(statusCode)}, this, changeQuickRedirect, false, "") != null) {
            return;
        }
        if (monitor == null) return;
        // Failed requests go to monitorApiError with the same arguments that reportEvent passes to
        // monitorSLA.
        monitor.monitorApiError(duration, startTime, eventName, null, headerValue, statusCode, null);
    }
}

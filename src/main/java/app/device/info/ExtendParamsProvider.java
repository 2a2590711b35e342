/*
 * Supplies the common parameters that the monitor attaches to its reports: one entry whose value
 * is picked from two runtime strings by a boolean in the options object, and one entry carrying
 * the string given at construction. SdkMonitorAdapter.isEnabled builds it from the same parsed
 * config object that it passes to the monitor.
 */
package app.device.info;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExtendParamsProvider implements SDKMonitor.IGetExtendParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The same object that isEnabled hands to the monitor, after it has removed two keys, so the
     * flag is read from what is left.
     */
    final JSONObject options;
    /**
     * May be null when isEnabled could not read its source field; it is stored as it is.
     */
    final String value;

    ExtendParamsProvider(JSONObject options, String value) {
        this.options = options;
        this.value = value;
    }

    @Override
    public final Map<String, String> getCommonParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "");
        if (result != null) {
            return (Map) result.result;
        }
        Map<String, String> params = new HashMap<>();
        try {
            // If the flag key is missing or not a boolean, the JSONException skips only this
            // entry.
            params.put(
                (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"),
                (String) ZeusTransformUtils.preCheckCast(options.getBoolean((String) ZeusTransformUtils.preCheckCast(awoa.a(
                    0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"))
                    ? awoa.a(0x1000001, 0, 0L, "", new byte[]{})
                    : awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")
            );
        } catch (JSONException ex) {
            String decoded = (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
        }
        // Sits outside the try so this entry is present even when the flag could not be read; its
        // value may be null.
        params.put((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), value);
        return params;
    }

    @Override
    public final String getSessionId() {
        // No session id is supplied to the monitor.
        return null;
    }
}

/*
 * Forwards session values and requests to a native bridge chosen by a handle, and mirrors setter
 * values into a shared BaseConfig. Each call passes its own operation code to awoa.a together with
 * the handle. A handle of -1 turns off every native call: setters still update the config, while
 * the other methods do nothing or return an empty string or map. Arrays coming back from the
 * native side are read pairwise into key-value maps.
 */
package app.device.info;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;

public final class SessionTracker implements MetaSecRegistry.SessionTrackerApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared config that receives each setter's value.
     */
    private final BaseConfig reportConfig;
    /**
     * Bridge handle; -1 means no native calls are made.
     */
    private final long nativeHandle;
    /**
     * Application context passed along with the string-valued native updates.
     */
    private final Context appContext;

    @Override
    public final void setDeviceId(String deviceId) {
        if (PatchProxy.proxy(new Object[]{deviceId}, this, changeQuickRedirect, false, "") != null) {
            return;
        } else {
            // Stored before the handle check, so the config keeps the value even without a bridge.
            reportConfig.deviceId = deviceId;
            long j = this.nativeHandle;
            if (j != -1) {
                awoa.a(33554437, 0, j, deviceId, this.appContext);
            }
        }
    }

    @Override
    public final void setAppVersion(String appVersion) {
        if (PatchProxy.proxy(new Object[]{appVersion}, this, changeQuickRedirect, false, "") != null) {
            return;
        } else {
            // Same order as setDeviceId: config first, then the native update when a bridge
            // exists.
            reportConfig.appVersion = appVersion;
            long j = this.nativeHandle;

            if (j != -1) {
                awoa.a(33554434, 0, j, appVersion, this.appContext);
            }
        }
    }

    @Override
    public final void setUserId(String userIdentifier) {
        if (PatchProxy.proxy(new Object[]{userIdentifier}, this, changeQuickRedirect, false, "") != null) {
            return;
        } else {
            // The user identifier reaches the config whether or not the bridge exists.
            reportConfig.userId = userIdentifier;
            long j = this.nativeHandle;
            if (j != -1) {
                awoa.a(33554435, 0, j, userIdentifier, this.appContext);
            }
        }
    }

    @Override
    public final void setChannel(String channelIdentifier) {
        if (PatchProxy.proxy(new Object[]{channelIdentifier}, this, changeQuickRedirect, false, "") != null) {
            return;
        } else {
            // Updated in the config ahead of the optional native call.
            reportConfig.channel = channelIdentifier;
            long j = this.nativeHandle;
            if (j != -1) {
                awoa.a(33554436, 0, j, channelIdentifier, this.appContext);
            }
        }
    }

    @Override
    public final void stopTracking(int requestId) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestId)}, this, changeQuickRedirect, false, "") != null) {
            return;
        } else {
            long j = this.nativeHandle;
            if (j != -1) {
                // The request id goes in the integer slot; no string or context is sent.
                awoa.a(33554441, requestId, j, null, null);
            }
        }
    }

    @Override
    public final void recordEvent(String eventData) {
        if (PatchProxy.proxy(new Object[]{eventData}, this, changeQuickRedirect, false, "") != null) {
            return;
        } else if (this.nativeHandle != -1 && !TextUtils.isEmpty(eventData)) {

            awoa.a(33554433, 0, this.nativeHandle, eventData, this.appContext);
        }
    }

    @Override
    public final String getToken() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        } else if (this.nativeHandle != -1) {
            return (String) ZeusTransformUtils.preCheckCast(awoa.a(33554439, 0, this.nativeHandle, null, null), String.class, "jaldalix.plugin.common");
        } else {
            // An empty string, not null, means there is no bridge.
            return "";
        }
    }

    // The native side answers with a flat array of alternating keys and values.
    @Override
    public final Map<String, String> fetchTokens(String distributeUrl, int topicErrorCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{distributeUrl, new Integer(topicErrorCode)}, this, changeQuickRedirect, false, "");
        if (proxyResult != null) {
            return (Map) proxyResult.result;
        } else if (this.nativeHandle != -1) {
            HashMap hashMap = new HashMap();

            // A null or empty URL gives an immutable empty map, while a non-empty URL always gives
            // a new HashMap, even with no pairs.
            if (distributeUrl != null && distributeUrl.length() != 0) {
                String[] arr = (String[]) awoa.a(33554442, topicErrorCode, this.nativeHandle, distributeUrl, null);
                // The instanceof test also rejects a null answer.
                if (arr instanceof String[]) {
                    int len = arr.length;
                    // An odd-length answer is ignored entirely; for example ["a","1","b",null]
                    // yields {a=1}.
                    if (len % 2 == 0) {
                        int i5 = 0;
                        while (i5 < len) {
                            int i6 = i5 + 1;
                            String key = arr[i5];
                            i5 = i6 + 1;
                            String val = arr[i6];
                            // Pairs with a null side are skipped; a repeated key keeps its last
                            // value.
                            if (key != null && val != null) {
                                hashMap.put(key, val);
                            }
                        }
                    }
                }
                return hashMap;
            }
            return Collections.emptyMap();
        }
        return Collections.emptyMap();
    }

    @Override
    public final Map<String, String> signRequest(String url, byte[] body) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, body}, this, changeQuickRedirect, false, "");

        if (proxyResult != null) {
            return (Map) proxyResult.result;
        } else {
            HashMap hashMap = new HashMap();
            // Every unpatched path returns a mutable HashMap, empty when there is no bridge or
            // URL.
            if (this.nativeHandle != -1 && url != null && url.length() != 0) {
                String[] arr = (String[]) awoa.a(33554438, 0, this.nativeHandle, url, body);
                // A null or odd-length answer leaves the map empty; ["k","v"] yields {k=v}.
                if (arr != null && arr.length % 2 == 0) {
                    int i = 0;
                    while (i < arr.length) {
                        int i3 = i + 1;
                        String key = arr[i];
                        i = i3 + 1;
                        String val = arr[i3];
                        if (key != null && val != null) {
                            hashMap.put(key, val);
                        }
                    }
                }
            }

            return hashMap;
        }
    }

    // Non-empty entries are passed to the native side as a flat JSON array of keys and values.
    @Override
    public final Map<String, String> queryParams(String method, int timestamp, Map<String, String> params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{method, new Integer(timestamp), params}, this, changeQuickRedirect, false, "");
        if (proxyResult != null) {
            return (Map) proxyResult.result;
        } else {
            Map rawParams = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.common");
            if (this.nativeHandle != -1) {
                String encoded = "";
                // Null or empty params are sent as an empty string rather than "[]".
                if (rawParams != null && rawParams.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (Object o : rawParams.entrySet()) {
                        Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(o, Map.Entry.class, "jaldalix.plugin.common");
                        // Entries with an empty key or value are left out; {a=1, b=""} is sent as
                        // ["a","1"].
                        if (!TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(entry.getKey(), CharSequence.class, "jaldalix.plugin.common")) && !TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(entry.getValue(), CharSequence.class, "jaldalix.plugin.common"))) {
                            jsonArray.put(entry.getKey());
                            jsonArray.put(entry.getValue());
                        }
                    }
                    encoded = jsonArray.toString();
                }
                // The integer timestamp travels in the int slot and the method name in the string
                // slot.
                Object response = awoa.a(33554440, timestamp, this.nativeHandle, method, encoded);
                if (response instanceof Object[]) {
                    Object[] arr = (Object[]) response;
                    // Only the first two elements are used, giving a one-entry map; a shorter
                    // answer or a null element gives an empty map.
                    if (arr.length >= 2 && arr[0] != null && arr[1] != null) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put(arr[0].toString(), arr[1].toString());
                        return hashMap;
                    }
                }
            }
            return Collections.emptyMap();
        }
    }

    SessionTracker(BaseConfig task, Context context, long bridgeHandle) {
        Context tempContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        // A null context fails here with a NullPointerException carrying this message.
        Objects.requireNonNull(tempContext, "context could not be null");
        this.reportConfig = task;
        // Keeps the application context so the tracker does not hold the caller's context.
        this.appContext = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(tempContext.getApplicationContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common"), "jaldalix.plugin.common");
        this.nativeHandle = bridgeHandle;
    }

}

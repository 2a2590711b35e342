/*
 * Installs a NetworkParams callback that adds security-factor entries to matching requests. For
 * those URLs it passes the request headers and the handle from queryLong to awoa.a, and returns
 * the key/value pairs that call produces. queryLong stores the handle and installs the callback,
 * and each later request runs through it. finalize passes the handle to awoa.a under two codes and
 * then sets it to -1. A request that is skipped receives an empty map rather than null.
 */
package app.device.info;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SecurityFactorInjector extends LongQueryHandler {

    private long handle;

    @Override
    public final Object queryLong(final long handle) {
        this.handle = handle;

        NetworkParams.AddSecurityFactorProcessCallback callback = new NetworkParams.AddSecurityFactorProcessCallback() {
            @Override
            public Map<String, String> onCallToAddSecurityFactor(String url, Map<String, List<String>> headers) {
                Map<String, String> finalFactor = new HashMap<>();
                Map<String, List<String>> wrappedHeaders = (Map<String, List<String>>) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "jaldalix.plugin.common");

                // A null URL or null headers short-circuit to the empty map, so nothing is added
                // to the request.
                if (url == null || wrappedHeaders == null) {
                    return finalFactor;
                }
                // The URL tests below use a lower-cased copy, while the original url is what gets
                // passed on to awoa.a.
                String lowerUrl = url.toLowerCase();

                // Only URLs containing at least one of three strings from awoa.a are processed;
                // any other URL returns the empty map before the call is counted.
                if (!lowerUrl.contains((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"))
                        && !lowerUrl.contains((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"))
                        && !lowerUrl.contains((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"))) {
                    return finalFactor;
                }
                // The counter is reached only after the URL filter passes, so it counts processed
                // requests alone.
                CallerTraceRecorder.getInstance().countCall();

                final List<String> keyValues = new ArrayList<>();
                // Headers are flattened into an alternating key, value list using only the first
                // value of each header. For example, {A=[x, y], B=[]} becomes [A, x], because B
                // has no value.
                for (Map.Entry<String, List<String>> entry : wrappedHeaders.entrySet()) {
                    String key = (String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class, "jaldalix.plugin.common");
                    String value = null;
                    if (entry.getValue() != null && ((List) ZeusTransformUtils.preCheckCast(entry.getValue(), List.class, "jaldalix.plugin.common")).size() > 0) {
                        value = (String) ZeusTransformUtils.preCheckCast(((List) ZeusTransformUtils.preCheckCast(entry.getValue(), List.class, "jaldalix.plugin.common")).get(0), String.class, "jaldalix.plugin.common");
                    }
                    if (key == null || value == null) {
                        continue;
                    }

                    keyValues.add(key);
                    keyValues.add(value);
                }

                String[] securityFactor = null;
                // The first matching prefix chooses the path. The first passes the url as its own
                // argument with code 50331649. The second appends a label and the url to the pairs
                // and uses code 100663297 with no separate URL. A URL matching neither prefix gets
                // the empty map.
                if (lowerUrl.startsWith((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"))) {
                    securityFactor = (String[]) com.bytedance.mobsec.matrix.awoa.a(50331649, 0, SecurityFactorInjector.this.handle, url, keyValues.toArray(new String[0]));
                } else if (lowerUrl.startsWith((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"))) {
                    keyValues.add((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
                    keyValues.add(url);
                    securityFactor = (String[]) com.bytedance.mobsec.matrix.awoa.a(100663297, 0, SecurityFactorInjector.this.handle, null, keyValues.toArray(new String[0]));
                }

                // The result is read as alternating keys and values, so [k1, v1, k2, v2] becomes
                // {k1=v1, k2=v2}; a repeated key keeps its last value.
                if (securityFactor != null) {
                    Map<String,String> map = new HashMap<>();
                    for(int i = 0; i < securityFactor.length ;i += 2){
                        map.put(securityFactor[i], securityFactor[i+1]);
                    }

                    return map;
                }

                return finalFactor;
            }
        };

        synchronized (this) {
            NetworkParams.setAddSecurityFactorProcessCallback(callback);
        }

        return true;
    }

    @Override
    public final void finalize() throws Throwable {
        // The stored handle is passed to awoa.a under both codes before the field is overwritten
        // with -1.
        com.bytedance.mobsec.matrix.awoa.a(50331650, 0, handle, null, null);
        com.bytedance.mobsec.matrix.awoa.a(100663298, 0, handle, null, null);
        handle = -1;
        super.finalize();
    }
}

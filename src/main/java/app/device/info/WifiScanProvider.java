/*
 * Collects nearby Wi-Fi access points when PermissionChecker.hasPermissions() passes: a
 * WifiManager method found by reflection supplies the scan list, SignalComparator sorts it in
 * place, and the leading entries go through TextSanitizer into JSON objects. A null context, an
 * empty list, a failed permission check and any caught exception all end in an empty JSON array
 * string, via array.toString() or the "[]" literal.
 */
package app.device.info;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WifiScanProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns up to ten scan results, strongest signal first, as a JSON array holding each SSID and BSSID.
     */
    public static String getWifiScanJson(Context context) {
        String json;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "");
        if (result != null) {
            return (String) result.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        JSONArray array = new JSONArray();
        if (wrappedContext == null) {
            return array.toString();
        }
        try {
            if (!PermissionChecker.hasPermissions()) {
                json = null;
            } else {
                WifiManager wifiManager = (WifiManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.WIFI_SERVICE), WifiManager.class, "jaldalix.plugin.common");
                // getDeclaredMethod searches only the runtime class of wifiManager, not its
                // superclasses, and throws when no such method exists; the outer catch turns that
                // into "[]".
                Method method = wifiManager.getClass().getDeclaredMethod(new String(HexUtils.hexToBytes("")));
                List<ScanResult> list = method != null ? (List) ZeusTransformUtils.preCheckCast(method.invoke(wifiManager), List.class, "jaldalix.plugin.common") : null;
                if (list == null || list.size() <= 0) {
                    return array.toString();
                }
                // Sorting modifies the returned list itself; a list that rejects changes throws
                // and the result becomes "[]".
                Collections.sort(list, new SignalComparator());
                // Index i counts list positions, so an entry dropped by a JSONException still uses
                // one of the ten slots.
                for (int i = 0; i < list.size() && i < 10; i++) {
                    JSONObject entry = new JSONObject();
                    try {
                        entry.put("ss", TextSanitizer.sanitize(((ScanResult) ZeusTransformUtils.preCheckCast(list.get(i), ScanResult.class, "jaldalix.plugin.common")).SSID));
                        entry.put("", TextSanitizer.sanitize(((ScanResult) ZeusTransformUtils.preCheckCast(list.get(i), ScanResult.class, "jaldalix.plugin.common")).BSSID));
                        array.put(entry);
                    } catch (JSONException ignored) {
                    }
                }
                json = array.toString();
            }
        } catch (Throwable ignored) {
            json = null;
        }
        // A null json here means the permission check failed or an exception was caught.
        return json == null ? "[]" : json.trim();
    }

    /**
     * compare casts both arguments to ScanResult, so sorting a list holding anything else throws.
     */
    public static final class SignalComparator implements Comparator<Object> {
        public static ChangeQuickRedirect changeQuickRedirect;

        SignalComparator() {
        }

        /**
         * Sorts scan results ascending by absolute signal-strength value (stronger signal = smaller distance from zero).
         */
        @Override
        public final int compare(Object first, Object second) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, "");
            if (result != null) {
                return (Integer) result.result;
            }
            int firstLevel = Math.abs(((ScanResult) ZeusTransformUtils.preCheckCast(first, ScanResult.class, "jaldalix.plugin.common")).level);
            int secondLevel = Math.abs(((ScanResult) ZeusTransformUtils.preCheckCast(second, ScanResult.class, "jaldalix.plugin.common")).level);
            // Levels -40 and -75 give 40 and 75, returning -1, so -40 comes first; ties return 0
            // and the stable Collections.sort keeps their scan order.
            if (firstLevel > secondLevel) {
                return 1;
            }
            return firstLevel == secondLevel ? 0 : -1;
        }
    }
}

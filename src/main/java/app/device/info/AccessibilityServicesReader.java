/*
 * Builds a JSON array string that describes the accessibility services reported by the
 * AccessibilityManager, which is reached by reflection. invokeDefault takes the shared context
 * from ContextHolder and looks up the manager. It then calls a declared no-argument method on the
 * manager, whose name comes from awoa.a, and turns each returned AccessibilityServiceInfo into a
 * JSON object holding its eventTypes and getId values. Failures in the reflective call, or in
 * building any single entry, are swallowed, so the array ends up shorter or empty instead of an
 * exception reaching the caller.
 */
package app.device.info;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccessibilityServicesReader extends Dispatcher.Handler {

    public static ChangeQuickRedirect changeQuickRedirect;

    AccessibilityServicesReader() {
    }

    @Override
    public final Object invokeDefault(int i, long j, String str, Object obj) {
        // When PatchProxy returns a result, that result replaces this whole method body; otherwise
        // the default path below runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i), Long.valueOf(j), str, obj}, this, changeQuickRedirect, false, "");
        if (proxy != null) {
            return proxy.result;
        }
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
        JSONArray jSONArray = new JSONArray();
        AccessibilityManager accessibilityManager = (AccessibilityManager) ZeusTransformUtils.preCheckCast(context.getSystemService((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")), AccessibilityManager.class, "jaldalix.plugin.common");
        // A null manager skips straight to returning the empty array, "[]".
        if (accessibilityManager != null) {
            Class<?> cls = accessibilityManager.getClass();
            List list = null;
            try {
                // getDeclaredMethod finds only methods declared on the runtime class itself, not
                // inherited ones. If the name is absent it throws, the catch swallows that, and
                // list stays null.
                Method declaredMethod = cls.getDeclaredMethod((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
                if (declaredMethod != null) {
                    list = (List) ZeusTransformUtils.preCheckCast(declaredMethod.invoke(accessibilityManager), List.class, "jaldalix.plugin.common");
                }
            } catch (Throwable unused) {
            }
            // A null or empty list also ends with "[]".
            if (list != null && list.size() != 0) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    AccessibilityServiceInfo accessibilityServiceInfo = (AccessibilityServiceInfo) ZeusTransformUtils.preCheckCast(it.next(), AccessibilityServiceInfo.class, "jaldalix.plugin.common");
                    JSONObject jSONObject = new JSONObject();
                    try {
                        // Both keys come from awoa.a. An entry is appended only if both puts
                        // succeed, and a failing entry is skipped without stopping the loop.
                        jSONObject.put((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), accessibilityServiceInfo.eventTypes);
                        jSONObject.put((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), accessibilityServiceInfo.getId());
                        jSONArray.put(jSONObject);
                    } catch (Throwable unused2) {
                    }
                }
            }
        }
        return jSONArray.toString();
    }
}

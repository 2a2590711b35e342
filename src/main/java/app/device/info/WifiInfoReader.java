/*
 * Returns an integer read from the current WifiInfo as trimmed text, or a fallback string from
 * awoa.a. invokeDefault goes ahead only when AppVersionHelper reports a current activity and
 * PermissionChecker.hasPermissions passes. It then gets the system service named by awoa.a as a
 * WifiManager, takes getConnectionInfo, and invokes a declared method whose name is hex-decoded
 * through HexUtils. Any failure on that path leads to a fallback string.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Method;

public final class WifiInfoReader extends Dispatcher.Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    WifiInfoReader() {
    }

    @Override 
    public final Object invokeDefault(int i, long j, String str, Object obj) {
        // When PatchProxy returns a result, that result replaces the method body; otherwise the
        // default path below runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i), Long.valueOf(j), str, obj}, this, changeQuickRedirect, false, "");
        if (proxy != null) {
            return proxy.result;
        }
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
        Activity activity = null;
        try {
            // An exception from getCurrentActivity is swallowed and treated as having no activity.
            activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AppVersionHelper.getCurrentActivity(), "jaldalix.plugin.common"), Activity.class, "jaldalix.plugin.common");
        } catch (Throwable unused) {
        }
        // read only while an activity is available
        if (activity != null) {
            String str2 = null;
            try {
                if (PermissionChecker.hasPermissions()) {
                    WifiInfo connectionInfo = ((WifiManager) ZeusTransformUtils.preCheckCast(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common")).getSystemService((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")), WifiManager.class, "jaldalix.plugin.common")).getConnectionInfo();
                    // The method name is decoded from hex text through HexUtils.hexToBytes, with
                    // the platform charset, before the lookup.
                    Method method = connectionInfo.getClass().getDeclaredMethod(new String(HexUtils.hexToBytes((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"))));
                    // Needed so that a non-public declared method can be invoked.
                    method.setAccessible(true);
                    // The boxed Integer becomes decimal text; for example, 7 gives "7".
                    str2 = Integer.toString(((Integer) ZeusTransformUtils.preCheckCast(method.invoke(connectionInfo), Integer.class, "jaldalix.plugin.common")).intValue());
                }
            } catch (Throwable unused2) {
            }
            // A null or empty value, whether from a denied permission or any failure above,
            // returns the fallback from awoa.a.
            return TextUtils.isEmpty(str2) ? (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common") : str2.trim();
        }
        // With no activity the method returns a fallback string without touching the wifi service.
        return (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
    }
}

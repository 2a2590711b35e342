package app.device.info;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class ClassChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static boolean areClassesPresent(String... strArr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{strArr}, null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        boolean z = true;
        for (String str : strArr) {
            boolean z2 = false;
            try {
                ZeusTransformUtils.forName(str, "jaldalix.plugin.common");
                z2 = true;
            } catch (Throwable unused) {
            }
            z &= z2;
            if (!z) {
                return false;
            }
        }
        return z;
    }

    public static boolean isSdkMonitorAvailable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        return areClassesPresent((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
    }

    public static boolean isTTNetAvailable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        return areClassesPresent((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
    }
}

/*
 * Checks whether the current process holds given permissions. hasPermissions checks a single
 * permission name taken from awoa.a, while checkPermissions returns true only when every name
 * passed to it is granted for this pid and uid.
 */
package app.device.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class PermissionChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean hasPermissions() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return checkPermissions((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
    }

    public static boolean checkPermissions(String... strArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{strArr}, null, changeQuickRedirect, true, "");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Any exception, including a null context from ContextHolder, is reported as false instead
        // of being thrown.
        try {
            Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
            // An empty array skips the loop and returns true; the first name that is not granted
            // returns false at once.
            for (String str : strArr) {
                if (context.checkPermission(str, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }
}

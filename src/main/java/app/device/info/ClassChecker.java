/*
 * Reports whether named classes can be loaded through ZeusTransformUtils.forName in the plugin's
 * context. Both public checks pass one class name from awoa.a to a shared varargs helper. The
 * helper reports true only when every name resolves. Each method first defers to PatchProxy and
 * returns a patch's result when one is present.
 */
package app.device.info;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class ClassChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tries each name in order and returns false at the first that fails to load. An empty
     * argument list returns true, because the flag starts true and the loop never runs.
     */
    private static boolean areClassesPresent(String... classNames) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{classNames}, null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        boolean allPresent = true;
        for (String className : classNames) {
            boolean present = false;
            try {
                // Any Throwable from loading, errors included, leaves present false.
                ZeusTransformUtils.forName(className, "jaldalix.plugin.common");
                present = true;
            } catch (Throwable unused) {
            }
            allPresent &= present;
            if (!allPresent) {
                return false;
            }
        }
        return allPresent;
    }

    /**
     * True when the single class named by the awoa.a string loads.
     */
    public static boolean isSdkMonitorAvailable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        return areClassesPresent((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
    }

    /**
     * The same single-class check as isSdkMonitorAvailable, with its own class name from awoa.a.
     */
    public static boolean isTTNetAvailable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        return areClassesPresent((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
    }
}

/*
 * Reads a Long by calling a public no-argument method found by reflection, with both the class
 * name and the method name supplied by awoa.a.
 */
package app.device.info;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Method;

public final class ReflectiveLongReader extends Dispatcher.Handler {

    public static ChangeQuickRedirect changeQuickRedirect;

    ReflectiveLongReader() {
    }

    @Override
    public final Object invokeDefault(int i, long j, String str, Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i), Long.valueOf(j), str, obj}, this, changeQuickRedirect, false, "");
        if (proxy != null) {
            return proxy.result;
        }
        Long l = null;
        try {
            // getMethod searches public methods, including inherited ones, and the invoke below
            // passes a null receiver, which succeeds only when the method is static.
            Method method = ZeusTransformUtils.forName((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), "jaldalix.plugin.common").getMethod((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
            if (method != null) {
                l = (Long) ZeusTransformUtils.preCheckCast(method.invoke(null), Long.class, "jaldalix.plugin.common");
            }
        } catch (Throwable unused) {
        }
        // The result is null when the class lookup, the method lookup, the invocation or the cast
        // fails, because each exception is discarded.
        return l;
    }
}

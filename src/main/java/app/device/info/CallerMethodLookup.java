/*
 * Resolves the Method objects behind the caller frames recorded by CallerTraceRecorder.
 * invokeDefault reads the stored Throwable's stack trace and, for frames 1 to 3, loads each
 * frame's class by name. For each of those classes it collects every declared method whose name
 * matches the frame's method name, so all overloads of that name are included. The result is a
 * flat ArrayList of methods, or null when no trace is recorded or the trace has fewer than four
 * frames.
 */
package app.device.info;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class CallerMethodLookup extends Dispatcher.Handler {

    public static ChangeQuickRedirect changeQuickRedirect;

    CallerMethodLookup() {
    }

    @Override 
    public final Object invokeDefault(int i, long j, String str, Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i), Long.valueOf(j), str, obj}, this, changeQuickRedirect, false, "");
        if (proxy != null) {
            return proxy.result;
        }
        Throwable callerTrace = CallerTraceRecorder.getInstance().getCallerTrace();
        if (callerTrace == null) {
            return null;
        }
        StackTraceElement[] stackTrace = callerTrace.getStackTrace();
        // The loop below indexes frames 1 to 3, so at least four elements are required; frame 0 is
        // never examined.
        if (stackTrace.length < 4) {
            return null;
        }
        ArrayList methods = new ArrayList();
        // collect the declared methods matching stack frames 1 to 3
        for (int frame = 1; frame < 4; frame++) {
            // Null frames and frames with an empty class name contribute nothing, but the
            // remaining frames are still scanned.
            if (!(stackTrace[frame] == null || TextUtils.isEmpty(stackTrace[frame].getClassName()))) {
                Class frameClass = ZeusTransformUtils.forName(stackTrace[frame].getClassName(), "jaldalix.plugin.common");
                String methodName = stackTrace[frame].getMethodName();
                ArrayList matching = new ArrayList();
                if (!TextUtils.isEmpty(methodName)) {
                    for (Method method : frameClass.getDeclaredMethods()) {
                        if (method != null && method.getName().equals(methodName)) {
                            matching.add(method);
                        }
                    }
                }
                // Matches are appended in frame order, so a method that appears in two of the
                // frames is added twice.
                methods.addAll(matching);
            }
        }
        return methods;
    }
}

/*
 * A lazily created process-wide singleton that counts countCall invocations and, once past the
 * threshold, captures a Throwable holding the current stack. After capture the count stops
 * changing, so getCallerTrace returns the same trace from then on. Both instance methods
 * synchronize on the instance, keeping count and trace consistent across threads.
 */
package app.device.info;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CallerTraceRecorder {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile CallerTraceRecorder instance = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    private int callCount;
    private Throwable callerTrace;

    private CallerTraceRecorder() {
        this.callCount = 0;
        this.callerTrace = null;
    }

    public static CallerTraceRecorder getInstance() {
        PatchProxyResult robustPatchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "");
        if (robustPatchProxyResult != null) {
            return (CallerTraceRecorder) robustPatchProxyResult.result;
        }
        if (instance == null) {
            synchronized (CallerTraceRecorder.class) {
                if (instance == null) {
                    instance = new CallerTraceRecorder();
                }
            }
        }
        return instance;
    }

    public final synchronized Throwable getCallerTrace() {
        return this.callerTrace;
    }

    public final synchronized void countCall() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "") != null) {
            return;
        }
        if (this.callerTrace == null) {
            // The count is compared before it is incremented.
            if (this.callCount++ >= 30) {
                this.callCount = 0;
                this.callerTrace = new Throwable();
            }
        }
    }
}

package app.device.info;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ErrorTracker {
    private static volatile ErrorTracker instance = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    private int failureCount;
    private Throwable error;

    private ErrorTracker() {
        this.failureCount = 0;
        this.error = null;
    }

    public static ErrorTracker getInstance() {
        PatchProxyResult robustPatchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "");
        if (robustPatchProxyResult != null) {
            return (ErrorTracker) robustPatchProxyResult.result;
        }
        if (instance == null) {
            synchronized (ErrorTracker.class) {
                if (instance == null) {
                    instance = new ErrorTracker();
                }
            }
        }
        return instance;
    }

    public final synchronized Throwable getError() {
        return this.error;
    }

    public final synchronized void countFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "") != null) {
            return;
        }
        if (this.error == null) {
            // The count is compared before it is incremented.
            if (this.failureCount++ >= 30) {
                this.failureCount = 0;
                this.error = new Throwable();
            }
        }
    }
}

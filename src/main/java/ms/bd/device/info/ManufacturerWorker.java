/*
 * Runs on the thread that ManufacturerChecker.runInBackground starts and repeats the manufacturer
 * test there. It uses getManufacturer and the checker's static vendor lookups to decide. On a
 * match it hands the checker's callback to ServiceIdentityQuery or SignatureClient; otherwise it
 * returns without contacting any reader. Every Throwable in the run is swallowed, so a failing
 * reader never reports through the callback from here and the thread simply ends.
 */
package ms.bd.device.info;

import android.content.Context;

import app.device.info.ServiceIdentityQuery;
import app.device.info.SignatureClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class ManufacturerWorker implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the callback field passed to each reader. It is only read after construction.
     */
    final ManufacturerChecker checker;
    final Context context;

    ManufacturerWorker(ManufacturerChecker owner, Context input) {
        Context appContext = (Context) ZeusTransformUtils.wrapperContextForParams(input, Context.class, "jaldalix.plugin.common");
        this.checker = owner;
        this.context = appContext;
    }

    @Override
    public final void run() {
        // A non-null proxy result ends the run before any reader is contacted.
        PatchProxyResult r = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, "");
        if (r != null) {
            return;
        }
        try {
            // If a proxied getManufacturer returns null, toUpperCase throws here and the catch
            // ends the run silently.
            String mf = ManufacturerChecker.getManufacturer(this.checker).toUpperCase();
            if (((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
                // Both of the first two candidates lead to the same ServiceIdentityQuery request
                // with the checker's callback.
                new ServiceIdentityQuery(this.context).queryIdentity(this.checker.callback);
            } else if (((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
                new ServiceIdentityQuery(this.context).queryIdentity(this.checker.callback);
            } else {
                // Neither of the first two candidates matched. The remaining tests choose between
                // a SignatureClient request and returning with no request.
                if (((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
                    new SignatureClient(this.context).requestInfo(this.checker.callback);
                    return;
                } else if (((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
                    new SignatureClient(this.context).requestInfo(this.checker.callback);
                    return;
                } else if (((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())
                        || ((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
                    // Either of these two candidates ends the run without any request.
                    return;
                }
                // The vendor lookups run only here, after the fixed candidates have failed. Each
                // one performs its own reflective call, so both may run.
                if (ManufacturerChecker.isVendorMatch()
                        || ((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
                    return;
                } else if (ManufacturerChecker.isOtherVendor()
                        || ((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
                    // Like the branch above, a match here returns without a request.
                    return;
                } else if (((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
                    new SignatureClient(this.context).requestInfo(this.checker.callback);
                    return;
                } else if (!((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
                    return;
                }
                // Reached only through the fall-through above, so this is the sole request made
                // for that candidate.
                new SignatureClient(this.context).requestInfo(this.checker.callback);
            }
        } catch (Throwable ignored) {
        }
    }
}

/*
 * Chooses how to fetch a device identity string by comparing the upper-cased Build.MANUFACTURER
 * against strings returned by awoa.a. Depending on the match, dispatch reads a value synchronously
 * through ProviderReader or a reflective static call, or hands the callback to
 * ServiceIdentityQuery. Other matches start a ManufacturerWorker thread that repeats the test off
 * the caller's thread. Unless proxied, dispatch ends by passing its own synchronous result to the
 * callback, so on the asynchronous branches the callback first receives null. Every method first
 * offers its arguments to PatchProxy and returns the proxied result instead of running its body
 * when that result is non-null.
 */
package ms.bd.device.info;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.device.info.ProviderReader;
import app.device.info.ServiceIdentityQuery;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class ManufacturerChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the identity string. From dispatch itself this is null whenever no synchronous
     * reader assigned a value.
     */
    public interface Callback {
        void onResult(String value);
    }

    /**
     * Set once in the constructor and read by ManufacturerWorker on its own thread, so onResult
     * may run on a thread other than the caller's.
     */
    final Callback callback;

    public ManufacturerChecker(Callback listener) {
        this.callback = (Callback) ZeusTransformUtils.wrapperContextForParams(listener, Callback.class, "jaldalix.plugin.common");
    }

    // Picks a reader by device manufacturer; some readers answer synchronously, others run on a worker thread.
    public final void dispatch(Context context) {
        // A non-null proxy result skips the whole selection, including the final callback.
        PatchProxyResult r = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect,
                false, "");
        if (r != null) {
            return;
        }
        Context appContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        // Stays null unless one of the synchronous branches assigns it.
        String result = null;
        // Each branch uses case-sensitive equals against this upper-cased value, so a candidate
        // string can only match if it is itself upper case.
        String mf = Build.MANUFACTURER.toUpperCase();
        // If any of these four candidates matches, the work moves to a background thread and
        // result stays null here.
        if (((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())
                || ((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())
                || ((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())
                || ((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
            runInBackground(appContext);
        } else if (((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
            // Asynchronous: the query receives the callback directly, and result stays null for
            // the call below.
            new ServiceIdentityQuery(appContext).queryIdentity(this.callback);
        } else if (((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
            // Synchronous read, so result carries the provider's answer into the callback.
            result = new ProviderReader(appContext).readFromProvider();
        } else if (!((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())
                && !((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
            // Reached only when mf equals neither candidate in the negated test above. A
            // manufacturer equal to either one goes to the final else and a worker thread.
            if (((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
                result = new ProviderReader(appContext).readFromProvider();
            } else if (((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
                // The key also comes from awoa.a. Any reflection failure makes result null.
                result = invokeReflective((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
            } else if (((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())) {
                result = invokeReflective((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
            } else if (((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())
                    || ((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())
                    || ((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())
                    || isVendorMatch()
                    || ((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).equals(mf.toUpperCase())
                    || isOtherVendor()) {
                // Because || short-circuits, the two vendor lookups run only after the earlier
                // candidates fail. A manufacturer matching no inner test falls through with result
                // null.
                runInBackground(appContext);
            }
        } else {
            runInBackground(appContext);
        }
        // Runs after every branch, including those that started a worker, so a null here can
        // arrive before any later asynchronous answer.
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }

    /**
     * Starts a new thread on every call. Nothing keeps or joins it, so dispatch returns without
     * waiting for the worker.
     */
    private void runInBackground(Context context) {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect,
                false, "");
        if (r != null) {
            return;
        }
        Context appContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        Thread worker = new Thread(new ManufacturerWorker(this, appContext));
        worker.start();
    }

    /**
     * Uses self only as a PatchProxy argument. Unless proxied, it returns the same upper-cased
     * Build.MANUFACTURER that dispatch compares.
     */
    static String getManufacturer(ManufacturerChecker self) {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{self}, null, changeQuickRedirect,
                true, "");
        if (r != null) {
            return (String) r.result;
        }
        return Build.MANUFACTURER.toUpperCase();
    }

    // Calls a reflectively resolved static (String, String) method with the given key; null on any failure.
    private static String invokeReflective(String key) {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect,
                true, "");
        if (r != null) {
            return (String) r.result;
        }
        // A null key returns at once without attempting the lookup.
        if (key == null) {
            return null;
        }
        String out = null;
        try {
            // Both the class name and the method name come from awoa.a. getMethod finds only
            // public methods, and invoke receives the Class object as its receiver, so only a
            // static method succeeds.
            Class<?> clz = ZeusTransformUtils.forName((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), "jaldalix.plugin.common");
            // Any Exception from lookup, invocation or the String cast leaves out as null. Errors
            // are not caught.
            out = (String) ZeusTransformUtils.preCheckCast(clz.getMethod((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), String.class, String.class)
                    .invoke(clz, key, (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")), String.class, "jaldalix.plugin.common");
        } catch (Exception ignored) {
        }
        return out;
    }

    /**
     * True only when the reflective lookup returns a non-empty value that equals an awoa.a string,
     * ignoring case. A null or empty lookup gives false.
     */
    public static boolean isVendorMatch() {
        PatchProxyResult r = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "");
        if (r != null) {
            return (Boolean) r.result;
        }
        String vendor = invokeReflective((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
        return !TextUtils.isEmpty(vendor) && vendor.equalsIgnoreCase((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
    }

    /**
     * Mirrors isVendorMatch with the comparison negated. A null or empty lookup still gives false,
     * so a failed lookup never satisfies it.
     */
    public static boolean isOtherVendor() {
        PatchProxyResult r = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "");
        if (r != null) {
            return (Boolean) r.result;
        }
        String vendor = invokeReflective((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
        return !TextUtils.isEmpty(vendor) && !vendor.equalsIgnoreCase((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
    }
}

/*
 * Binds to a service component, waits for it to connect, then sends one binder transaction and
 * hands the reply string to a callback. The transaction carries this app's package name, a hex
 * digest of its first signing certificate and a query string. requestInfo drives the sequence from
 * a non-main thread: it binds with BIND_AUTO_CREATE, sleeps three seconds while the
 * ServiceConnection fills serviceProxy, calls queryFromService, and unbinds in finally. The
 * component, action, digest algorithm, interface token and query string all come from awoa.a, and
 * the digest is cached in signatureHash once it has been computed.
 */
package app.device.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import ms.bd.device.info.ManufacturerChecker;

import java.security.MessageDigest;

public final class SignatureClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context appContext;
    /**
     * Binding callbacks are delivered on the main thread, so they write serviceProxy while
     * requestInfo reads it from another thread.
     */
    ServiceConnection connection = new ServiceConnection() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if (PatchProxy.proxy(new Object[]{componentName, iBinder}, this, changeQuickRedirect, false, "") != null) {
                return;
            }
            serviceProxy = new BinderProxy((IBinder) ZeusTransformUtils.wrapperContextForParams(iBinder, IBinder.class, "jaldalix.plugin.common"));
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            if (PatchProxy.proxy(new Object[]{componentName}, this, changeQuickRedirect, false, "") != null) {
                return;
            }
            serviceProxy = null;
        }
    };
    /**
     * Declared volatile so that the value set by onServiceConnected is visible to the thread
     * sleeping in requestInfo.
     */
    private volatile BinderProxy serviceProxy;
    /**
     * Cached hex digest. It stays null, and is recomputed on every query, while the signature
     * lookup or the digest step keeps failing.
     */
    private String signatureHash;

    private String queryFromService(BinderProxy binderProxy, String query) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{binderProxy, query}, this, changeQuickRedirect, false, "");
        if (proxy != null) {
            return (String) proxy.result;
        }
        String packageName = appContext.getPackageName();
        if (signatureHash == null) {
            Signature[] signatureArr = null;
            try {
                // Only the first entry of the GET_SIGNATURES array is hashed below.
                signatureArr = appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (Exception unused) {
            }
            String hash = null;
            if (signatureArr != null && signatureArr.length > 0) {
                byte[] byteArray = signatureArr[0].toByteArray();
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
                    if (messageDigest != null) {
                        byte[] digest = messageDigest.digest(byteArray);
                        StringBuilder sb = new StringBuilder();
                        // two lowercase hex digits per byte
                        for (byte b : digest) {
                            // ORing with 0x100 forces a three-digit hex string so that leading
                            // zeros survive. For example, byte 0x0A becomes 0x10A, which gives
                            // "10a", and substring(1, 3) keeps "0a".
                            sb.append(Integer.toHexString(b & 0xFF | 0x100).substring(1, 3));
                        }
                        hash = sb.toString();
                    }
                } catch (Exception unused2) {
                }
            }
            signatureHash = hash;
        }
        IBinder iBinder = binderProxy.binder;
        String result = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The write order must match what the remote side reads: interface token, package
            // name, signature hash (possibly null), then the query.
            data.writeInterfaceToken((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
            data.writeString(packageName);
            data.writeString(signatureHash);
            data.writeString(query);
            // Flags 0 make this a blocking two-way call. readException rethrows an exception
            // reported by the service, and the catch turns it into a null result.
            iBinder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            result = reply.readString();
        } catch (Exception unused3) {
            ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
        } finally {
            // Both parcels are recycled on every path, including failure.
            data.recycle();
            reply.recycle();
        }
        return result;
    }

    public SignatureClient(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        String str = (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
        appContext = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.common");
    }

    /**
     * Runs the whole bind, wait, query and unbind cycle synchronously. It calls resultCallback at
     * most once, and only when the service connected in time.
     */
    public final void requestInfo(ManufacturerChecker.Callback resultCallback) {
        boolean bound = false;
        if (PatchProxy.proxy(new Object[]{resultCallback}, this, changeQuickRedirect, false, "") != null) {
            return;
        }
        resultCallback = (ManufacturerChecker.Callback) ZeusTransformUtils.wrapperContextForParams(resultCallback, ManufacturerChecker.Callback.class, "jaldalix.plugin.common");
        // On the main thread this throws before binding, since the three-second sleep would block
        // that thread, and the connection callback that sets serviceProxy is delivered there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")));
        intent.setAction((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
        try {
            bound = ZeusTransformUtils.bindService(appContext, intent, connection, Context.BIND_AUTO_CREATE, "jaldalix.plugin.common");
            if (bound) {
                // give the service time to connect before querying it
                try {
                    SystemClock.sleep(3000);
                } catch (Exception unused) {
                }
                // If the connection has not arrived by the end of the sleep, serviceProxy is still
                // null and the callback is not invoked.
                BinderProxy binderProxy = serviceProxy;
                if (binderProxy != null) {
                    String queryFromService = queryFromService(binderProxy, (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
                    // A null callback still lets the query run, but its result is dropped.
                    if (resultCallback != null) {
                        resultCallback.onResult(queryFromService);
                    }
                }
            }
        } catch (Throwable unused2) {
            ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
        } finally {
            // Unbinds only when bindService returned true, whether the query succeeded, failed or
            // was skipped.
            if (bound) {
                ZeusTransformUtils.unbindService(appContext, connection, "jaldalix.plugin.common");
            }
        }
    }
}

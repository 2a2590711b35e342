/*
 * Binds to a service, takes its binder, reads an identity string through IdentityBinder and passes
 * it to a callback. queryIdentity builds an explicit intent from strings returned by awoa.a and
 * binds with BIND_AUTO_CREATE, and onServiceConnected puts the binder into a one-slot queue that
 * queryIdentity polls. The calling thread blocks during the wait, and the service is unbound
 * afterwards whether the read worked or not.
 */
package app.device.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ms.bd.device.info.ManufacturerChecker;

public final class ServiceIdentityQuery {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    /**
     * Capacity 1 hands over at most one binder from the connection callback to the waiting poll.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue;
    /**
     * The same connection instance goes to bindService and unbindService, as unbinding requires.
     */
    ServiceConnection serviceConnection;

    public ServiceIdentityQuery(Context context) {
        Context context2 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        binderQueue = new LinkedBlockingQueue<>(1);
        this.serviceConnection = new ServiceConnection() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // A non-null PatchProxy result skips storing the binder.
                if (PatchProxy.proxy(new Object[]{componentName, iBinder}, this, changeQuickRedirect, false, "") != null) {
                    return;
                }
                IBinder binder = (IBinder) ZeusTransformUtils.wrapperContextForParams(iBinder, IBinder.class, "jaldalix.plugin.common");
                try {
                    // put blocks if an earlier binder was never taken, and its exceptions, such as
                    // interruption, are dropped.
                    ServiceIdentityQuery.this.binderQueue.put(binder);
                } catch (Exception e) {
                }
            }
        };
        this.context = ZeusTransformUtils.wrapperContext(context2, "jaldalix.plugin.common");
    }

    public void queryIdentity(ManufacturerChecker.Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "") != null) {
            return;
        }
        ManufacturerChecker.Callback callback2 = (ManufacturerChecker.Callback) ZeusTransformUtils.wrapperContextForParams(callback, ManufacturerChecker.Callback.class, "jaldalix.plugin.common");
        try {
            // The lookup result is unused; a missing package throws, is ignored, and binding is
            // still tried.
            this.context.getPackageManager().getPackageInfo(
                    (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"),
                    0
            );
        } catch (Exception ignored) {
        }
        Intent intent = new Intent();
        intent.setAction((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
        intent.setComponent(new ComponentName(
                (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"),
                (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")
        ));
        // When bindService returns false, no callback and no unbind happen.
        if (ZeusTransformUtils.bindService(this.context, intent, this.serviceConnection, Context.BIND_AUTO_CREATE, "jaldalix.plugin.common")) {
            try {
                // waits up to three seconds for onServiceConnected to hand over the binder
                IBinder iBinder = (IBinder) ZeusTransformUtils.preCheckCast(this.binderQueue.poll(3000, TimeUnit.MILLISECONDS), IBinder.class, "jaldalix.plugin.common");
                // On timeout poll gives null, and that null is passed to IdentityBinder.
                // Connection callbacks arrive on the main thread, so a call made from that thread
                // cannot receive the binder within the wait.
                String readIdentity = new IdentityBinder(iBinder).readIdentity();
                // A null callback is allowed; the identity is still read and then discarded.
                if (callback2 != null) {
                    callback2.onResult(readIdentity);
                }
            } catch (Exception ignored) {
            } finally {
                // Runs after success, timeout or exception, so the bound service is released each
                // time bindService succeeded.
                ZeusTransformUtils.unbindService(this.context, this.serviceConnection, "jaldalix.plugin.common");
            }
        }
    }
}

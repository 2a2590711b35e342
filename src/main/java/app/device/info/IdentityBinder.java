/*
 * Reads a single string from a remote binder through a raw Binder transaction. readIdentity writes
 * an interface token, sends code 3 to the stored binder and reads one string from the reply.
 */
package app.device.info;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class IdentityBinder implements IInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final IBinder remote;

    public IdentityBinder(IBinder iBinder) {
        this.remote = (IBinder) ZeusTransformUtils.wrapperContextForParams(iBinder, IBinder.class, "jaldalix.plugin.common");
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String readIdentity() {
        // A non-null PatchProxy result replaces the whole transaction.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "");
        if (result != null) {
            return (String) result.result;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String identity = null;
        try {
            data.writeInterfaceToken((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
            // Flag 0 makes the call synchronous, so reply is filled once transact returns.
            this.remote.transact(3, data, reply, 0);
            // An exception sent back by the service is rethrown here and caught, leaving identity
            // null.
            reply.readException();
            identity = reply.readString();
        } catch (Throwable ignored) {
            // any failure yields a null identity
        } finally {
            // Recycling in finally returns both pooled parcels on every path.
            data.recycle();
            reply.recycle();
        }
        return identity;
    }
}

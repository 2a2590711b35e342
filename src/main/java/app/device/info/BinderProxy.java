/*
 * Wraps a raw IBinder as an IInterface, so that SignatureClient can hold a connected service's
 * binder and transact on it directly through the public binder field.
 */
package app.device.info;

import android.os.IBinder;
import android.os.IInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class BinderProxy implements IInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    public IBinder binder;

    public BinderProxy(IBinder iBinder) {
        this.binder = (IBinder) ZeusTransformUtils.wrapperContextForParams(iBinder, IBinder.class, "jaldalix.plugin.common");
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}

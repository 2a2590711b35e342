/*
 * Returns the encoded bytes of the host app's first signing certificate, read through
 * PackageManager with GET_SIGNATURES, or null when the package reports none. Failures such as a
 * missing package are passed to the caller unchanged through a generic rethrow helper instead of
 * being wrapped.
 */
package app.device.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class SignatureProvider extends Dispatcher.Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    SignatureProvider() {
    }

    @Override
    public final Object invokeDefault(int i, long j, String str, Object obj) {
        try {
            PatchProxyResult robustPatchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(i), Long.valueOf(j), str, obj}, this, changeQuickRedirect, false, "");
            if (robustPatchProxyResult != null) {
                return robustPatchProxyResult.result;
            }
            byte[] signatureBytes;
            Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"),Context.class,"jaldalix.plugin.common");
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only index 0 is used, so an app signed with several certificates contributes just
            // the first; a null or empty array gives null.
            if (signatures == null || signatures.length <= 0) {
                signatureBytes = null;
            } else {
                signatureBytes = signatures[0].toByteArray();
            }
            return signatureBytes;
        } catch (Throwable undeclared) {
            // rethrow always throws, so nothing is returned here; the throw keyword only tells the
            // compiler the method ends.
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so a checked exception such as
        // NameNotFoundException leaves without being declared.
        throw (T) thrown;
    }
}

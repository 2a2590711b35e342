/*
 * A dispatcher handler that returns the display density computed by DisplayDensity.getDensity for
 * the plugin-wrapped application context. The arguments are boxed only to be handed to PatchProxy;
 * a non-null result from it is returned and the density is not read.
 */
package app.device.info;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class DisplayDensityProvider extends Dispatcher.Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    DisplayDensityProvider() {
    }

    @Override
    public final Object invokeDefault(int i, long j, String str, Object obj) {
        // Robust hot-patch hook: a patched implementation replaces the result
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(i), Long.valueOf(j), str, obj}, this, changeQuickRedirect, false, "");
        if (result != null) {
            return result.result;
        }
        // The density is read afresh on each unpatched call; nothing is cached here.
        return ms.bd.device.info.DisplayDensity.getDensity((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common"));
    }
}

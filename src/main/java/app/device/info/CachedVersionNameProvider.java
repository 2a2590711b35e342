/*
 * A dispatcher handler that returns the app's version name from AppVersionHelper for the
 * plugin-wrapped application context. The four arguments go only to PatchProxy, and when it yields
 * a result, that result is returned and AppVersionHelper is not consulted.
 */
package app.device.info;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class CachedVersionNameProvider extends Dispatcher.Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    CachedVersionNameProvider() {
    }

    @Override
    public final Object invokeDefault(int functionId, long timestamp, String payload, Object callback) {

        PatchProxyResult result = PatchProxy.proxy(
                new Object[] {new Integer(functionId), new Long(timestamp), payload, callback},
                this,
                changeQuickRedirect,
                false,
                "");
        if (result != null) {
            return result.result;
        }
        // The context is fetched and wrapped on every call; this class keeps no copy of the
        // version name.
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
        return AppVersionHelper.getVersionName(context);
    }
}

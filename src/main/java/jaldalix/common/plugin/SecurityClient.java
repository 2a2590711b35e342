/*
 * Static entry point that hands a SecurityConfig to MetaSecRegistry, looks up named session
 * trackers and reads a version string. Every method first passes its arguments to PatchProxy with
 * changeQuickRedirect, giving null for the instance and true for the flag. A non-null
 * PatchProxyResult takes over, and its result field is returned cast to the method's return type.
 */
package jaldalix.common.plugin;

import android.content.Context;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import app.device.info.SessionTracker;
import app.device.info.MetaSecRegistry;

public final class SecurityClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SecurityClient() {
    }
    /**
     * initialize and getSession are both synchronized on the class, so they never run at the same
     * time; getVersion is not synchronized.
     */
    public static synchronized boolean initialize(Context context, SecurityConfig cfg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cfg}, null, changeQuickRedirect, true,
                "929797491b3e9ce25d91b78b3c9a9fd3");
        if (result != null) {
            return (Boolean) result.result;
        }
        // cfg must be non-null; only its delegate, the object the Builder built, reaches the
        // registry.
        return MetaSecRegistry.register((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common"), cfg.getDelegate());
    }

    public static synchronized SecuritySession getSession(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true,
                "5c6addf6358ed8dc136952644f0f9256");
        if (result != null) {
            return (SecuritySession) result.result;
        }
        SessionTracker tracker = MetaSecRegistry.getSessionTracker(name);
        // An unknown name yields null; each found tracker is wrapped in a new SecuritySession on
        // every call.
        return tracker == null ? null : new SecuritySession(tracker);
    }

    public static String getVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "a78a7de84528420f7e0382b06b02324a");
        if (result != null) {
            return (String) result.result;
        }
        return (String) ZeusTransformUtils.preCheckCast(awoa.a(67108867, 0, 0L, null, null), String.class, "jaldalix.plugin.common");
    }
}

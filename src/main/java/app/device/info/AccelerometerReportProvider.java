/*
 * A dispatcher handler that answers with the accelerometer report built by the shared
 * AccelerometerSampler, ignoring all four arguments. A non-null PatchProxy result is returned in
 * its place, so the sampler is only reached when no patch handles the call.
 */
package app.device.info;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class AccelerometerReportProvider extends Dispatcher.Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    AccelerometerReportProvider() {
    }

    @Override
    public final Object invokeDefault(int fid, long oid, String callerType, Object payload) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(fid), new Long(oid), callerType, payload}, this, changeQuickRedirect, false, "");
        if (result != null) {
            return result.result;
        }
        // The held context is wrapped and checked as a Context for the plugin before the sampler
        // instance is looked up.
        return AccelerometerSampler.getInstance((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common")).buildReport();
    }
}

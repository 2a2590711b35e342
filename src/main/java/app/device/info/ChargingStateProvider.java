/*
 * A dispatcher handler that reports whether the device is charging, as given by the shared
 * BatteryMonitor for the plugin-wrapped application context. The arguments go only to PatchProxy,
 * whose non-null result takes precedence.
 */
package app.device.info;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class ChargingStateProvider extends Dispatcher.Handler {
  public static ChangeQuickRedirect changeQuickRedirect;

  ChargingStateProvider() {}

  @Override
  public final Object invokeDefault(int type, long time, String key, Object value) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type), new Long(time), ((Object)key), value}, this, changeQuickRedirect, false, "");
    // The monitor is only looked up when the patch result is null, because the conditional
    // evaluates just the branch it picks.
    return result != null ? result.result : BatteryMonitor.getInstance((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common")).isCharging();
  }
}

/*
 * A dispatcher handler that returns the shared BatteryMonitor's raw battery level. Unlike the
 * other handlers here it makes no PatchProxy call, so nothing can replace its result.
 */
package app.device.info;

import android.content.Context;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class RawBatteryLevelProvider extends Dispatcher.Handler {
    RawBatteryLevelProvider() {}

    @Override
    public final Object invokeDefault(int msgId, long wid, String module, Object args) {
        return BatteryMonitor.getInstance((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common")).getRawBatteryLevel();
    }
}

/*
 * Answers a Dispatcher request by joining the default time zone ID, the string from awoa.a and the
 * raw UTC offset in whole hours.
 */
package app.device.info;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.TimeZone;

public final class TimeZoneProvider extends Dispatcher.Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final Object invokeDefault(int fid, long oid, String callerType, Object payload) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(fid), new Long(oid), callerType, payload}, this, changeQuickRedirect, false, "");
        if (result != null) {
            return result.result;
        }
        String zoneId = null;
        // Both defaults survive a throw, giving "null" and 0 in the result. The division truncates
        // toward zero and ignores daylight saving: +5:30 is 19800000 ms, giving 5, and -3:30 gives
        // -3.
        int offsetHours = 0;
        try {
            TimeZone timeZone = TimeZone.getDefault();
            zoneId = timeZone.getID();
            // Raw offset is in milliseconds
            offsetHours = ((timeZone.getRawOffset() / 60) / 60) / 1000;
        } catch (Throwable ignored) {
        }
        return zoneId + ((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(0x1000001, 0, 0, "ffacd3", new byte[]{59}), String.class, "jaldalix.plugin.common")) + offsetHours;
    }

    TimeZoneProvider() {
    }
}

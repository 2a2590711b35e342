/*
 * Abstract handler that turns every dispatched call into queryLong(timestamp) and returns what
 * that call returns. The sub-ID, payload and callback are ignored, so subclasses only supply the
 * lookup for a long value.
 */
package app.device.info;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class LongQueryHandler extends Dispatcher.Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract Object queryLong(long value);

    @Override
    public final Object invokeDefault(int functionId, long timestamp, String payload, Object callback) {

        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{new Integer(functionId), new Long(timestamp), payload, callback},
                this,
                changeQuickRedirect,
                false,
                "");
        if (result != null) {
            return result.result;
        }
        // Dispatcher.Handler.invoke puts the dispatched timestamp in this position.
        return this.queryLong(timestamp);
    }
}

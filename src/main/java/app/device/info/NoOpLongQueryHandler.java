/*
 * A LongQueryHandler that returns null for every queried value and keeps no state.
 */
package app.device.info;

import com.meituan.robust.ChangeQuickRedirect;

public final class NoOpLongQueryHandler extends LongQueryHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final Object queryLong(long j) {
        return null;
    }
}

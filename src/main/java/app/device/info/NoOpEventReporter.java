/*
 * An EventReporter that says it is disabled for every config and discards every event, failure and
 * JSON report it receives. Every override returns at once, so using it has no side effects.
 */
package app.device.info;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public final class NoOpEventReporter extends EventReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final boolean isEnabled(String config) {
        return false;
    }

    @Override
    public final void reportEvent(long duration, long startTime, String eventName, String headerValue, int statusCode) {
    }

    @Override
    public final void reportFailure(long duration, long startTime, String eventName, String headerValue, int statusCode) {
    }

    @Override
    public final void reportJson(String key, JSONObject header, JSONObject body, JSONObject extra) {
    }
}

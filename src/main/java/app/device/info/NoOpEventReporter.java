package app.device.info;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public final class NoOpEventReporter extends EventReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final boolean isEnabled(String str) {
        return false;
    }

    @Override
    public final void reportEvent(long j, long j2, String str, String str2, int i) {
    }

    @Override
    public final void reportFailure(long j, long j2, String str, String str2, int i) {
    }

    @Override
    public final void reportJson(String str, JSONObject jSONObject, JSONObject jSONObject2, JSONObject jSONObject3) {
    }
}

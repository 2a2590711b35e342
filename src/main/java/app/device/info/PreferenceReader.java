/*
 * Dispatcher handler that returns the string stored under key args in the private
 * SharedPreferences file named by module, or null when that key is absent.
 */
package app.device.info;

import android.content.Context;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class PreferenceReader extends Dispatcher.Handler {
    PreferenceReader() {}

    @Override
    public final Object invokeDefault(int msgId, long wid, String module, Object args) {
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
        // args must hold the preference key as a String.
        String key = (String) ZeusTransformUtils.preCheckCast(args, String.class, "jaldalix.plugin.common");
        return context.getSharedPreferences(module, Context.MODE_PRIVATE).getString(key, null);
    }
}

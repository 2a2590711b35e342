/*
 * Builds the current locale string from language, separator and country and returns it through
 * TextSanitizer, as a Dispatcher handler. It matches LocaleFallbackProvider step by step except
 * for the byte given to awoa.a when the separator is produced.
 */
package app.device.info;

import android.content.Context;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Locale;

public final class LocaleProvider extends Dispatcher.Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final Object invokeDefault(int methodId, long timestamp, String sessionId, Object obj) {
        // A non-null patch result replaces the whole lookup.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(methodId), new Long(timestamp), sessionId, obj}, this, changeQuickRedirect, false, "");
        if (proxyResult != null) {
            return proxyResult.result;
        }
        // Left null when reading resources or the locale throws, so TextSanitizer.sanitize is
        // called with null.
        String localeStr = null;
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
        try {
            Locale locale = ZeusTransformUtils.getResources(context, "jaldalix.plugin.common").getConfiguration().locale;
            String language = locale.getLanguage();
            // An empty country still gets the separator appended after the language.
            String country  = locale.getCountry();

            StringBuilder sb = new StringBuilder();

            sb.append(language);
            // Separator string from awoa.a; its one-byte argument is the only difference from
            // LocaleFallbackProvider.
            sb.append((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{30}), String.class, "jaldalix.plugin.common"));
            sb.append(country);
            localeStr = sb.toString();
        } catch (Throwable th) {
        }
        return TextSanitizer.sanitize(localeStr);
    }

    LocaleProvider() {
    }
}

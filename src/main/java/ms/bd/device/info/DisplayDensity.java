/*
 * Reads the screen's densityDpi and returns it as a decimal string. A null context or a failed
 * read returns the last value cached in the static field instead.
 */
package ms.bd.device.info;

import android.content.Context;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class DisplayDensity {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The last density read, shared by all callers. It stays 0 until a read succeeds, so an early
   * failure returns "0".
   */
  private static int density;

  public static String getDensity(Context context) {
    // When PatchProxy yields a non-null result, that value replaces the whole method body.
    PatchProxyResult r = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "");
    if (r != null) { return (String) r.result; }
    Context appContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
    if (appContext != null) {
        try {
            new DisplayMetrics();
            density = ZeusTransformUtils.getResources(appContext, "jaldalix.plugin.common").getDisplayMetrics().densityDpi;
        } catch (Throwable ignored) { }
    }
    return "" + density;
  }
}

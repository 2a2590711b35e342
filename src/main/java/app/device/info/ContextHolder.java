/*
 * Keeps one process-wide Context in a singleton that handlers read through
 * getInstance().getContext(). setContext stores the application context of the Context it is
 * given, so the holder does not keep an Activity alive. getContext returns null until setContext
 * has run.
 */
package app.device.info;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class ContextHolder {
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final ContextHolder INSTANCE = new ContextHolder();
  private Context context;

  public static ContextHolder getInstance() {

    return INSTANCE;
  }

  public final Context getContext() {

    return context;
  }

  public final void setContext(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "") != null) {
        return;
    }
    Context checkedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
    // A null argument stores null rather than throwing.
    Context applicationContext = checkedContext != null ? (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(checkedContext.getApplicationContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common") : null;
    this.context = ZeusTransformUtils.wrapperContext(applicationContext, "jaldalix.plugin.common");
  }
}

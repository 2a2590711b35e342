/*
 * A dispatcher handler that calls HandlerRegistrar.copyAssetsDir with the plugin-wrapped context,
 * the key argument and the string form of the value argument. A non-null PatchProxy result is
 * returned before any copying. Any Throwable from the copy is caught, so the handler reports the
 * outcome only through its return value.
 */
package app.device.info;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class AssetDirCopyHandler extends Dispatcher.Handler {
  public static ChangeQuickRedirect changeQuickRedirect;

  AssetDirCopyHandler() {}

  @Override
  public final Object invokeDefault(int type, long time, String key, Object value) {
    boolean success = false;
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type), new Long(time), ((Object)key), value}, this, changeQuickRedirect, false, "");
    if(proxy != null) {
      return proxy.result;
    }
    try {
      // A null value throws a NullPointerException here, which the catch turns into success
      // staying false.
      success = HandlerRegistrar.copyAssetsDir((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common"), key, value.toString());
    }
    catch(Throwable e) {
      String message = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common");
    }
    // Only a copy that returns true gives a string; a false or thrown copy gives null.
    return success ? (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common") : null;
  }
}

/*
 * Returns the host app's package name through the dispatcher handler interface, reading it from
 * the context held by ContextHolder.
 */
package app.device.info;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class PackageNameProvider2 extends Dispatcher.Handler {
   public static ChangeQuickRedirect changeQuickRedirect;

   PackageNameProvider2() {
   }

   @Override
   public final Object invokeDefault(int size, long num, String str, Object thiz) {
      PatchProxyResult robustPatchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(size), Long.valueOf(num), str, thiz}, this, changeQuickRedirect, false, "");
      if (robustPatchProxyResult != null) {
         return robustPatchProxyResult.result;
      }
      Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"),Context.class,"jaldalix.plugin.common");
      // A null context yields an empty string instead of throwing, so the handler has a result
      // even before a context is stored.
      return context != null ? context.getPackageName() : "";
   }

}

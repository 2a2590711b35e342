/*
 * Returns the host app's versionName from PackageManager, falling back to an empty string when the
 * lookup fails.
 */
package app.device.info;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class VersionNameProvider extends Dispatcher.Handler {
   public static ChangeQuickRedirect changeQuickRedirect;

   VersionNameProvider() {
   }

   @Override
   public final Object invokeDefault(int size, long num, String str, Object thiz) {
      PatchProxyResult robustPatchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(size), Long.valueOf(num), str, thiz}, this, changeQuickRedirect, false, "");
      if (robustPatchProxyResult != null) {
         return robustPatchProxyResult.result;
      }
      String versionName = "";
      // Any Throwable, such as NameNotFoundException or a null context, leaves the empty string in
      // place instead of reaching the caller.
      try {
         Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"),Context.class,"jaldalix.plugin.common");
         // Flag 0 asks for no extra package details; versionName itself is null when the manifest
         // sets none, and that null is returned.
         versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      } catch (Throwable unused) {
         String message = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
      }
      return versionName;
   }
}

/*
 * Resolves a named directory inside the app's private files directory, creating it when it does
 * not exist yet, and returns its absolute path as the dispatcher result.
 */
package app.device.info;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;

public final class FilesDirProvider extends Dispatcher.Handler {
   public static ChangeQuickRedirect changeQuickRedirect;

   FilesDirProvider() {
   }

   @Override
   public final Object invokeDefault(int size, long num, String str, Object thiz) {
      PatchProxyResult robustPatchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(size), Long.valueOf(num), str, thiz}, this, changeQuickRedirect, false, "");
      if (robustPatchProxyResult != null) {
         return robustPatchProxyResult.result;
      }
      // The context comes from the shared ContextHolder singleton, so that holder must already
      // hold a context before this handler runs; getFilesDir is called on it directly.
      Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"),Context.class,"jaldalix.plugin.common");
      File file = new File(context.getFilesDir(), (String)ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217,
                                        0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
      // mkdirs also creates any missing parent directories, and the path is returned whether the
      // directory was just made or already existed.
      if (!file.exists()) {
         file.mkdirs();
      }
      return file.getAbsolutePath();
   }

}

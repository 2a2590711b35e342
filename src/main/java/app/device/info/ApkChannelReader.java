/*
 * Reads a string from a tagged block of the app's own APK. When the block holds JSON, the result
 * joins two of its fields around a fixed middle string; otherwise a fixed default string is
 * returned. It runs as a dispatcher handler and uses its arguments only for the patch hook. Any
 * failure is rethrown unchanged.
 */
package app.device.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApkChannelReader extends Dispatcher.Handler {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public final Object invokeDefault(int type, long time, String key, Object value) {
    try {
      PatchProxyResult result;
      // When the patch hook returns a result, it replaces everything below.
      result = PatchProxy.proxy(new Object[]{new Integer(type), new Long(time), ((Object)key), value}, this, changeQuickRedirect, false, "");
      if(result != null) {
        return result.result;
      }
      Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
      ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
      // sourceDir is preferred, and publicSourceDir is used only when sourceDir is null.
      HashMap map = ApkBlockReader.readBlocks(applicationInfo.sourceDir == null ? applicationInfo.publicSourceDir : applicationInfo.sourceDir);
      int blockId = 1903654775;
      String s = "";
      // A missing map or block leaves s empty, which leads to the default at the end.
      if(map != null && map.containsKey(blockId)) {
        s = (String) ZeusTransformUtils.preCheckCast(map.get(blockId), String.class, "jaldalix.plugin.common");
      }
      if(s != null && s.length() > 0) {
        // Content that is not JSON throws JSONException here. It is not caught locally, so it
        // propagates through rethrow.
        JSONObject obj = new JSONObject(s);
        s = "";
        // A missing first key leaves that part empty instead of failing the whole read.
        try {
          String firstKey = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common");
          s = obj.getString(firstKey);
        }
        catch(JSONException ignored) {
        }
        // The result is the first value, then the fixed middle string, then the second value. If
        // both keys are absent, only the middle string remains.
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common"));
        String secondKey = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common");
        s = "";
        try {
          s = obj.getString(secondKey);
        }
        catch(JSONException ignored) {
        }
        sb.append(s);
        s = sb.toString();
      }
      // This default covers both an absent block and an assembled value that came out empty.
      if(s == null || s.length() == 0) {
        s = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0, "", new byte[0]), String.class, "jaldalix.plugin.common");
      }
      return s;
    }
    catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  ApkChannelReader() {}

  // 不声明受检异常而原样抛出
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable leaves unchanged whether
    // checked or not. The RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }
}

/*
 * Turns text into a single-line value without quote characters, with null or empty input giving an
 * empty string.
 */
package app.device.info;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class TextSanitizer {
   public static ChangeQuickRedirect changeQuickRedirect;

   static {
      String decoded = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
   }

   // Trims the text and replaces quotes and line breaks with spaces.
   public static String sanitize(String str) {
      PatchProxyResult robustPatchProxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "");
      if (robustPatchProxyResult != null) {
         return (String) robustPatchProxyResult.result;
      }
      // Trimming happens before replacement, so input a\n'b'\n first trims to a\n'b' and then
      // becomes "a  b " with the closing quote left as a trailing space.
      return (str == null || str.length() <= 0) ? "" : str.trim().replace('\'', ' ').replace('\"', ' ').replace('\r', ' ').replace('\n', ' ');
   }
}

/*
 * Returns the device's supported ABIs, preferring the platform's list and falling back to the
 * legacy primary and secondary ABI fields.
 */
package app.device.info;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class AbiProvider implements TaskStarter.AbiSupplier {
  public static ChangeQuickRedirect changeQuickRedirect;

  public final String[] getSupportedAbis() {
    // A non-null result from the patch hook replaces the method's own logic.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "");
    if(result != null) {
      return (String[]) result.result;
    }
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      String[] abis = Build.SUPPORTED_ABIS;
      // An empty list falls through to the legacy fields, so the method never returns an empty
      // array.
      if(abis.length > 0) {
        return abis;
      }
    }
    String cpuAbi2 = Build.CPU_ABI2;
    // If the secondary ABI is missing, the result is a one-element array with no null or empty
    // entry.
    if(cpuAbi2 == null || cpuAbi2.length() == 0) {
      return new String[]{Build.CPU_ABI};
    }
    return new String[]{Build.CPU_ABI, cpuAbi2};
  }

  AbiProvider() {}
}

/*
 * Reports whether the SIM card is ready, returning true only when a TelephonyManager is obtained
 * and its getSimState is SIM_STATE_READY. The service is looked up on the application context of
 * the context held by ContextHolder.
 */
package app.device.info;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class SimStateProvider extends Dispatcher.Handler {
   public static ChangeQuickRedirect changeQuickRedirect;

   SimStateProvider() {
   }

   @Override
   public final Object invokeDefault(int size, long num, String str, Object thiz) {
      PatchProxyResult robustPatchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(size), Long.valueOf(num), str, thiz}, this, changeQuickRedirect, false, "");
      if (robustPatchProxyResult != null) {
         return robustPatchProxyResult.result;
      }
      boolean simReady = false;
      // The held context is wrapped, its application context is taken and wrapped again, and the
      // system service named by the awoa.a result is looked up and cast to TelephonyManager.
      TelephonyManager telephonyManager = (TelephonyManager) ZeusTransformUtils.preCheckCast(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"),Context.class,"jaldalix.plugin.common"))
								.getApplicationContext(), "jaldalix.plugin.common"),Context.class,"jaldalix.plugin.common")).getSystemService((String)ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217,
                                        0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")),TelephonyManager.class,"jaldalix.plugin.common");
      // A missing service and any state other than ready, such as absent, PIN required or locked,
      // all give false.
      if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
         simReady = true;
      }
      return Boolean.valueOf(simReady);
   }
}

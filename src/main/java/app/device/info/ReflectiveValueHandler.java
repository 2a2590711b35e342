/*
 * Loads a class by name through reflection, constructs it with the stored application Context and
 * calls one declared method that takes a String. The method's Double result is turned into a
 * decimal string of its integer part. The class name, method name and argument all come from
 * awoa.a strings that are hex-decoded first. Any failure along the way leaves the result "0".
 */
package app.device.info;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Method;

public final class ReflectiveValueHandler extends Dispatcher.Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    ReflectiveValueHandler() {
    }

    @Override
    public final Object invokeDefault(int functionId, long timestamp, String payload, Object callback) {

        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{new Integer(functionId), new Long(timestamp), payload, callback},
                this,
                changeQuickRedirect,
                false,
                "");
        if (result != null) {
            return result.result;
        }
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
        // Stays 0.0 when any reflective step throws or the method returns null.
        double value = 0.0D;

        try {
            String className = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
            // The hex text becomes bytes, and those bytes become a String in the platform default
            // charset.
            Class cls = ZeusTransformUtils.forName(new String(HexUtils.hexToBytes(className)), "jaldalix.plugin.common");
            // The class must declare a public constructor taking exactly one Context.
            Object instance = cls.getConstructor(Context.class).newInstance(context);
            Method method = cls.getDeclaredMethod(new String(HexUtils.hexToBytes((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"))), String.class);

            // Lets a non-public declared method be invoked.
            method.setAccessible(true);
            String argument = new String(HexUtils.hexToBytes((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")));
            // A return value that is not a Double fails this cast and falls into the catch, giving
            // "0".
            Double f = (Double) ZeusTransformUtils.preCheckCast(method.invoke(instance, argument), Double.class, "jaldalix.plugin.common");
            if (f != null) {
                value = f;
            }
        } catch (Throwable e) {
            // Any reflection failure leaves the value at 0.
        }

        // The cast truncates toward zero and clamps: 3.9 gives "3", -2.7 gives "-2", NaN gives
        // "0", and values beyond the int range become Integer.MAX_VALUE or MIN_VALUE.
        int intValue = (int) value;
        return Integer.toString(intValue);
    }
}

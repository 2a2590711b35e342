/*
 * Dispatcher handler that uses reflection to load a class whose name comes from awoa.a,
 * instantiate it, and call one of its no-argument declared methods. If that call returns true, the
 * handler returns a string from awoa.a; otherwise it returns null.
 */
package app.device.info;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Method;

public final class ReflectiveProbe extends Dispatcher.Handler {
    ReflectiveProbe() {}

    @Override
    public final Object invokeDefault(int msgId, long wid, String module, Object args) {
        try {
            Class<?> clazz = ZeusTransformUtils.forName((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "cafebd", new byte[]{}), String.class, "jaldalix.plugin.common"), "jaldalix.plugin.common");
            Method method = clazz.getDeclaredMethod((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
            // setAccessible allows the declared method to be invoked even if it is not public.
            method.setAccessible(true);
            Object inst = clazz.newInstance();
            // If the method returns null, unboxing throws, and the catch turns that into a null
            // result.
            boolean support = inst != null && (boolean) ZeusTransformUtils.preCheckCast(method.invoke(inst), Boolean.class, "jaldalix.plugin.common");
            return support ? (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common") : null;
        } catch (Throwable t) {
            String message = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
            // Any failure, such as a missing class, method or constructor, yields null rather than
            // propagating an exception.
            return null;
        }
    }
}

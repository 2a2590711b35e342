/*
 * Holds one string computed once at class load from awoa.a and hands it out unchanged.
 */
package app.device.info;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class StringConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Computed in the static initializer, so every getValue call returns the same instance.
     */
    private static final String value = (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");

    public static String getValue() {
        return value;
    }
}

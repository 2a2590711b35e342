package app.device.info;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class StreamCodec extends Dispatcher.Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract Object[] processBytes(String input, byte[] data, String info, String extra);

    public abstract Object[] encodeFields(String requested, String uri, String arguments);

    public abstract Object[] decodeFields(String outId, String keyId, String locationId);

    @Override
    public final Object invoke(
      int target, int functionId, long address, String protocol, Object payload) {

        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{
                        new Integer(target),
                        new Integer(functionId),
                        new Long(address),
                        protocol,
                        payload
                },
                this,
                changeQuickRedirect,
                false,
                "");
        if (result != null) {
            return (Object) result.result;
        }
        if (!PermissionChecker.checkPermissions((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"))) {
            return null;
        }
        switch (target) {
            case 196609: {
                Object[] arguments = (Object[]) payload;
                return processBytes(protocol, (byte[]) arguments[0],
                        (String) ZeusTransformUtils.preCheckCast(arguments[1], String.class, "jaldalix.plugin.common"),
                        (String) ZeusTransformUtils.preCheckCast(arguments[2], String.class, "jaldalix.plugin.common"));
            }
            case 196610: {
                Object[] arguments = (Object[]) payload;
                return encodeFields(protocol,
                        (String) ZeusTransformUtils.preCheckCast(arguments[0], String.class, "jaldalix.plugin.common"),
                        (String) ZeusTransformUtils.preCheckCast(arguments[1], String.class, "jaldalix.plugin.common"));
            }
            case 196611: {
                Object[] arguments = (Object[]) payload;
                return decodeFields(protocol,
                        (String) ZeusTransformUtils.preCheckCast(arguments[0], String.class, "jaldalix.plugin.common"),
                        (String) ZeusTransformUtils.preCheckCast(arguments[1], String.class, "jaldalix.plugin.common"));
            }
            default:
                return super.invoke(target, functionId, address, protocol, payload);
        }
    }

    public static void closeQuietly(DataOutputStream stream) {
        if (PatchProxy.proxy(new Object[]{stream}, null, changeQuickRedirect, true, "")
                != null) {
            return;
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                String ignored = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
            }
        }
    }

    public static void closeQuietly(BufferedInputStream stream) {
        if (PatchProxy.proxy(new Object[]{stream}, null, changeQuickRedirect, true, "")
                != null) {
            return;
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                String ignored = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
            }
        }
    }
}

/*
 * An abstract dispatcher handler that routes three function IDs to post, get and download, which
 * subclasses implement to do the transfer. invoke first offers the call to PatchProxy, then
 * requires the permission check to pass, and only then unpacks the payload array for the chosen
 * operation. Any other ID falls through to the base handler. The two closeQuietly overloads close
 * streams for subclasses and swallow IOException.
 */
package app.device.info;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class HttpRequestHandler extends Dispatcher.Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * In TTNetHttpRequester each of these returns a two-element array: the status code as a
     * string, then the body bytes or null.
     */
    public abstract Object[] post(String url, byte[] body, String authToken, String userAgent);

    public abstract Object[] get(String url, String authToken, String userAgent);

    public abstract Object[] download(String url, String filePath, String userAgent);

    @Override
    public final Object invoke(
      int functionId, int subId, long timestamp, String url, Object payload) {

        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{
                        new Integer(functionId),
                        new Integer(subId),
                        new Long(timestamp),
                        url,
                        payload
                },
                this,
                changeQuickRedirect,
                false,
                "");
        if (result != null) {
            return result.result;
        }
        // A failed check returns null without touching the payload or making any request.
        if (!PermissionChecker.checkPermissions((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"))) {
            return null;
        }
        // Each case casts payload to Object[] and reads fixed positions, so a payload that is not
        // an array or is too short throws ClassCastException or ArrayIndexOutOfBoundsException to
        // the caller.
        switch (functionId) {
            // The payload holds body bytes, auth token and user agent at positions 0, 1 and 2.
            case 196609: {
                Object[] arguments = (Object[]) payload;
                return post(url, (byte[]) arguments[0],
                        (String) ZeusTransformUtils.preCheckCast(arguments[1], String.class, "jaldalix.plugin.common"),
                        (String) ZeusTransformUtils.preCheckCast(arguments[2], String.class, "jaldalix.plugin.common"));
            }
            // The payload holds auth token and user agent at positions 0 and 1.
            case 196610: {
                Object[] arguments = (Object[]) payload;
                return get(url,
                        (String) ZeusTransformUtils.preCheckCast(arguments[0], String.class, "jaldalix.plugin.common"),
                        (String) ZeusTransformUtils.preCheckCast(arguments[1], String.class, "jaldalix.plugin.common"));
            }
            // The payload holds the target file path and user agent at positions 0 and 1.
            case 196611: {
                Object[] arguments = (Object[]) payload;
                return download(url,
                        (String) ZeusTransformUtils.preCheckCast(arguments[0], String.class, "jaldalix.plugin.common"),
                        (String) ZeusTransformUtils.preCheckCast(arguments[1], String.class, "jaldalix.plugin.common"));
            }
            default:
                // Unknown IDs go to Dispatcher.Handler's own invoke with all arguments unchanged.
                return super.invoke(functionId, subId, timestamp, url, payload);
        }
    }

    /**
     * Null streams are skipped and a close failure is swallowed, so a call in a finally block does
     * not throw.
     */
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

    /**
     * Same contract as the DataOutputStream overload, for buffered input streams.
     */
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

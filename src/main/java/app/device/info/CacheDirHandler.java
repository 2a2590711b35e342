/*
 * Returns the absolute path of a subdirectory under the app's files directory, creating the
 * directory first when it does not exist. The Context comes from ContextHolder, so setContext must
 * have run before this handler is dispatched, or getFilesDir is called on null. The directory name
 * is a string returned by the awoa.a call.
 */
package app.device.info;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;

public final class CacheDirHandler extends Dispatcher.Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    CacheDirHandler() {
    }

    @Override
    public final Object invokeDefault(int functionId, long timestamp, String payload, Object callback) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[] {new Integer(functionId), new Long(timestamp), payload, callback},
                this,
                changeQuickRedirect,
                false,
                "");
        if (result != null) {
            return result.result;
        }
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");

        String child = (String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");

        // Each call builds the same path again from the files directory and the returned name.
        File directory = new File(context.getFilesDir(), child);
        if (!directory.exists()) {
            // The boolean from mkdirs is not checked, so the path is returned whether or not it
            // was created.
            directory.mkdirs();
        }

        return directory.getAbsolutePath();
    }
}

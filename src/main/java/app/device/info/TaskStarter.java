/*
 * Wraps the caller's context and starts a Task for the given library name, using a fresh
 * TaskOptions and TaskCallback. Also declares the nested Callback, Listener and AbiSupplier
 * interfaces, the last of which returns an array of supported ABI names.
 */
package app.device.info;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class TaskStarter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void start(Context context, String libraryName) {
        if (PatchProxy.proxy(new Object[]{context, libraryName}, null, changeQuickRedirect, true, "") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        // A new Task is built on each call, so successive starts share no options or callback
        // objects.
        new Task(new TaskOptions(), new TaskCallback()).start(wrappedContext, libraryName);
    }

    public interface Callback {
    }

    public interface Listener {
    }

    public interface AbiSupplier {
        String[] getSupportedAbis();
    }
}

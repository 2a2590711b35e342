package app.device.info;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class TaskStarter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void start(Context context, String str) {
        if (PatchProxy.proxy(new Object[]{context, str}, null, changeQuickRedirect, true, "") != null) {
            return;
        }
        Context demandChallengeMeteor = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        TaskOptions taskOptions = new TaskOptions();
        new Task(taskOptions, new TaskCallback()).start(demandChallengeMeteor, str);
    }

    public interface Callback {
    }

    public interface Listener {
    }

    public interface AbiSupplier {
        String[] getSupportedAbis();
    }
}

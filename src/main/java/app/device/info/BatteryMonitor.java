/*
 * Reads battery state from the Intent that ZeusTransformUtils.registerReceiver returns for a null
 * receiver, and keeps a short history of packed readings. getInstance builds one shared instance;
 * recordLevel appends to levelHistory and getRecentLevels copies out its tail, both synchronized
 * on that instance. Every reader falls back to -1 when no Intent comes back, and each public
 * method first lets a non-null PatchProxy.proxy result replace its own work.
 */
package app.device.info;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

public final class BatteryMonitor {
    /**
     * Created once by getInstance; the context passed on later calls is ignored.
     */
    private static BatteryMonitor instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Integer readings in insertion order, each getRawBatteryLevel() * 10000 +
     * getBatteryPercent(), or -10001 when reading threw an Exception.
     */
    private ArrayList levelHistory;

    private BatteryMonitor(Context context) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        this.context = ZeusTransformUtils.wrapperContext(null, "jaldalix.plugin.common");
        this.levelHistory = new ArrayList();
        this.context = ZeusTransformUtils.wrapperContext(wrappedContext, "jaldalix.plugin.common");
    }

    public static BatteryMonitor getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "");
        if (result != null) {
            return (BatteryMonitor) result.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        // Double-checked locking: the outer test avoids the lock after creation, and the inner one
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor(wrappedContext);
                }
            }
        }
        return instance;
    }

    public final synchronized int[] getRecentLevels() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "");
        if (result != null) {
            return (int[]) result.result;
        }
        int size = this.levelHistory.size();
        if (size <= 0) {
            return new int[0];
        }
        if (size == 1) {
            return new int[]{((Integer) ZeusTransformUtils.preCheckCast(this.levelHistory.get(0), Integer.class, "jaldalix.plugin.common")).intValue()};
        }
        try {
            // The window starts ten before the end, clamped at 0: 25 entries give indices 15 to
            // 24, and 4 entries give all four.
            List recent = this.levelHistory.subList(size - 10 > 0 ? size - 10 : 0, size);
            int[] levels = new int[recent.size()];
            for (int i = 0; i < recent.size(); i++) {
                levels[i] = ((Integer) ZeusTransformUtils.preCheckCast(recent.get(i), Integer.class, "jaldalix.plugin.common")).intValue();
            }
            return levels;
        } catch (Throwable e) {
            return new int[0];
        }
    }

    public final synchronized void recordLevel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "") != null) {
            return;
        }
        int level = -10001;
        try {
            synchronized (this) {
                // Packs both readings into one int, e.g. raw 2 and percent 85 give 20085; if both
                // reads return -1 the sum is also -10001, the same value as the failure default.
                level = getRawBatteryLevel() * 10000 + getBatteryPercent();
            }
        } catch (Exception e) {
        } catch (Throwable t) {
            throw t;
        }
        Integer boxed = level;
        if (boxed == null) {
            return;
        }
        this.levelHistory.add(boxed);
        try {
            int size = this.levelHistory.size();
            // Once more than twenty entries are stored, keep only the latest ten
            if (size > 20) {
                // The copy must come before clear(), since subList is only a view of levelHistory
                // and would be emptied with it; history thus grows to 21, then drops back to 10.
                ArrayList trimmed = new ArrayList(this.levelHistory.subList(size - 10, size));
                this.levelHistory.clear();
                this.levelHistory = trimmed;
            }
        } catch (Throwable ignored) {
        }
    }

    public final int getRawBatteryLevel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "");
        if (result != null) {
            return (Integer) result.result;
        }
        // Only the returned Intent is used; a null Intent is reported as -1 here and in the two
        // methods below.
        Intent intent = ZeusTransformUtils.registerReceiver(this.context, null, new IntentFilter((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(0x1000001, 0, 0, "", new byte[]{}), String.class, "jaldalix.plugin.common")), "jaldalix.plugin.common");
        if (intent == null) {
            return -1;
        }
        return intent.getIntExtra((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(0x1000001, 0, 0, "", new byte[]{}), String.class, "jaldalix.plugin.common"), -1);
    }

    public final int getBatteryPercent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "");
        if (result != null) {
            return (Integer) result.result;
        }
        Intent intent = ZeusTransformUtils.registerReceiver(this.context, null, new IntentFilter((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(0x1000001, 0, 0, "", new byte[]{}), String.class, "jaldalix.plugin.common")), "jaldalix.plugin.common");
        if (intent == null) {
            return -1;
        }
        // Divides the first extra by the second, scales to tenths of a percent, rounds, then drops
        // the tenth by integer division: 2 of 3 gives 666.67, rounded to 667, then 66; if both
        // extras are missing, -1 / -1 gives 100.
        return Math.round((((((float) intent.getIntExtra((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(0x1000001, 0, 0, "", new byte[]{}), String.class, "jaldalix.plugin.common"), -1)) / ((float) intent.getIntExtra((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(0x1000001, 0, 0, "", new byte[]{}), String.class, "jaldalix.plugin.common"), -1))) * 100.0f) * 10.0f)) / 10;
    }

    public final int isCharging() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "");
        if (result != null) {
            return (Integer) result.result;
        }
        Intent intent = ZeusTransformUtils.registerReceiver(this.context, null, new IntentFilter((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(0x1000001, 0, 0, "", new byte[]{}), String.class, "jaldalix.plugin.common")), "jaldalix.plugin.common");
        if (intent == null) {
            return -1;
        }
        int status = intent.getIntExtra((String) ZeusTransformUtils.preCheckCast(com.bytedance.mobsec.matrix.awoa.a(0x1000001, 0, 0, "", new byte[]{}), String.class, "jaldalix.plugin.common"), -1);
        // Charging and full both count as 1; every other status, including a missing extra read as
        // -1, gives 0.
        return (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) ? 1 : 0;
    }
}

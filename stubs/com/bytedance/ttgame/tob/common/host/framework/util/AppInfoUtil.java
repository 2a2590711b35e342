// Stand-in for the host's app info helpers (host SDK, framework.util).
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {
    /** What isLocalTest answers (the stand-in host is not a local test build unless a run says so). */
    public static volatile boolean localTest = false;

    public static boolean isLocalTest(Context context) {
        return localTest;
    }

    /** The app's version code from the PackageManager; 0 when the package cannot be read. */
    public static long getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

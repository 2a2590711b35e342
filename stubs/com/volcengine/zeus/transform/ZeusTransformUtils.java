// Stand-in for the plug-in framework's transform helpers (com.volcengine.zeus.transform): the plain Android calls.
package com.volcengine.zeus.transform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;

public class ZeusTransformUtils {

    /** A plain checked cast: null passes, an object of another type throws ClassCastException. */
    public static Object preCheckCast(Object obj, Class<?> cls, String pluginPackage) {
        return cls.cast(obj);
    }

    public static Object wrapperContextForParams(Object obj, Class<?> cls, String pluginPackage) {
        return obj;
    }

    public static Context wrapperContext(Context context, String pluginPackage) {
        return context;
    }

    public static boolean instanceOf(Object obj, Class<?> cls) {
        return cls.isInstance(obj);
    }

    /** Class.forName; a class that cannot be found is rethrown unchecked. */
    public static Class<?> forName(String className, String pluginPackage) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static Resources getResources(Context context, String pluginPackage) {
        return context.getResources();
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String pluginPackage) {
        return context.registerReceiver(receiver, filter);
    }

    public static boolean bindService(Context context, Intent intent, ServiceConnection connection, int flags, String pluginPackage) {
        return context.bindService(intent, connection, flags);
    }

    public static void unbindService(Context context, ServiceConnection connection, String pluginPackage) {
        context.unbindService(connection);
    }
}

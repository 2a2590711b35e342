/*
 * Offers three static lookups: an Activity found by reflection, and the app's version code and
 * version name. The version code and name are cached in volatile statics after a successful
 * PackageManager query. Every method first offers its arguments to PatchProxy, and a non-null
 * result replaces the method body. The reflective lookup resolves a class, calls a static
 * no-argument method on it, reads a map field from the returned object and scans the map's values.
 * Any failure along that path yields null.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.ArrayMap;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AppVersionHelper {
    /**
     * Patch hook passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 means not yet read. Any value of 0 or below makes the next getVersionCode call query
     * PackageManager again.
     */
    private static volatile int cachedVersionCode = -1;
    /**
     * The empty-string literal means not yet read; getVersionName compares against it by
     * reference.
     */
    private static volatile String cachedVersionName = "";

    public static Activity getCurrentActivity() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (Activity) proxyResult.result;
        }
        try {
            // The class name and the method name both come from awoa.a. The method is invoked with
            // a null receiver and no arguments, so it must be static.
            Class<?> hostClass = ZeusTransformUtils.forName((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), "jaldalix.plugin.common");
            Object invoke = hostClass.getMethod((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), new Class[0]).invoke(null, new Object[0]);
            if (invoke == null) {
                int i = Build.VERSION.SDK_INT;
            }
            // The field on the resolved class that holds the map. setAccessible lets it be read
            // even when it is private.
            Field declaredField = hostClass.getDeclaredField((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "245623", new byte[]{}), String.class, "jaldalix.plugin.common"));
            declaredField.setAccessible(true);
            // Below KitKat the field value is cast to HashMap, and from KitKat on to ArrayMap.
            // After that it is used only through the Map interface.
            Map obj = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? (HashMap) ZeusTransformUtils.preCheckCast(declaredField.get(invoke), HashMap.class, "jaldalix.plugin.common") : (ArrayMap) ZeusTransformUtils.preCheckCast(declaredField.get(invoke), ArrayMap.class, "jaldalix.plugin.common");
            // An empty map has no candidate, so null is returned before any per-entry reflection.
            if (obj.size() < 1) {
                return null;
            }
            Iterator it = obj.values().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                Class<?> cls = next.getClass();
                // Each value's own class is inspected. A value whose class lacks the field throws,
                // and that ends the whole lookup with null.
                Field declaredField2 = cls.getDeclaredField((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
                declaredField2.setAccessible(true);
                // The first value, in map iteration order, whose boolean field is false wins. Its
                // second field is cast to Activity and returned.
                if (!declaredField2.getBoolean(next)) {
                    Field declaredField3 = cls.getDeclaredField((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
                    declaredField3.setAccessible(true);
                    return (Activity) ZeusTransformUtils.preCheckCast(declaredField3.get(next), Activity.class, "jaldalix.plugin.common");
                }
            }
            // Every value had the boolean set, so there is no match.
            return null;
        } catch (Exception e) {
            ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (Integer) proxyResult.result;
        }
        Context context2 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        // A non-positive cache triggers a retry, so a failed lookup is attempted again on every
        // later call until it yields a positive code.
        if (cachedVersionCode <= 0) {
            try {
                // Flag 0 asks for no extra package details; only versionCode is kept, and a
                // Throwable leaves the previous cached value unchanged.
                cachedVersionCode = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0).versionCode;
            } catch (Throwable unused) {
            }
        }
        return cachedVersionCode;
    }

    public static String getVersionName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        Context context2 = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        try {
            // Once the lookup has stored a name, this reference comparison fails, and later calls
            // skip the PackageManager query.
            if (cachedVersionName == "") {
                cachedVersionName = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0).versionName;
            }
        } catch (Throwable unused) {
        }
        // Still the empty string if the first lookup threw.
        return cachedVersionName;
    }
}

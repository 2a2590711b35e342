/*
 * Caches the Android ID in a static field guarded by the class lock.
 */
package app.device.info;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdCache {
    private static String cachedId;

    // The Android ID, read once and kept.
    public static synchronized String getCachedId(Context context) {
        // A null lookup result is not kept, so the next call queries Settings again.
        if (cachedId == null) {
            cachedId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return cachedId;
    }
}

/*
 * Keeps one instance whose field is filled by readDrmValue while the instance is built, so the DRM
 * session is opened at most once per process. getInstance creates that instance under the class
 * lock and never reads its context argument.
 */
package app.device.info;

import android.content.Context;
import android.media.MediaDrm;

import java.util.UUID;

// The Widevine DRM device id as lowercase hex, read once and kept; null where the platform has none.
public final class CachedValueHolder {
    private static final UUID WIDEVINE = new UUID(0xedef8ba979d64aceL, 0xa3c827dcd51d21edL);
    private static CachedValueHolder instance;
    /**
     * Set during construction, so the first getInstance call bears the cost of the DRM query.
     */
    private final String drmValue = readDrmValue();

    public static synchronized CachedValueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new CachedValueHolder();
        }
        return instance;
    }

    public String getDrmValue() {
        return drmValue;
    }

    private static String readDrmValue() {
        MediaDrm drm = null;
        try {
            drm = new MediaDrm(WIDEVINE);
            StringBuilder hex = new StringBuilder();
            for (byte b : drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)) {
                // OR-ing 0x100 forces three hex digits and substring(1) drops the leading 1. For
                // example, byte 0x0A becomes 10a and then 0a, so every byte takes two characters.
                hex.append(Integer.toHexString(b & 0xFF | 0x100).substring(1));
            }
            return hex.toString();
        } catch (Throwable unavailable) {
            // Any failure to open the session or read the property gives null, and that null is
            // kept, so the query is never retried.
            return null;
        } finally {
            if (drm != null) {
                // Released in finally so the session is freed on both the success and the failure
                // path.
                drm.release();
            }
        }
    }
}

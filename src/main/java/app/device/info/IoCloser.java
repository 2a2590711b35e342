/*
 * Closes any Closeable, skipping null and ignoring an IOException from close, so it can be called
 * from finally blocks.
 */
package app.device.info;

import java.io.Closeable;
import java.io.IOException;

public final class IoCloser {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

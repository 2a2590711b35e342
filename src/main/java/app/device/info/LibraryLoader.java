/*
 * Passes the context and name unchanged to TaskStarter.start and adds nothing of its own.
 */
package app.device.info;

import android.content.Context;

public final class LibraryLoader {

    public static void load(Context context, String name) {
        TaskStarter.start(context, name);
    }
}

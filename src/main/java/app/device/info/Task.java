/*
 * Falls back from System.loadLibrary to copying lib<name>.so out of the installed APK into the
 * files directory and loading that copy by absolute path. start always tries the library path
 * first, and calls extract only after an UnsatisfiedLinkError.
 */
package app.device.info;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

// Loads a native library from the library path, else from the app's APK for the first supported ABI it holds.
final class Task {

    Task(TaskOptions options, TaskCallback callback) {
    }

    void start(Context context, String name) {
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError notOnPath) {
            File extracted = extract(context, name, new AbiProvider());
            if (extracted == null) {
                // Rethrows the library-path error when no ABI entry exists, sourceDir is null or
                // reading the APK failed.
                throw notOnPath;
            }
            System.load(extracted.getAbsolutePath());
        }
    }

    private static File extract(Context context, String name, TaskStarter.AbiSupplier abis) {
        // For name "foo" this is "libfoo.so", sought as lib/<abi>/libfoo.so.
        String fileName = "lib" + name + ".so";
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null) {
            return null;
        }
        try (ZipFile apk = new ZipFile(apkPath)) {
            for (String abi : abis.getSupportedAbis()) {
                ZipEntry entry = apk.getEntry("lib/" + abi + "/" + fileName);
                if (entry == null) {
                    continue;
                }
                // Every ABI copies to this one path, overwriting any earlier copy.
                File target = new File(context.getFilesDir(), fileName);
                try (InputStream in = apk.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return target;
            }
        } catch (IOException ignored) {
        }
        // IOExceptions are dropped here, so start reports only its own error.
        return null;
    }
}

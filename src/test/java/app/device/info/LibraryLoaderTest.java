/*
 * Checks that LibraryLoader.load takes a native library straight from java.library.path when it is
 * found there, and otherwise extracts it from the application's APK into the files directory and
 * loads it from there. Before each test, a zip built in a temporary folder becomes the APK,
 * because the application's sourceDir is pointed at it. The zip holds one library entry. A name
 * found in neither place must end in UnsatisfiedLinkError.
 */
package app.device.info;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LibraryLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** An APK holding a copy of the stand-in library, under a name not on the library path, for the first ABI. */
    @Before
    public void apkWithOneLibrary() throws IOException {
        // The entry's bytes are copied from the library on the path, so the extracted file is a
        // real loadable binary. Only its name differs, which leaves the APK as the only place the
        // loader can find "InApkOnly".
        File onPath = new File(System.getProperty("java.library.path"), System.mapLibraryName("Awometasec_ml"));
        File apk = tmp.newFile("app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The entry path has the form lib/<abi>/<mapped name>, taking the first ABI that
            // AbiProvider reports. On Linux the name part becomes libInApkOnly.so.
            zip.putNextEntry(new ZipEntry("lib/" + new AbiProvider().getSupportedAbis()[0] + "/" + System.mapLibraryName("InApkOnly")));
            zip.write(Files.readAllBytes(onPath.toPath()));
        }
        // Redirecting sourceDir is what makes the loader open this zip instead of the
        // application's own APK.
        context.getApplicationInfo().sourceDir = apk.getPath();
    }

    @Test
    public void loadsFromTheLibraryPath() {
        LibraryLoader.load(context, "Awometasec_ml");
    }

    @Test
    public void extractsFromTheApkElseThrows() {
        LibraryLoader.load(context, "InApkOnly");
        // The extracted copy keeps the platform-mapped name and sits directly under getFilesDir().
        assertTrue(new File(context.getFilesDir(), System.mapLibraryName("InApkOnly")).isFile());
        assertThrows(UnsatisfiedLinkError.class, () -> LibraryLoader.load(context, "NowhereAtAll"));
    }
}

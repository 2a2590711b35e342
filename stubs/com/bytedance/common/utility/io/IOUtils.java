// Stand-in for the common utility IO helpers (com.bytedance.common.utility.io): a real file copy.
package com.bytedance.common.utility.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class IOUtils {

    /** Copies src over dst; false when the copy fails. */
    public static boolean copyFile(File src, File dst) {
        try {
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

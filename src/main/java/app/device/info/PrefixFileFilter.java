/*
 * Filename filter, for File.list or listFiles, that accepts entries whose name starts with a
 * prefix fixed at construction.
 */
package app.device.info;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFileFilter implements FilenameFilter {

    public static ChangeQuickRedirect changeQuickRedirect;
    final String prefix;

    PrefixFileFilter(String str) {
        this.prefix = str;
    }

    @Override
    public final boolean accept(File file, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file, str}, this, changeQuickRedirect, false, "");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The match is case-sensitive. An empty prefix accepts every name, and a null prefix makes
        // startsWith throw NullPointerException.
        return str.startsWith(this.prefix);
    }
}

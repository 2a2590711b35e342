/*
 * Builds a JSON string of device details read from the file system. It holds a count of filtered
 * directory entries, three trimmed values from a key-value text file, and the first lines of two
 * other files. getDeviceInfoJson drives the work: it calls readKeyValueMap once, countCpuCores
 * once and readFirstLine twice. Every path, key, pattern, separator and fallback string comes from
 * awoa.a. Each reader swallows its own errors and returns a fallback, so a JSON string is still
 * produced, possibly with fewer keys, when files are missing or unreadable. Each method first
 * defers to PatchProxy.
 */
package app.device.info;

import android.text.TextUtils;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class DeviceInfoCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Accepts a file only when its whole name matches the pattern from awoa.a. Pattern.matches
     * requires a full match, not a substring.
     */
    private static final FileFilter cpuDirFilter = new FileFilter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final boolean accept(File file) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, "");
            if (proxyResult != null) {
                return (Boolean) proxyResult.result;
            }
            return Pattern.matches((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), file.getName());
        }
    };
    /**
     * JSON key for the result of countCpuCores.
     */
    private static final String cpuCoreCountKey = (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
    /**
     * Key looked up in the readKeyValueMap result; its value is stored under firstJsonKey.
     * secondPropertyKey and thirdPropertyKey pair with secondJsonKey and fourthJsonKey in the same
     * way.
     */
    private static final String firstPropertyKey = (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
    private static final String firstJsonKey = (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
    private static final String secondPropertyKey = (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
    private static final String secondJsonKey = (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
    private static final String thirdPropertyKey = (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
    private static final String fourthJsonKey = (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
    /**
     * fifthJsonKey and sixthJsonKey hold the first lines of the two files passed to readFirstLine.
     */
    private static final String fifthJsonKey = (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
    private static final String sixthJsonKey = (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");

    /**
     * Counts the entries of the directory named by awoa.a that cpuDirFilter accepts. Any failure
     * returns -1, including listFiles returning null, which throws when .length is read.
     */
    private static int countCpuCores() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (Integer) proxyResult.result;
        }
        try {
            return new File((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")).listFiles(cpuDirFilter).length;
        } catch (Throwable unused) {
            return -1;
        }
    }

    public static String getDeviceInfoJson() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            // Read once and reused for all three property lookups.
            HashMap<String, String> readKeyValueMap = readKeyValueMap();
            // Keys are put in a fixed order, and a put that throws jumps to the outer catch,
            // leaving the keys already added. For example, a failure at the second property leaves
            // only the core count and the first value.
            jSONObject.put(cpuCoreCountKey, countCpuCores());
            String str = null;
            try {
                // A missing key gives null, which is stored as an empty string; a present value is
                // trimmed. The same rule applies to the second and third properties.
                str = (String) ZeusTransformUtils.preCheckCast(readKeyValueMap.get(firstPropertyKey), String.class, "jaldalix.plugin.common");
            } catch (Throwable unused) {
            }
            if (str == null) {
                str = "";
            } else {
                str = str.trim();
            }
            jSONObject.put(firstJsonKey, str);
            String str2 = null;
            try {
                str2 = (String) ZeusTransformUtils.preCheckCast(readKeyValueMap.get(secondPropertyKey), String.class, "jaldalix.plugin.common");
            } catch (Throwable unused2) {
            }
            if (str2 == null) {
                str2 = "";
            } else {
                str2 = str2.trim();
            }
            jSONObject.put(secondJsonKey, str2);
            // Each file contributes its trimmed first line, or readFirstLine's fallback string
            // when it cannot be read.
            jSONObject.put(fifthJsonKey, readFirstLine((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")));
            jSONObject.put(sixthJsonKey, readFirstLine((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")));
            String str3 = null;
            try {
                str3 = (String) ZeusTransformUtils.preCheckCast(readKeyValueMap.get(thirdPropertyKey), String.class, "jaldalix.plugin.common");
            } catch (Throwable unused3) {
            }
            if (str3 == null) {
                str3 = "";
            } else {
                str3 = str3.trim();
            }
            jSONObject.put(fourthJsonKey, str3);
        } catch (Throwable unused4) {
        }
        String jSONObject2 = jSONObject.toString();
        // Falls back to a fixed string from awoa.a when the serialised object is empty.
        if (TextUtils.isEmpty(jSONObject2)) {
            return (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
        }
        return jSONObject2.trim();
    }

    /**
     * Returns the trimmed first line of the file at str. A fallback string from awoa.a is returned
     * instead when the file does not exist, is empty, or reading fails.
     */
    private static String readFirstLine(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            File file = new File(str);
            if (!file.exists()) {
                return (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
            }
            FileReader fileReader2 = new FileReader(file);
            try {
                bufferedReader = new BufferedReader(fileReader2);
                String readLine = bufferedReader.readLine();
                // Both readers are closed before the null check, so they are released on the
                // empty-file path too.
                try {
                    bufferedReader.close();
                } catch (Throwable unused) {
                }
                try {
                    fileReader2.close();
                } catch (Throwable unused2) {
                }
                if (readLine == null) {
                    return (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
                }
                return readLine.trim();
            } catch (Throwable unused3) {
                // On a read failure, the readers opened so far are closed before the fallback is
                // returned.
                fileReader = fileReader2;
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable unused4) {
                    }
                }
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (Throwable unused5) {
                    }
                }
                return (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
            }
        } catch (Throwable unused6) {
            return (String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
        }
    }

    /**
     * Parses a line-oriented key-value file into a map, trimming keys and values. The first value
     * seen for a key wins, so a later duplicate line does not overwrite it.
     */
    private static HashMap<String, String> readKeyValueMap() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "");
        if (proxyResult != null) {
            return (HashMap) proxyResult.result;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // The separator is used as a regex. Limit 2 splits at the first match only, so any
                // later separators stay inside the value. A line without a separator gives one
                // part and is skipped.
                String[] split = readLine.split((String) ZeusTransformUtils.preCheckCast(awoa.a(16777217, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), 2);
                if (split.length >= 2) {
                    String trim = split[0].trim();
                    String trim2 = split[1].trim();
                    if (hashMap.get(trim) == null) {
                        hashMap.put(trim, trim2);
                    }
                }
            }
        } catch (Throwable unused) {
        }
        // After a read error the map holds the lines parsed so far. The readers are closed here
        // whether or not reading failed.
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (Throwable unused2) {
            }
        }
        if (fileReader != null) {
            try {
                fileReader.close();
            } catch (Throwable unused3) {
            }
        }
        return hashMap;
    }
}

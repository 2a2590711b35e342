/*
 * Builds a text summary of installed input methods: it starts from the package part of the default
 * input method in secure settings, then walks InputMethodManager.getInputMethodList() and appends
 * each package not yet in the text. getInputMethodPaths appends the package's APK source
 * directory, getInputMethodPackages the package name itself. A null wrapped context yields null;
 * if reading the setting throws, the text starts with "null_" and the exception message.
 */
package app.device.info;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class InputMethodProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getInputMethodPaths(Context context) {
        // Left as "null_" when the setting is empty or missing.
        String defaultMethod = "null_";
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "");
        if (result != null) {
            return (String) result.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        if (wrappedContext == null) {
            return null;
        }
        try {
            String setting = Settings.Secure.getString(wrappedContext.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            // For example com.a.ime/.Svc becomes com.a.ime; a value without a slash is kept whole.
            if (!TextUtils.isEmpty(setting)) {
                // Keep only the package part of the component name
                defaultMethod = setting.contains("/") ? setting.split("/")[0] : setting;
            }
        } catch (Throwable e) {
            try {
                // The message may be null, giving "null_null".
                defaultMethod = "null_" + e.getMessage();
            } catch (Throwable ignored) {
            }
        }
        StringBuilder sb = new StringBuilder(defaultMethod);
        try {
            // If getting the service or the list throws, the loop stops but entries appended so
            // far are kept.
            for (Object info : ((InputMethodManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.INPUT_METHOD_SERVICE), InputMethodManager.class, "jaldalix.plugin.common")).getInputMethodList()) {
                String packageName = ((InputMethodInfo) ZeusTransformUtils.preCheckCast(info, InputMethodInfo.class, "jaldalix.plugin.common")).getPackageName();
                // indexOf doubles as the duplicate check against the whole text, so a package
                // whose name occurs inside the default package or an earlier path, such as com.a
                // inside com.a.ime, is skipped.
                if (!TextUtils.isEmpty(packageName) && sb.indexOf(packageName) < 0) {
                    try {
                        // getApplicationInfo throws for a package it can't resolve; only that
                        // entry is skipped.
                        String sourceDir = wrappedContext.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
                        sb.append("");
                        sb.append(sourceDir);
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return sb.toString();
    }

    /**
     * Same flow as getInputMethodPaths without the package manager lookup, so each new package is
     * appended by name.
     */
    public static String getInputMethodPackages(Context context) {
        String defaultMethod = "null_";
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "");
        if (result != null) {
            return (String) result.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        if (wrappedContext == null) {
            return null;
        }
        try {
            String setting = Settings.Secure.getString(wrappedContext.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            if (!TextUtils.isEmpty(setting)) {
                // Keep only the package part of the component name
                defaultMethod = setting.contains("/") ? setting.split("/")[0] : setting;
            }
        } catch (Throwable e) {
            try {
                defaultMethod = "null_" + e.getMessage();
            } catch (Throwable ignored) {
            }
        }
        StringBuilder sb = new StringBuilder(defaultMethod);
        try {
            for (Object info : ((InputMethodManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.INPUT_METHOD_SERVICE), InputMethodManager.class, "jaldalix.plugin.common")).getInputMethodList()) {
                String packageName = ((InputMethodInfo) ZeusTransformUtils.preCheckCast(info, InputMethodInfo.class, "jaldalix.plugin.common")).getPackageName();
                if (!TextUtils.isEmpty(packageName) && sb.indexOf(packageName) < 0) {
                    sb.append("");
                    sb.append(packageName);
                }
            }
        } catch (Throwable ignored) {
        }
        return sb.toString();
    }
}

/*
 * Reports the default display's resolution as "width*height", choosing the size API by platform
 * level, and keeps the last values in the static screenWidth and screenHeight fields.
 */
package app.device.info;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class ScreenSize {
    /**
     * Shared by all callers; if a later lookup throws, the previous values are returned, or 0*0
     * before any success.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getScreenResolution(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "");
        if (result != null) {
            return (String) result.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        try {
            Display display = ((WindowManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.WINDOW_SERVICE), WindowManager.class, "jaldalix.plugin.common")).getDefaultDisplay();
            Point point = new Point();
            int sdkInt = Build.VERSION.SDK_INT;
            int height;
            // Pick the most precise size API available on this platform level
            if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // getRealSize includes areas taken by system decorations such as the navigation
                // bar, while getSize and getWidth/getHeight report the area available to the app.
                display.getRealSize(point);
                screenWidth = point.x;
                height = point.y;
            } else if (sdkInt < Build.VERSION_CODES.HONEYCOMB_MR2) {
                screenWidth = display.getWidth();
                height = display.getHeight();
            } else {
                display.getSize(point);
                screenWidth = point.x;
                height = point.y;
            }
            // Height is stored only after its branch ends, so a throw from getHeight leaves a new
            // width beside the old height.
            screenHeight = height;
        } catch (Throwable ignored) {
        }
        return screenWidth + "*" + screenHeight;
    }
}

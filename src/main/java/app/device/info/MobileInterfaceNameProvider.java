/*
 * A dispatcher handler that walks every network interface and each of its addresses, stopping at
 * the first match. The arguments only feed PatchProxy, whose non-null result is returned before
 * any interface is examined. A SocketException while listing interfaces ends the scan, and the
 * empty default is returned.
 */
package app.device.info;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class MobileInterfaceNameProvider extends Dispatcher.Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Returns the name of the first "rmnet" interface with a non-loopback IPv4 address.
    @Override
    public final Object invokeDefault(int methodId, long timestamp, String sessionId, Object obj) {
        // Stays empty unless a match is found, so callers get an empty string rather than null
        // when nothing matches.
        String result = "";
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(methodId), new Long(timestamp), sessionId, obj}, this, changeQuickRedirect, false, "");

        if (proxyResult != null) {
            return proxyResult.result;
        } else {
            try {
                Enumeration<NetworkInterface> netInfo = NetworkInterface.getNetworkInterfaces();
                while (netInfo.hasMoreElements()) {
                    NetworkInterface item = (NetworkInterface) ZeusTransformUtils.preCheckCast(netInfo.nextElement(), NetworkInterface.class, "jaldalix.plugin.common");
                    Enumeration<InetAddress> address = item.getInetAddresses();
                    while (address.hasMoreElements()) {
                        InetAddress inetAddress = (InetAddress) ZeusTransformUtils.preCheckCast(address.nextElement(), InetAddress.class, "jaldalix.plugin.common");
                        String ifaceName = item.getName();
                        if (!TextUtils.isEmpty(ifaceName) && !inetAddress.isLoopbackAddress() && ZeusTransformUtils.instanceOf(inetAddress, Inet4Address.class) && ifaceName.startsWith("rmnet")) {
                            result = item.getName();
                            return item.getName();
                        }
                    }
                }
            } catch (SocketException e3) {
                // The message is built and discarded; control falls through to return whatever
                // result holds.
                e3.toString();
            }
            return result;
        }
    }

    MobileInterfaceNameProvider() {
    }
}

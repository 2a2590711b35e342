/*
 * Answers a dispatcher request by reading the two DNS server addresses from the Wi-Fi DHCP
 * information and returning them as the string form of a JSON array of at most two entries. Each
 * entry joins the four octets of one address with a separator produced at runtime by awoa.a, and
 * the system service name is obtained the same way. The handler gets its Context from
 * ContextHolder, so MetaSecRegistry.init must already have stored one before Dispatcher routes a
 * call here.
 */
package app.device.info;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONArray;

public final class DnsInfoCollector extends Dispatcher.Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    DnsInfoCollector() {}

    @Override
    public final Object invokeDefault(int subId, long timestamp, String payload, Object callback) {
        // A non-null proxy result is returned in place of the body, so none of the lookup below
        // runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(subId), new Long(timestamp), payload, callback}, this, changeQuickRedirect, false, "");
        if (result != null) {
            return result.result;
        }
        JSONArray dnsArray = new JSONArray();
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
        // The wrapped application context is used for the service lookup instead of whatever
        // component context ContextHolder held.
        context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
        try {
            WifiManager wifiManager = (WifiManager) ZeusTransformUtils.preCheckCast(context.getSystemService((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common")), WifiManager.class, "jaldalix.plugin.common");
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            // DhcpInfo keeps each address in an int with the first octet in the low byte, so the
            // shifts read bytes from low to high; an int of 0x0101A8C0 gives 192, 168, 1 and 1 in
            // that order, and masking with 0xFF keeps each part in 0..255 even when the sign bit
            // is set.
            dnsArray.put((dhcpInfo.dns1 & 0xFF)
                    + (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common") + ((dhcpInfo.dns1 >> 8) & 0xFF)
                    + (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common") + ((dhcpInfo.dns1 >> 16) & 0xFF)
                    + (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common") + ((dhcpInfo.dns1 >> 24) & 0xFF));
            // Uses the same layout for the second DNS server and appends it after the first, so
            // the first server stays at index 0.
            dnsArray.put((dhcpInfo.dns2 & 0xFF)
                    + (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common") + ((dhcpInfo.dns2 >> 8) & 0xFF)
                    + (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common") + ((dhcpInfo.dns2 >> 16) & 0xFF)
                    + (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common") + ((dhcpInfo.dns2 >> 24) & 0xFF));
        } catch (Throwable ex) {
            // Any failure, such as a null service, is swallowed, and the array keeps whatever was
            // put before it, which may be nothing.
            String decoded = (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
        }
        // Returns even when empty, so the caller always gets a JSON array string and never an
        // exception.
        return dnsArray.toString();
    }
}

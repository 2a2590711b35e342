/*
 * Adapter that SecurityClient.getSession hands out around one SessionTracker, exposing it only
 * through the SessionTrackerApi interface. Methods that return a value hand back the patch
 * result's result field, cast to Map or String. SecurityClient's static calls pass null and true
 * to PatchProxy, while these pass this and false.
 */
package jaldalix.common.plugin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

import app.device.info.SessionTracker;
import app.device.info.MetaSecRegistry;

/**
 * Forwards each SessionTrackerApi method to the wrapped tracker. Every method first asks PatchProxy, and a
 * non-null result skips the delegate.
 */
public final class SecuritySession implements MetaSecRegistry.SessionTrackerApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The field is typed by the interface. Assigning a SessionTracker to it compiles only because it
     * implements SessionTrackerApi.
     */
    private final MetaSecRegistry.SessionTrackerApi session;

    /**
     * Package-private, so only this package can create sessions; SecurityClient.getSession calls
     * it only after a null check on the tracker.
     */
    SecuritySession(SessionTracker tracker) {
        session = tracker;
    }

    @Override
    public Map<String, String> queryParams(String url, int version, Map<String, String> headers) {
        // The int version is boxed because PatchProxy takes its arguments as Object[];
        // stopTracking and fetchTokens box theirs the same way.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Integer(version), headers}, this,
                changeQuickRedirect, false, "668a4b32f17ea9f085f6337a69c0d1a7");
        if (result != null) {
            // The raw Map cast throws ClassCastException only if the patch result is not a Map;
            // its key and value types are not checked.
            return (Map) result.result;
        }
        // Only this method wraps an argument before forwarding; the tracker receives the wrapped
        // headers map, while every other method forwards its arguments unchanged.
        headers = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "jaldalix.plugin.common");
        return session.queryParams(url, version, headers);
    }

    @Override
    public void stopTracking(int region) {
        if (PatchProxy.proxy(new Object[]{new Integer(region)}, this, changeQuickRedirect, false,
                "baeb6d8d3f4731b2488479b827f94ec4") != null) {
            // Void methods never read the PatchProxyResult itself; any non-null result, whatever
            // it holds, suppresses the tracker call.
            return;
        }
        session.stopTracking(region);
    }

    @Override
    public void setDeviceId(String host) {
        if (PatchProxy.proxy(new Object[]{host}, this, changeQuickRedirect, false,
                "5118f1f874ac8a38b8ca3b5ff61e684e") != null) {
            return;
        }
        session.setDeviceId(host);
    }

    @Override
    public void setChannel(String channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false,
                "2c1200c1ad4b9fd9632c8410fd2f0126") != null) {
            return;
        }
        session.setChannel(channel);
    }

    @Override
    public void setUserId(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false,
                "2a21f04261544ce4ecda344bd322b0f5") != null) {
            return;
        }
        session.setUserId(userId);
    }

    @Override
    public void setAppVersion(String version) {
        if (PatchProxy.proxy(new Object[]{version}, this, changeQuickRedirect, false,
                "02eac16411fd2cf02e3da1cf446ea981") != null) {
            return;
        }
        session.setAppVersion(version);
    }

    @Override
    public void recordEvent(String method) {
        if (PatchProxy.proxy(new Object[]{method}, this, changeQuickRedirect, false,
                "d09d47de7aa2574a42a3ebac8e438f81") != null) {
            return;
        }
        session.recordEvent(method);
    }

    @Override
    public Map<String, String> signRequest(String url, byte[] body) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, body}, this, changeQuickRedirect, false,
                "95067d87d72efbcc7dfdf66f389f8ff4");
        if (result != null) {
            return (Map) result.result;
        }
        // The body array is forwarded as the same reference, with no copy made here.
        return session.signRequest(url, body);
    }

    @Override
    public Map<String, String> fetchTokens(String did, int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{did, new Integer(count)}, this, changeQuickRedirect,
                false, "e9d35e9b432765a24c69a9188e312bbb");
        if (result != null) {
            return (Map) result.result;
        }
        // count is forwarded without range checks, so zero or negative values reach the tracker as
        // given.
        return session.fetchTokens(did, count);
    }

    @Override
    public String getToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "64603890a0c9991804983a114b4b62b5");
        if (result != null) {
            return (String) result.result;
        }
        return session.getToken();
    }
}

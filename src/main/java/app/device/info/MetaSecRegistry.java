/*
 * Keeps a process-wide table of configurations keyed by app id, or by sdk id when the app id is
 * empty, and does the one-time setup of context, native libraries and Dispatcher handlers.
 * register checks its inputs, runs init, flattens the configuration into a JSON array in a fixed
 * order and passes it to awoa.a; the configuration is stored only when that call answers true.
 * getSessionTracker returns a tracker only after init has finished and a register for the same key
 * has succeeded. All three methods are static synchronized, so they run one at a time on the class
 * lock.
 */
package app.device.info;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.mobsec.matrix.awoa;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public final class MetaSecRegistry {
    public static final int DEFAULT_FLAG = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled only by a successful register, so a key that is present means the configuration was
     * accepted.
     */
    private static final ConcurrentHashMap<String, BaseConfig> registry = new ConcurrentHashMap<>();
    /**
     * Becomes true only on init's last line, after every handler is bound; volatile makes that
     * write visible to any read made outside the class lock.
     */
    private static volatile boolean initialized = false;

    public interface SessionTrackerApi {
        Map<String, String> fetchTokens(String endpoint, int sdkId);

        void recordEvent(String eventType);

        void stopTracking(int sessionId);

        Map<String, String> queryParams(String deviceId, int appId, Map<String, String> tokenMap);

        String getToken();

        void setAppVersion(String version);

        void setDeviceId(String did);

        void setChannel(String channel);

        void setUserId(String userId);

        Map<String, String> signRequest(String url, byte[] body);
    }

    /**
     * A null key throws; null is returned when init has not run, when awoa.a gives no id for the
     * key, or when nothing was registered under it. The lookup uses this argument directly, while
     * register stores under appId or sdkId, so callers must pass that same key.
     */
    public static synchronized SessionTracker getSessionTracker(String appKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appKey}, null, changeQuickRedirect, true, "");
        if (result != null) {
            return (SessionTracker) result.result;
        }
        if (appKey == null) {
            throw new NullPointerException((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L,"", new byte[]{}), String.class, "jaldalix.plugin.common"));
        }
        if (!initialized) {
            return null;
        }
        // The result is cast to Long when the tracker is built; null counts as no id.
        Object id = awoa.a(0x4000002, 0, 0L, appKey, null);
        if (id == null) {
            return null;
        }
        BaseConfig settings = (BaseConfig) ZeusTransformUtils.preCheckCast(registry.get(appKey), BaseConfig.class, "jaldalix.plugin.common");
        if (settings == null) {
            return null;
        }
        // Builds a new tracker on every call from the stored configuration, the held context and
        // the id.
        return new SessionTracker(settings, (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common"), (Long) ZeusTransformUtils.preCheckCast(id, Long.class, "jaldalix.plugin.common"));
    }

    /**
     * Returns false for a key that is already present or for a configuration the native call
     * rejects; throws NullPointerException for a null context, null settings or no usable key.
     */
    public static synchronized boolean register(Context context, BaseConfig settings) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, settings}, null, changeQuickRedirect, true, "");
        if (result != null) {
            return (Boolean) result.result;
        }
        JSONArray headersArray;
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");

        if (context == null) {
            throw new NullPointerException((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
        }
        if (settings == null) {
            throw new NullPointerException((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
        }
        // An empty or null appId falls back to sdkId: appId "" with sdkId "s1" gives the key "s1",
        // while a null appId with an empty sdkId throws below.
        String pluginKey = settings.appId != null && settings.appId.length() > 0 ? settings.appId : settings.sdkId;
        if (pluginKey == null || pluginKey.length() <= 0) {
            throw new NullPointerException((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
        }
        // Runs before the duplicate check, so even a call that returns false leaves the setup
        // done; a repeat call to init returns at once.
        init(context);
        if (registry.containsKey(pluginKey)) {
            return false;
        }
        // The order of the elements is the format handed to awoa.a: ten strings from
        // BaseConfig.asTrimmedString, then mode, level and priority as strings, then the params
        // and headers arrays, so inserting or reordering a field shifts every later position.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(BaseConfig.asTrimmedString(settings.appId));
        jsonArray.put(BaseConfig.asTrimmedString(settings.appKey));
        jsonArray.put(BaseConfig.asTrimmedString(settings.sdkId));
        jsonArray.put(BaseConfig.asTrimmedString(settings.license));
        jsonArray.put(BaseConfig.asTrimmedString(StringConstants.getValue()));
        jsonArray.put(BaseConfig.asTrimmedString(settings.channel));
        jsonArray.put(BaseConfig.asTrimmedString(settings.version));
        jsonArray.put(BaseConfig.asTrimmedString(settings.host));
        jsonArray.put(BaseConfig.asTrimmedString(settings.region));
        jsonArray.put(BaseConfig.asTrimmedString(settings.secret));
        jsonArray.put(String.valueOf(settings.mode));
        jsonArray.put(String.valueOf(settings.level));
        jsonArray.put(String.valueOf(settings.priority));

        JSONArray paramsArray = new JSONArray();
        // Entries with a null or empty key are skipped, and each kept entry adds its key and then
        // its value, so a map with two usable entries gives a flat array of four elements.
        for (Object item : settings.params.entrySet()) {
            Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(item, Map.Entry.class, "jaldalix.plugin.common");
            if (TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(entry.getKey(), CharSequence.class, "jaldalix.plugin.common"))) {
                continue;
            }
            paramsArray.put(BaseConfig.asTrimmedString(entry.getKey()));
            paramsArray.put(BaseConfig.asTrimmedString(entry.getValue()));
        }

        jsonArray.put(paramsArray);

        headersArray = new JSONArray();
        // Headers are flattened the same way and appended after params as the last element.
        for (Object item : settings.headers.entrySet()) {
            Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(item, Map.Entry.class, "jaldalix.plugin.common");
            if (TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(entry.getKey(), CharSequence.class, "jaldalix.plugin.common"))) {
                continue;
            }
            headersArray.put(BaseConfig.asTrimmedString(entry.getKey()));
            headersArray.put(BaseConfig.asTrimmedString(entry.getValue()));
        }

        jsonArray.put(headersArray);

        String serialized = jsonArray.toString();

        // The configuration is stored only when this call answers true, so a rejected one can be
        // registered again later under the same key.
        Boolean registered = (Boolean) ZeusTransformUtils.preCheckCast(awoa.a(0x4000001, 0, 0L, serialized, null), Boolean.class, "jaldalix.plugin.common");

        if (registered) {
            registry.put(pluginKey, settings);
            return true;
        }
        return false;
    }

    /**
     * Returns at once after the first full run; the context handling comes first because the
     * handlers read their context from ContextHolder.
     */
    static synchronized void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "") != null) {
            return;
        }
        Context appContext;
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        if (initialized) return;
        appContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
        ContextHolder.getInstance().setContext(appContext);
        // The class lookup and the first library load share one try: if the lookup fails,
        // perception_ml is not loaded and the failure is ignored.
        try {
            ZeusTransformUtils.forName((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), "jaldalix.plugin.common");
            LibraryLoader.load(appContext, "perception_ml");
        } catch (Throwable ignored) {
        }
        // Sits outside the try, so a failure here escapes and leaves initialized false, letting a
        // later call run init again.
        LibraryLoader.load(appContext, "Awometasec_ml");
        String firstDecoded = (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
        // Each handler is bound to a fixed id that Dispatcher requests use to reach it; the ids
        // are not in ascending order, since 0x1000018 comes after 0x1000023.
        Dispatcher.register(0x1000002, new AccelerometerSampleRecorder());
        Dispatcher.register(0x1000001, new AccessibilityServicesReader());
        String secondDecoded = (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
        Dispatcher.register(0x1000003, new AndroidIdProvider());
        Dispatcher.register(0x1000005, new BatteryLevelProvider());
        Dispatcher.register(0x1000006, new BroadcastSender());
        Dispatcher.register(0x1000007, new CallerMethodLookup());
        Dispatcher.register(0x1000008, new AccelerometerReportProvider());
        Dispatcher.register(0x1000009, new BatteryLevelRecorder());
        Dispatcher.register(0x100000A, new RecentBatteryLevelsProvider());
        Dispatcher.register(0x100000C, new CacheDirHandler());
        Dispatcher.register(0x1000010, new ChargingStateProvider());
        Dispatcher.register(0x1000011, new CachedVersionNameProvider());
        Dispatcher.register(0x1000013, new RawBatteryLevelProvider());
        Dispatcher.register(0x1000016, new LocaleFallbackProvider());
        Dispatcher.register(0x1000017, new LocaleProvider());
        Dispatcher.register(0x1000019, new AssetCopyHandler());
        Dispatcher.register(0x100001A, new PackageNameProvider());
        Dispatcher.register(0x100001B, new DisplayDensityProvider());
        Dispatcher.register(0x100001C, new DnsInfoCollector());
        Dispatcher.register(0x100001D, new VersionCodeProvider());
        Dispatcher.register(0x100001E, new PreferenceReader());
        Dispatcher.register(0x100001F, new PrefsWriter());
        Dispatcher.register(0x1000020, new ReflectiveLongReader());
        Dispatcher.register(0x1000021, new ReflectiveValueHandler());
        Dispatcher.register(0x1000022, new SignatureProvider());
        Dispatcher.register(0x1000023, new SimStateProvider());
        Dispatcher.register(0x1000018, new MobileInterfaceNameProvider());
        Dispatcher.register(0x1000024, new TimeZoneProvider());
        Dispatcher.register(0x1000025, new WifiInfoReader());
        // The two 0x2000 ids get working handlers only when ClassChecker reports the network
        // library present; otherwise a no-op handler keeps each id bound.
        Dispatcher.register(0x2000001, ClassChecker.isTTNetAvailable() ? new SecurityFactorInjector() : new NoOpLongQueryHandler());
        Dispatcher.register(0x2000002, ClassChecker.isTTNetAvailable() ? new HeaderInterceptorHook() : new NoOpLongQueryHandler());

        HandlerRegistrar.registerHandlers();
        DeviceInfoHandlers.registerHandlers();

        // These two calls run only after every handler above is registered, with the first getting
        // the application context.
        awoa.a(0x1000003, 0, 0L, null, appContext);
        awoa.a(0x1000004, 0, 0L, null, null);

        // Set last, so an exception at any earlier step leaves init able to run again.
        initialized = true;
    }
}

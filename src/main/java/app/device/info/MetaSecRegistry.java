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
    private static final ConcurrentHashMap<String, PluginSettings> registry = new ConcurrentHashMap<>();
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

        Map<String, String> parseResponse(String responseBody, byte[] rawResponse);
    }

    public static synchronized SessionTracker getPlugin(String appKey) {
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
        int pluginId = HandlerRegistry.DEFAULT_ID;
        Object id = awoa.a(0x4000002, 0, 0L, appKey, null);
        if (id == null) {
            return null;
        }
        PluginSettings settings = (PluginSettings) ZeusTransformUtils.preCheckCast(registry.get(appKey), PluginSettings.class, "jaldalix.plugin.common");
        if (settings == null) {
            return null;
        }
        return new SessionTracker(settings, (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(ContextHolder.getInstance().getContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common"), (Long) ZeusTransformUtils.preCheckCast(id, Long.class, "jaldalix.plugin.common"));
    }

    public static synchronized boolean register(Context context, PluginSettings settings) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, settings}, null, changeQuickRedirect, true, "");
        if (result != null) {
            return (Boolean) result.result;
        }
        JSONArray cookieArray;
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");

        if (context == null) {
            throw new NullPointerException((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
        }
        if (settings == null) {
            throw new NullPointerException((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
        }
        String pluginKey = settings.appId != null && settings.appId.length() > 0 ? settings.appId : settings.sdkId;
        if (pluginKey == null || pluginKey.length() <= 0) {
            throw new NullPointerException((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"));
        }
        init(context);
        if (registry.containsKey(pluginKey)) {
            return false;
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(PluginSettings.asTrimmedString(settings.appId));
        jsonArray.put(PluginSettings.asTrimmedString(settings.appKey));
        jsonArray.put(PluginSettings.asTrimmedString(settings.sdkId));
        jsonArray.put(PluginSettings.asTrimmedString(settings.license));
        jsonArray.put(PluginSettings.asTrimmedString(StringConstants.getValue()));
        jsonArray.put(PluginSettings.asTrimmedString(settings.channel));
        jsonArray.put(PluginSettings.asTrimmedString(settings.version));
        jsonArray.put(PluginSettings.asTrimmedString(settings.host));
        jsonArray.put(PluginSettings.asTrimmedString(settings.region));
        jsonArray.put(PluginSettings.asTrimmedString(settings.secret));
        jsonArray.put(String.valueOf(settings.mode));
        jsonArray.put(String.valueOf(settings.level));
        jsonArray.put(String.valueOf(settings.priority));

        JSONArray quotedKeysArray = new JSONArray();
        for (Object item : settings.params.entrySet()) {
            Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(item, Map.Entry.class, "jaldalix.plugin.common");
            if (TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(entry.getKey(), CharSequence.class, "jaldalix.plugin.common"))) {
                continue;
            }
            quotedKeysArray.put(PluginSettings.asTrimmedString(entry.getKey()));
            quotedKeysArray.put(PluginSettings.asTrimmedString(entry.getValue()));
        }

        jsonArray.put(quotedKeysArray);

        cookieArray = new JSONArray();
        for (Object item : settings.headers.entrySet()) {
            Map.Entry entry = (Map.Entry) ZeusTransformUtils.preCheckCast(item, Map.Entry.class, "jaldalix.plugin.common");
            if (TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(entry.getKey(), CharSequence.class, "jaldalix.plugin.common"))) {
                continue;
            }
            cookieArray.put(PluginSettings.asTrimmedString(entry.getKey()));
            cookieArray.put(PluginSettings.asTrimmedString(entry.getValue()));
        }

        jsonArray.put(cookieArray);

        String serialized = jsonArray.toString();

        int pluginId = HandlerRegistry.DEFAULT_ID;
        Boolean initialized = (Boolean) ZeusTransformUtils.preCheckCast(awoa.a(0x4000001, 0, 0L, serialized, null), Boolean.class, "jaldalix.plugin.common");

        if (initialized) {
            registry.put(pluginKey, settings);
            return true;
        }
        return false;
    }

    static synchronized void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "") != null) {
            return;
        }
        Context appContext;
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.common");
        if (initialized) return;
        appContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "jaldalix.plugin.common"), Context.class, "jaldalix.plugin.common");
        ContextHolder.getInstance().setContext(appContext);
        try {
            ZeusTransformUtils.forName((String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common"), "jaldalix.plugin.common");
            LibraryLoader.load(appContext, "perception_ml");
        } catch (Throwable ignored) {
        }
        LibraryLoader.load(appContext, "Awometasec_ml");
        String firstDecoded = (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
        HandlerRegistry.register(0x1000002, new Handler1000002());
        HandlerRegistry.register(0x1000001, new Handler1000001());
        String secondDecoded = (String) ZeusTransformUtils.preCheckCast(awoa.a(0x1000001, 0, 0L, "", new byte[]{}), String.class, "jaldalix.plugin.common");
        HandlerRegistry.register(0x1000003, new Handler1000003());
        HandlerRegistry.register(0x1000005, new Handler1000005());
        HandlerRegistry.register(0x1000006, new Handler1000006());
        HandlerRegistry.register(0x1000007, new Handler1000007());
        HandlerRegistry.register(0x1000008, new Handler1000008());
        HandlerRegistry.register(0x1000009, new Handler1000009());
        HandlerRegistry.register(0x100000A, new Handler100000A());
        HandlerRegistry.register(0x100000C, new CacheDirHandler());
        HandlerRegistry.register(0x1000010, new Handler1000010());
        HandlerRegistry.register(0x1000011, new Handler1000011());
        HandlerRegistry.register(0x1000013, new Handler1000013());
        HandlerRegistry.register(0x1000016, new Handler1000016());
        HandlerRegistry.register(0x1000017, new Handler1000017());
        HandlerRegistry.register(0x1000019, new Handler1000019());
        HandlerRegistry.register(0x100001A, new Handler100001A());
        HandlerRegistry.register(0x100001B, new Handler100001B());
        HandlerRegistry.register(0x100001C, new DnsInfoCollector());
        HandlerRegistry.register(0x100001D, new Handler100001D());
        HandlerRegistry.register(0x100001E, new Handler100001E());
        HandlerRegistry.register(0x100001F, new Handler100001F());
        HandlerRegistry.register(0x1000020, new Handler1000020());
        HandlerRegistry.register(0x1000021, new Handler1000021());
        HandlerRegistry.register(0x1000022, new Handler1000022());
        HandlerRegistry.register(0x1000023, new Handler1000023());
        HandlerRegistry.register(0x1000018, new Handler1000018());
        HandlerRegistry.register(0x1000024, new Handler1000024());
        HandlerRegistry.register(0x1000025, new Handler1000025());
        HandlerRegistry.register(0x1000026, new Handler1000026());
        HandlerRegistry.register(0x1000027, new Handler1000027());
        HandlerRegistry.register(0x1000028, new Handler1000028());
        HandlerRegistry.register(0x1000029, new Handler1000029());
        HandlerRegistry.register(0x2000001, ClassAvailability.isSecondaryClassAvailable() ? new SecurityFactorInjector() : new FallbackHandler());
        HandlerRegistry.register(0x2000002, ClassAvailability.isSecondaryClassAvailable() ? new HeaderInterceptorHook() : new FallbackHandler());

        HandlerRegistrar.registerHandlers();
        DeviceInfoHandlers.registerHandlers();

        awoa.a(0x1000003, 0, 0L, (String) null, appContext);
        awoa.a(0x1000004, 0, 0L, (String) null, (Object) null);

        initialized = true;
    }
}

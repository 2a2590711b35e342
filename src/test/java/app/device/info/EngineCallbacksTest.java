/*
 * Robolectric tests that call Dispatcher.dispatch by numeric id and compare each handler's answer
 * with values planted in the shadow package manager, secure settings, sticky broadcasts, assets
 * and a local HttpServer. setUp keeps one registry for the whole run, but it nulls the
 * CallerTraceRecorder, BatteryMonitor and AccelerometerSampler singletons by reflection and starts
 * a fresh server, whose handler records each request's method and X-Stub-Factor header in seen.
 * Where a test needs a handler the registry did not pick, it builds and invokes that handler
 * directly, and it removes any global hook it installs in a finally block.
 */
package app.device.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.wifi.ScanResult;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.bytedance.mobsec.matrix.awoa;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The test plays the engine, calling Dispatcher.dispatch for the ids MetaSecRegistry.init registers.
 * The engine stand-in answers "" for every hidden name, so handlers that look something up by a hidden
 * name (a system service, an extra, a header, a separator) are asserted as they then really behave.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineCallbacksTest {
    private Application app;
    private HttpServer server;
    private String url;
    /**
     * Synchronized because the server's handler adds from its own thread while test methods read
     * the list.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MetaSecRegistry.init(app); // registers once per class loader; later calls return at once
        ContextHolder.getInstance().setContext(app); // so each test reads its own application
        // Nulling each static instance field means no test sees the history, samples or trace
        // another test built up.
        for (Class<?> singleton : new Class<?>[]{CallerTraceRecorder.class, BatteryMonitor.class, AccelerometerSampler.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Port 0 lets the system pick a free port, read back below for url; backlog 0 takes the
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // A missing header concatenates as "null", which is what the tests expect when no
            // factor hook is installed.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Stub-Factor"));
            // Echoing method and body lets a test see what actually reached the server, e.g. a
            // POST of "body" answers "echo:POST:body".
            byte[] answer = ("echo:" + exchange.getRequestMethod() + ":" + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // A known length sends a plain Content-Length response rather than a chunked one.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Any path matches the "/" context; /engine only has to be a valid path.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/engine";
    }

    @After
    public void tearDown() {
        // stop(0) closes at once, without waiting for exchanges to finish.
        server.stop(0);
    }

    private static Object call(int id, int subId, long value, String text, Object payload) {
        return Dispatcher.dispatch(id, subId, value, text, payload);
    }

    /**
     * Shorthand for handlers that read neither subId nor value, both passed as zero.
     */
    private static Object call(int id, String text, Object payload) {
        return call(id, 0, 0L, text, payload);
    }

    @Test
    public void appInfoIdsAnswerThePackagesOwnValues() throws Exception {
        String pkg = app.getPackageName();
        // Editing the shadow's own PackageInfo makes the real PackageManager return these values
        // to the handlers.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg);
        info.versionName = "3.1.4";
        info.versionCode = 314;
        info.signatures = new Signature[]{new Signature(new byte[]{7, 1, 4})};
        // Pointing sourceDir at the synthetic APK makes handlers that read the signing block read
        // these two pairs.
        info.applicationInfo.sourceDir = apkWithSigningBlock(Map.of(
                0x7109871a, "not a channel",
                0x71777777, "{\"\":\"ch42\"}")).getAbsolutePath();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");

        // Expectations are read back through the platform, so they match what handlers see rather
        // than the literals alone.
        PackageInfo own = app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
        // Pairs of ids answer the same value: 0x100001A and 65538 the package name, 0x1000011 and
        // 65537 the version name.
        assertEquals(pkg, call(0x100001A, null, null));
        assertEquals(pkg, call(65538, null, null));
        assertEquals("3.1.4", own.versionName);
        assertEquals(own.versionName, call(0x1000011, null, null));
        assertEquals(own.versionName, call(65537, null, null));
        // An int and an Object pick assertEquals(Object, Object), boxing 314 to Integer, so the
        // handler has to answer an Integer.
        assertEquals(own.versionCode, call(0x100001D, null, null));
        assertEquals("a1b2c3d4e5f60718", call(0x1000003, null, null));
        // Compared with the first signature's bytes, the only one planted.
        assertArrayEquals(own.signatures[0].toByteArray(), (byte[]) call(0x1000022, null, null));
        // the channel block's JSON is read under two hidden keys joined by a hidden separator, all "" here
        assertEquals("ch42ch42", call(65542, null, null));
    }

    @Test
    public void deviceInfoIdsAnswerTheDevicesOwnValues() throws Exception {
        Point size = new Point();
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        // Width and height are joined by "*", e.g. a 1080 by 1920 display gives "1080*1920".
        assertEquals(size.x + "*" + size.y, call(268435457, null, null));
        // densityDpi comes back as a string, not an int.
        assertEquals("" + app.getResources().getDisplayMetrics().densityDpi, call(0x100001B, null, null));
        Locale locale = app.getResources().getConfiguration().locale;
        // Language and country with no separator, e.g. en and US give "enUS"; 0x1000016 and
        // 0x1000017 agree.
        assertEquals(locale.getLanguage() + locale.getCountry(), call(0x1000016, null, null));
        assertEquals(locale.getLanguage() + locale.getCountry(), call(0x1000017, null, null));
        TimeZone zone = TimeZone.getDefault();
        // Whole hours of the raw offset follow the zone id; integer division truncates, so a +5:30
        // zone adds 5 and a -3:30 zone adds -3.
        assertEquals(zone.getID() + zone.getRawOffset() / 3600000, call(0x1000024, null, null));

        // the battery intent is asked for under its hidden action and extras ("" here): level 5 of scale 5, status 5 (full)
        app.sendStickyBroadcast(new Intent("").putExtra("", 5));
        assertEquals(5, call(0x1000013, null, null));
        assertEquals("100", call(0x1000005, null, null));
        assertEquals(1, call(0x1000010, null, null));
        assertNull(call(0x1000009, null, null));
        // The single entry was recorded by the 0x1000009 call just above, which answers null.
        assertArrayEquals(new int[]{5 * 10000 + 100}, (int[]) call(0x100000A, null, null));

        // DEFAULT_INPUT_METHOD holds a component name, package before the slash.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.ime.a/.Ime");
        for (String ime : new String[]{"com.ime.a", "com.ime.b"}) {
            PackageInfo imePackage = new PackageInfo();
            imePackage.packageName = ime;
            imePackage.applicationInfo = new ApplicationInfo();
            imePackage.applicationInfo.packageName = ime;
            imePackage.applicationInfo.sourceDir = "/data/app/" + ime + ".apk";
            // Installing each package gives the shadow PackageManager a sourceDir to answer later.
            shadowOf(app.getPackageManager()).installPackage(imePackage);
        }
        // The list order, a then b, is the order the expected strings below use.
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setInputMethodInfoList(Arrays.asList(
                new InputMethodInfo("com.ime.a", "com.ime.a.Ime", "A", null),
                new InputMethodInfo("com.ime.b", "com.ime.b.Ime", "B", null)));
        assertEquals("com.ime.acom.ime.b", call(268435465, null, null));
        // The expected string is com.ime.a's package name directly followed by com.ime.b's
        // sourceDir.
        assertEquals("com.ime.a/data/app/com.ime.b.apk", call(268435469, null, null));

        // looked up under a hidden service name, method, class or file name ("" here): no manager, method or
        // file is found, so each answers its fallback; 0x1000002/0x1000008 find no current activity, so no
        // sample; no "rmnet" interface on this machine; Robolectric has no Widevine DRM (268435468)
        Object[][] fallbacks = {{0x1000023, false}, {0x1000001, "[]"}, {0x100001C, "[]"}, {268435463, "[]"},
                {268435464, "nullnull0"}, {0x1000025, ""}, {268435460, ""}, {268435461, ""}, {268435462, "{\"\":\"\"}"},
                {0x1000020, null}, {0x1000021, "0"}, {65543, null}, {0x1000002, null}, {0x1000008, null},
                {0x1000018, ""}, {268435458, ""}, {268435459, ""}, {268435466, null}, {268435467, null}, {268435468, null}};
        for (Object[] fallback : fallbacks) {
            // The message names the failing id, since one loop covers all twenty.
            assertEquals("id " + fallback[0], fallback[1], call((Integer) fallback[0], null, null));
        }
    }

    @Test
    public void storagePrefsAndBroadcastIds() throws Exception {
        String filesDir = app.getFilesDir().getAbsolutePath();
        assertEquals(filesDir, call(0x100000C, null, null));
        assertEquals(filesDir, call(65539, null, null));
        // Also shows that the answered path is a directory that exists.
        assertTrue(new File(filesDir).isDirectory());

        // "file" and "key" are split by a hidden separator: "" splits "pk" into "p" and "k"
        assertNull(call(0x100001F, "pk", "v1"));
        // Read back through the platform's SharedPreferences to prove the write landed in file p
        // under key k.
        assertEquals("v1", app.getSharedPreferences("p", Context.MODE_PRIVATE).getString("k", null));
        // The read id takes file and key as separate arguments, with no separator involved.
        assertEquals("v1", call(0x100001E, "p", "k"));

        List<Intent> received = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("app.device.info.TEST_BROADCAST"));
        // The array alternates keys and values, giving extras a=1 and b=2.
        assertNull(call(0x1000006, "app.device.info.TEST_BROADCAST", new String[]{"a", "1", "b", "2"}));
        // Delivery is queued on the main looper; idling it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        // The broadcast is limited to this app's own package.
        assertEquals(app.getPackageName(), received.get(0).getPackage());
        assertEquals("1", received.get(0).getStringExtra("a"));
        assertEquals("2", received.get(0).getStringExtra("b"));

        File dist = new File(app.getCacheDir(), "copied");
        // Copying an asset directory answers "" and creates dist.
        assertEquals("", call(65540, "images", dist.getAbsolutePath()));
        assertTrue(dist.isDirectory());
        // A missing asset directory answers null instead.
        assertNull(call(65540, "no-such-asset-dir", new File(app.getCacheDir(), "none").getAbsolutePath()));
        File font = new File(app.getCacheDir(), "font.png"); // an asset with no children is a file: copied
        assertEquals("", call(65540, "images/clock_font.png", font.getAbsolutePath()));
        try (InputStream asset = app.getAssets().open("images/clock_font.png")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(font.toPath()));
        }

        Files.write(new File(filesDir, "x.bin").toPath(), new byte[]{1});
        Files.write(new File(filesDir, "y.txt").toPath(), new byte[]{2});
        // subId 0 searches the files dir: x.bin matches ".bin", y.txt does not.
        assertArrayEquals(new String[]{filesDir + "/x.bin"}, (String[]) call(65541, 0, 0L, ".bin", null));
        try {
            call(65541, 1, 0L, "clock_font.png", null); // an asset matches; its temp file's hidden prefix "" is too short
            fail();
        } catch (RuntimeException e) {
            // The dispatch path surfaces the handler's IllegalArgumentException as the cause of a
            // RuntimeException.
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
        // the hidden asset name "" makes the copy's path the files dir itself: found, then the asset cannot be opened
        assertEquals(2, call(0x1000019, null, null));
    }

    @Test
    public void httpIdsPassThePermissionGateAndReachTheServer() throws Exception {
        File download = new File(app.getCacheDir(), "download");
        assertNull(call(196610, url, new Object[]{"token", "agent"})); // the gate's permission is not held yet
        shadowOf(app).grantPermissions(""); // the name the gate asks for, hidden: ""

        // HttpRequester (registered) sends its hidden header names as "": the server refuses them; "" is no method
        assertArrayEquals(new Object[]{"400", null}, (Object[]) call(196610, url, new Object[]{"token", "agent"}));
        // The POST answers "-1" and no body.
        assertArrayEquals(new Object[]{"-1", null}, (Object[]) call(196609, url, new Object[]{"b".getBytes(), "token", "agent"}));
        assertArrayEquals(new Object[]{"400", null}, (Object[]) call(196611, url, new Object[]{download.getPath(), "agent"}));
        // A refused download leaves no file behind.
        assertFalse(download.exists());

        // TTNetHttpRequester, as its ids reach it, goes through the network library stand-in
        HttpRequestHandler requester = new TTNetHttpRequester();
        // Each answer is {status text, body bytes}.
        Object[] post = (Object[]) requester.invoke(196609, 0, 0L, url, new Object[]{"body".getBytes(), "token", "agent"});
        assertEquals("200", post[0]);
        assertEquals("echo:POST:body", new String((byte[]) post[1], StandardCharsets.UTF_8));
        Object[] get = (Object[]) requester.invoke(196610, 0, 0L, url, new Object[]{"token", "agent"});
        assertEquals("echo:GET:", new String((byte[]) get[1], StandardCharsets.UTF_8));
        // A download answers a null body and writes the body to the path instead, checked on the
        // next line.
        assertArrayEquals(new Object[]{"200", null}, (Object[]) requester.invoke(196611, 0, 0L, url, new Object[]{download.getPath(), "agent"}));
        assertEquals("echo:GET:", new String(Files.readAllBytes(download.toPath()), StandardCharsets.UTF_8));
        assertNull(requester.invoke(196612, 0, 0L, url, new Object[0])); // any other id: the plain handler's null
        // Only these three requests reached the handler; the refused ones never ran it, and with
        // no factor hook the header reads null.
        assertEquals(Arrays.asList("POST null", "GET null", "GET null"), seen);
    }

    @Test
    public void eventIdsReportThroughTheRegisteredReporterAndTheSdkMonitor() throws Exception {
        assertNull(call(131073, "{}", null)); // NoOpEventReporter: the SDK monitor's class is not found
        assertNull(call(131074, "e", new String[]{"{}", "{}", "{}"}));

        // Saved and restored in finally so later tests keep the registered reporter.
        EventReporter previous = EventReporter.getInstance();
        SdkMonitorAdapter adapter = new SdkMonitorAdapter();
        // A null or non-JSON config answers null; a valid one answers "" and registers its URL
        // lists.
        assertNull(adapter.invoke(131073, 0, 0L, null, null));
        assertNull(adapter.invoke(131073, 0, 0L, "not json", null));
        // every field is read under a hidden key, "" here, so one entry serves as the aid and both URL lists
        String config = new JSONObject().put("", new JSONArray().put(url)).toString();
        assertEquals("", adapter.invoke(131073, 0, 0L, config, null));
        String aid = new JSONObject(config).getString("");
        assertEquals(Collections.singletonList(url), SDKMonitorUtils.CONFIG_URLS.get(aid));
        assertEquals(Collections.singletonList(url), SDKMonitorUtils.REPORT_URLS.get(aid));
        // The instance whose recorded calls the asserts below inspect.
        SDKMonitor monitor = SDKMonitorUtils.getInstance(aid);

        assertNull(adapter.invoke(131074, 0, 0L, "ev", new String[]{"{\"a\":1}", "{}", "{\"c\":3}"}));
        assertNull(adapter.invoke(131074, 0, 0L, "ev", new String[0]));
        assertNull(adapter.invoke(131074, 0, 0L, "ev", new String[]{"{}", "{}", "{}"})); // nothing to report
        // Three events were sent and one recorded: the empty array and the all-empty objects
        // report nothing.
        assertEquals(1, monitor.calls.size());
        assertEquals("monitorEvent", monitor.calls.get(0)[0]);
        // Index 0 holds the monitor method's name; index 2 here is the JSON carrying a=1.
        assertEquals(1, ((JSONObject) monitor.calls.get(0)[2]).getInt("a"));

        EventReporter.setInstance(adapter); // as the registrar does when the SDK monitor is present
        try {
            shadowOf(app).grantPermissions("");
            // One good GET and one bad URL: the monitor records monitorSLA for the first and
            // monitorApiError for the second.
            new TTNetHttpRequester().invoke(196610, 0, 0L, url, new Object[]{"t", "a"});
            new TTNetHttpRequester().invoke(196610, 0, 0L, "not a url", new Object[]{"t", "a"});
        } finally {
            EventReporter.setInstance(previous);
        }
        assertEquals("monitorSLA", monitor.calls.get(1)[0]);
        assertEquals(url, monitor.calls.get(1)[3]);
        // Index 3 holds the URL and index 6 the status: 200 for success, -1 when the URL cannot be
        // used.
        assertEquals(200, monitor.calls.get(1)[6]);
        assertEquals("monitorApiError", monitor.calls.get(2)[0]);
        assertEquals(-1, monitor.calls.get(2)[6]);
    }

    @Test
    public void hookIdsInstallIntoTheNetworkLibrary() throws Throwable {
        assertEquals(true, awoa.a(0x4000001, 0, 0L, "[\"hook-sdk\"]", null));
        long handle = (Long) awoa.a(0x4000002, 0, 0L, "hook-sdk", null);
        assertNull(call(0x2000001, 0, handle, null, null)); // the fallback: the network library's class is not found
        assertNull(call(0x2000002, 0, handle, null, null));

        // Both hooks are built and invoked directly with the handle, bypassing the fallback the
        // registry answered with.
        LongQueryHandler factors = new SecurityFactorInjector();
        HeaderInterceptorHook headers = new HeaderInterceptorHook();
        // stands for the server sending the header the hook watches, under its hidden name ""
        Interceptor serverHeader = chain -> {
            SsResponse<?> response = chain.proceed(chain.request());
            List<Header> withHeader = new ArrayList<>(response.headers());
            withHeader.add(new Header("", "watched"));
            return new SsResponse<>(response.code(), withHeader, response.body());
        };
        try {
            assertEquals(true, factors.invoke(0x2000001, 0, handle, null, null));
            assertEquals(true, headers.invoke(0x2000002, 0, handle, null, null));
            // Every response through the network library now carries the watched header.
            RetrofitUtils.addInterceptor(serverHeader);
            shadowOf(app).grantPermissions("");
            Object[] get = (Object[]) new TTNetHttpRequester().invoke(196610, 0, 0L, url, new Object[]{"token", "agent"});
            assertEquals("200", get[0]);
        } finally {
            // Undone in finally so a failed assertion leaves no hook installed for later tests.
            NetworkParams.setAddSecurityFactorProcessCallback(null);
            RetrofitUtils.removeInterceptor(serverHeader);
            headers.finalize();
        }
        String factor = ((String[]) awoa.a(0x3000001, 0, handle, url, new String[]{"", "token"}))[1];
        // Exactly one request reached the server, and its X-Stub-Factor equals element 1 of the
        // array awoa.a answers for the same handle and URL.
        assertEquals(Collections.singletonList("GET " + factor), seen);
        Object[] reported = awoa.kept(handle, 0x7000001);
        // reported[2] must hold the watched header as name and value.
        assertArrayEquals(new String[]{"", "watched"}, (String[]) reported[2]);
    }

    @Test
    public void callerTraceRecordedOnThirtyFirstCallThenCallerMethodsAnswer() throws Exception {
        new SecurityFactorInjector().invoke(0x2000001, 0, 1L, null, null);
        // Taking the installed callback and clearing the global slot leaves the test as its only
        // caller.
        NetworkParams.AddSecurityFactorProcessCallback callback = NetworkParams.getAddSecurityFactorProcessCallback();
        NetworkParams.setAddSecurityFactorProcessCallback(null);
        Map<String, List<String>> noHeaders = new HashMap<>();
        // Thirty calls record nothing; the trace appears on call 31.
        for (int i = 0; i < 30; i++) {
            callback.onCallToAddSecurityFactor(url, noHeaders);
        }
        assertNull(CallerTraceRecorder.getInstance().getCallerTrace());
        assertNull(call(0x1000007, null, null));
        callback.onCallToAddSecurityFactor(url, noHeaders);
        assertNotNull(CallerTraceRecorder.getInstance().getCallerTrace());
        List<?> methods = (List<?>) call(0x1000007, null, null);
        // The recorded trace includes the callback's own frame, the method that triggered it.
        assertTrue(methods.stream().anyMatch(m -> ((Method) m).getName().equals("onCallToAddSecurityFactor")));
    }

    @Test
    public void dispatcherRefusesUnknownAndDuplicateIds() {
        try {
            // An unregistered id throws rather than answering null.
            call(0x7fff0001, null, null);
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            // Registering an id twice throws, and the first handler keeps answering below.
            Dispatcher.register(0x1000001, new NoOpLongQueryHandler());
            fail();
        } catch (RuntimeException expected) {
        }
        assertEquals("[]", call(0x1000001, null, null)); // the first registration still answers
    }

    @Test
    public void batteryHistoryKeepsTheLatestTenOnceOverTwenty() throws Exception {
        // 21 readings of levels 1 to 21: once the count passes 20, the history keeps the latest
        // ten, levels 12 to 21.
        for (int level = 1; level <= 21; level++) {
            app.sendStickyBroadcast(new Intent("").putExtra("", level));
            call(0x1000009, null, null);
        }
        int[] latest = new int[10];
        for (int i = 0; i < 10; i++) {
            // Level 12 gives 12 * 10000 + 100 = 120100, up to 210100 for level 21.
            latest[i] = (12 + i) * 10000 + 100;
        }
        assertArrayEquals(latest, (int[]) call(0x100000A, null, null));
        Field history = BatteryMonitor.class.getDeclaredField("levelHistory");
        history.setAccessible(true);
        // Checks that the internal list itself was trimmed to ten, not only the answer.
        assertEquals(10, ((List<?>) history.get(BatteryMonitor.getInstance(app))).size());
    }

    @Test
    public void accelerometerReportJoinsTheLatestFiftySamples() throws Exception {
        // Samples are added straight into the sampler's list, so no sensor is needed.
        Field samples = AccelerometerSampler.class.getDeclaredField("samples");
        samples.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Object> kept = (List<Object>) samples.get(AccelerometerSampler.getInstance(app));
        for (int i = 0; i < 51; i++) {
            // Sample i is [i, 0.5, -i] as BigDecimals.
            kept.add(new JSONArray().put(new BigDecimal(i)).put(new BigDecimal("0.5")).put(new BigDecimal(-i)));
        }
        StringBuilder expected = new StringBuilder();
        // Starting at 1 keeps only the latest 50 of the 51 samples; sample 1 contributes "10.5-1".
        for (int i = 1; i < 51; i++) {
            expected.append(i).append("0.5").append(-i); // the separator is hidden: ""
        }
        expected.setLength(expected.length() - 1); // the last character goes, as the trailing separator would
        assertEquals(expected.toString(), call(0x1000008, null, null));
    }

    @Test
    public void wifiScanSortsStrongestSignalFirst() {
        List<ScanResult> results = new ArrayList<>();
        for (int level : new int[]{-70, -40, -90, -55}) {
            ScanResult result = new ScanResult();
            result.level = level;
            results.add(result);
        }
        // Stronger, less negative levels sort first: -40 ahead of -55.
        Collections.sort(results, new WifiScanProvider.SignalComparator());
        int[] levels = results.stream().mapToInt(r -> r.level).toArray();
        assertArrayEquals(new int[]{-40, -55, -70, -90}, levels);
    }

    /** An empty zip whose APK signing block holds the given id-value pairs. */
    private File apkWithSigningBlock(Map<Integer, String> pairs) throws Exception {
        // Room for the pairs only; 4096 bytes caps their total size.
        ByteBuffer pairBytes = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        for (Map.Entry<Integer, String> pair : pairs.entrySet()) {
            byte[] value = pair.getValue().getBytes(StandardCharsets.UTF_8);
            // Each pair is an 8-byte length covering the 4-byte id and the value, then the id and
            // the value, all little-endian.
            pairBytes.putLong(4 + value.length).putInt(pair.getKey()).put(value);
        }
        // The size counts everything after the first size field: pairs, the second size (8) and
        // the 16-byte magic. Example: values of 13 and 11 bytes give pairs of 25 and 23 bytes, 48
        // in all, so blockSize is 72.
        long blockSize = pairBytes.position() + 24;
        // Holds the first 8-byte size, the block and a 22-byte end-of-central-directory record;
        // the example above makes 102 bytes.
        ByteBuffer apk = ByteBuffer.allocate((int) blockSize + 8 + 22).order(ByteOrder.LITTLE_ENDIAN);
        apk.putLong(blockSize).put(pairBytes.array(), 0, pairBytes.position()).putLong(blockSize)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // The central directory starts right after the block; a reader finds the block by looking
        // just before that offset.
        int centralDirectory = apk.position();
        // An end-of-central-directory record for a zip with no entries, whose directory offset
        // points at the block's end.
        apk.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(centralDirectory).putShort((short) 0);
        // Named base.apk in the cache dir, and rewritten on each call.
        File file = new File(app.getCacheDir(), "base.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk.array());
        }
        return file;
    }
}

// Plain stand-in for the security engine's native entry point (com.bytedance.mobsec.matrix): keeps and computes what it is given.
package com.bytedance.mobsec.matrix;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One static entry point, a(id, int, handle, String, Object):
 * <ul>
 * <li>0x1000001: the hidden-string look-up; it decodes nothing and answers "".</li>
 * <li>0x4000001: registers the config (a JSON array, key = its first entry, else its third), makes that
 * registration's token and answers true; false when the config is not a JSON array.</li>
 * <li>0x4000002: the handle (Long) of a registered key, else null.</li>
 * <li>0x4000003: the stand-in's version.</li>
 * <li>0x2000007: the token of the handle's registration, else null.</li>
 * <li>0x2000006, 0x2000008, 0x200000A (a registered handle) and 0x3000001, 0x6000001: signing answers,
 * key/value pairs whose values are SHA-256 digests of what is given.</li>
 * <li>0x1000003 (start-up, the app context) also makes the token store files/.msdata/Awo-mssdk/ml.</li>
 * <li>Every other call it knows (start-up 0x1000003/0x1000004, the session setters, releases, header
 * reports) is kept by handle and id.</li>
 * </ul>
 */
public class awoa {
    public static final String VERSION = "1.0.0-standin";

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<String, Long> HANDLES = new ConcurrentHashMap<>();
    private static final Map<Long, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<Long, Map<Integer, Object[]>> KEPT = new ConcurrentHashMap<>();

    public awoa() {
    }

    public static Object a(int id, int number, long handle, String text, Object payload) {
        switch (id) {
            case 0x1000001:
                return "";
            case 0x4000001:
                return register(text);
            case 0x4000002:
                return text == null ? null : HANDLES.get(text);
            case 0x4000003:
                return VERSION;
            case 0x2000007:
                return TOKENS.get(handle);
            case 0x2000006: { // (url, body)
                String token = TOKENS.get(handle);
                if (token == null) {
                    return null;
                }
                return new String[]{"X-Stub-Sign", sha256(token, text, payload instanceof byte[] ? payload : new byte[0])};
            }
            case 0x2000008: { // (method, int, encoded pairs)
                String token = TOKENS.get(handle);
                if (token == null) {
                    return null;
                }
                return new String[]{"X-Stub-Params-Sign", sha256(token, text, String.valueOf(number), String.valueOf(payload))};
            }
            case 0x200000A: { // (url, int)
                String token = TOKENS.get(handle);
                if (token == null) {
                    return null;
                }
                return new String[]{"X-Stub-Url-Sign", sha256(token, text, String.valueOf(number))};
            }
            case 0x3000001: // (url, header pairs)
            case 0x6000001: { // (header pairs ending with the url)
                String[] pairs = payload instanceof String[] ? (String[]) payload : new String[0];
                Object[] parts = new Object[pairs.length + 1];
                parts[0] = text;
                System.arraycopy(pairs, 0, parts, 1, pairs.length);
                return new String[]{"X-Stub-Factor", sha256(parts)};
            }
            case 0x1000003: // start-up: the app context; the engine makes its token store in its files dir
                if (payload instanceof Context) {
                    new File(((Context) payload).getFilesDir(), ".msdata/Awo-mssdk/ml").mkdirs();
                }
            case 0x1000004: // start-up
            case 0x2000001: // event
            case 0x2000002: // app version
            case 0x2000003: // user id
            case 0x2000004: // channel
            case 0x2000005: // device id
            case 0x2000009: // the int setting
            case 0x3000002: // release
            case 0x6000002: // release
            case 0x7000001: // header report
                KEPT.computeIfAbsent(handle, h -> new ConcurrentHashMap<>()).put(id, new Object[]{number, text, payload});
                return null;
            default:
                return null;
        }
    }

    /** What the last call with this id and handle was given, as {int, String, Object}; null if none. */
    public static Object[] kept(long handle, int id) {
        Map<Integer, Object[]> calls = KEPT.get(handle);
        return calls == null ? null : calls.get(id);
    }

    private static Boolean register(String config) {
        JSONArray array;
        try {
            array = new JSONArray(config);
        } catch (JSONException e) {
            return false;
        }
        String key = array.optString(0);
        if (key.isEmpty()) {
            key = array.optString(2);
        }
        Long handle = HANDLES.computeIfAbsent(key, k -> NEXT_HANDLE.getAndIncrement());
        KEPT.computeIfAbsent(handle, h -> new ConcurrentHashMap<>()).put(0x4000001, new Object[]{0, config, null}); // kept(handle, 0x4000001) reads the config
        TOKENS.put(handle, sha256(config, UUID.randomUUID().toString()));
        return true;
    }

    /** SHA-256 hex over the parts (byte arrays as they are, anything else as UTF-8 text), each followed by a 0 byte. */
    private static String sha256(Object... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Object part : parts) {
                digest.update(part instanceof byte[] ? (byte[]) part : String.valueOf(part).getBytes(StandardCharsets.UTF_8));
                digest.update((byte) 0);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

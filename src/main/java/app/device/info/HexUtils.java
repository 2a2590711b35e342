/*
 * hexToBytes delegates to decode, so both return a new zero-length array for any input, null
 * included.
 */
package app.device.info;

// The code's hidden names pass through here; nothing is decoded, so each name comes back empty.
public final class HexUtils {

    public static byte[] decode(String hex) {
        return new byte[0];
    }

    public static byte[] hexToBytes(String hex) {
        return decode(hex);
    }
}

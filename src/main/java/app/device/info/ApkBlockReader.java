/*
 * Finds the end-of-central-directory record by scanning the file tail backwards and reads the
 * central directory offset from it. It then checks the 24 bytes just before that offset for the
 * signing-block footer. The pairs between the block's leading size field and that footer are
 * walked, and each value is stored under its ID, decoded in the platform charset. Every read goes
 * through read, which returns little-endian buffers as the ZIP format needs. Any I/O or runtime
 * failure, including a malformed length, gives null rather than a partial map.
 */
package app.device.info;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

// Reads the ID-value pairs of an APK's signing block; null when the file has none.
public final class ApkBlockReader {

    public static HashMap<Integer, String> readBlocks(String apkPath) {
        try (RandomAccessFile file = new RandomAccessFile(apkPath, "r")) {
            // end of central directory: 22 bytes plus a comment of at most 0xFFFF bytes
            int tailLength = (int) Math.min(file.length(), 22 + 0xFFFF);
            ByteBuffer tail = read(file, file.length() - tailLength, tailLength);
            long centralDirOffset = -1;
            // Starts at the last position where a 22-byte record fits and stops at the first
            // match, so the record nearest the end wins.
            for (int i = tailLength - 22; i >= 0 && centralDirOffset < 0; i--) {
                if (tail.getInt(i) == 0x06054b50) {
                    // The offset is an unsigned 32-bit field at record offset 16; the mask keeps
                    // values above 2 GiB positive.
                    centralDirOffset = tail.getInt(i + 16) & 0xFFFFFFFFL;
                }
            }
            // Also rejects -1, meaning no record was found, and offsets too small to have a
            // 24-byte footer before them.
            if (centralDirOffset < 24) {
                return null;
            }
            // the block ends just before the central directory: uint64 size, then the 16-byte magic
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong();
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            // blockSize counts everything after the block's leading 8-byte size field, so the
            // pairs start at centralDirOffset - blockSize and span blockSize - 24 bytes, stopping
            // before the trailing size and magic. For example, size 4096 with the directory at
            // 100000 reads 4072 bytes from 95904.
            ByteBuffer pairs = read(file, centralDirOffset - blockSize, blockSize - 24);
            HashMap<Integer, String> blocks = new HashMap<>();
            // Each pair is an 8-byte length then a 4-byte ID, so fewer than 12 remaining bytes
            // ends the walk. The length includes the ID, hence the value takes pairLength - 4
            // bytes.
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                byte[] value = new byte[(int) pairLength - 4];
                pairs.get(value);
                blocks.put(id, new String(value));
            }
            return blocks;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, long length) throws IOException {
        byte[] bytes = new byte[(int) length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

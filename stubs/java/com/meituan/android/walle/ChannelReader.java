// Stand-in for the Walle library's com.meituan.android.walle.ChannelReader (outside code; a small replacement).
package com.meituan.android.walle;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the channel from the APK Signing Block (the block before the ZIP central directory that
 * holds the v2 signature): the ID-value pair with ID 0x71777777 holds a JSON object whose "channel"
 * entry is the channel and whose other entries are the extra info.
 */
public final class ChannelReader {

    private static final String TAG = "ChannelReader";
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int MAX_COMMENT_SIZE = 0xffff;
    private static final byte[] BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private ChannelReader() {
    }

    /** The channel info of the APK, or null when there is no file, no signing block or no channel entry. */
    public static ChannelInfo get(File apkFile) {
        if (apkFile == null || !apkFile.isFile()) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkFile, "r")) {
            String json = readChannelBlock(apk);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            if (!object.has(CHANNEL_KEY)) {
                return null;
            }
            Map<String, String> extra = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!CHANNEL_KEY.equals(key)) {
                    extra.put(key, object.optString(key));
                }
            }
            return new ChannelInfo(object.optString(CHANNEL_KEY), extra);
        } catch (Exception e) {
            Log.w(TAG, "no channel in " + apkFile + ": " + e);
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile apk) throws IOException {
        long centralDirOffset = findCentralDirectoryOffset(apk);
        if (centralDirOffset < 32) {
            return null;
        }
        // Footer of the signing block: size (uint64) then the 16-byte magic, right before the central directory.
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        long blockSize = footer.getLong(0);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!java.util.Arrays.equals(magic, BLOCK_MAGIC) || blockSize < 24 || blockSize > centralDirOffset - 8
                || blockSize > Integer.MAX_VALUE) {
            return null;
        }
        long blockStart = centralDirOffset - blockSize - 8;
        if (read(apk, blockStart, 8).getLong(0) != blockSize) {
            return null;
        }
        // ID-value pairs: length (uint64, counting the ID), ID (uint32), value.
        ByteBuffer pairs = read(apk, blockStart + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                return null;
            }
            int id = pairs.getInt();
            int valueLength = (int) (length - 4);
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    /** Offset of the ZIP central directory, from the End of Central Directory record; -1 when there is none. */
    private static long findCentralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long fileSize = apk.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return -1;
        }
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + MAX_COMMENT_SIZE);
        ByteBuffer tail = read(apk, fileSize - tailSize, tailSize);
        for (int commentSize = 0; commentSize <= tailSize - EOCD_MIN_SIZE; commentSize++) {
            int eocd = tailSize - EOCD_MIN_SIZE - commentSize;
            if (tail.getInt(eocd) == EOCD_SIGNATURE && (tail.getShort(eocd + 20) & 0xffff) == commentSize) {
                return tail.getInt(eocd + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

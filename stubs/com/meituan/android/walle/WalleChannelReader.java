// Replacement for the Walle channel reader (not served here), written from Walle's format: the
// Walle packer writes the channel information, a JSON object, as an id-value pair of the APK
// Signing Block that stands just before the APK's central directory.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";

    /**
     * Returns the value under key in the channel information of the context's installed APK, or
     * null when the APK carries none or can't be read.
     */
    public static String get(Context context, String key) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String channelInfo = readChannelInfo(apk);
            return channelInfo == null ? null : new JSONObject(channelInfo).optString(key, null);
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        }
    }

    private static String readChannelInfo(RandomAccessFile apk) throws IOException {
        long centralDirectory = centralDirectoryOffset(apk);
        if (centralDirectory < 24 + 8) {
            return null;
        }
        // The block ends with its size (8 bytes) and the magic (16 bytes).
        ByteBuffer footer = read(apk, centralDirectory - 24, 24);
        long blockSize = footer.getLong();
        byte[] magic = new byte[16];
        footer.get(magic);
        if (!SIGNING_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))
                || blockSize < 24 || blockSize > centralDirectory - 8) {
            return null;
        }
        // Between the leading size and the footer: pairs of length (8 bytes), id (4), value.
        ByteBuffer pairs = read(apk, centralDirectory - blockSize, (int) blockSize - 24);
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            int id = pairs.getInt();
            if (length < 4 || length - 4 > pairs.remaining()) {
                return null;
            }
            byte[] value = new byte[(int) length - 4];
            pairs.get(value);
            if (id == CHANNEL_BLOCK_ID) {
                return new String(value, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Finds the End of Central Directory record, searching back over any archive comment. */
    private static long centralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        for (long eocd = length - EOCD_SIZE; eocd >= 0 && eocd >= length - EOCD_SIZE - 0xffff; eocd--) {
            ByteBuffer record = read(apk, eocd, EOCD_SIZE);
            if (record.getInt(0) == EOCD_SIGNATURE && eocd + EOCD_SIZE + (record.getShort(20) & 0xffff) == length) {
                return record.getInt(16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long position, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(position);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

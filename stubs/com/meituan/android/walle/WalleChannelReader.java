// Replacement for Walle's channel reader (not served here): reads the channel that the packer
// wrote into the installed APK's signing block.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int END_OF_CENTRAL_DIRECTORY = 0x06054b50;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    /**
     * The "channel" of the JSON object stored under id 0x71777777 in the APK Signing Block, which
     * stands just before the zip central directory; null when there is none.
     */
    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            // The end of central directory record is 22 bytes plus a comment of up to 65535.
            int tailSize = (int) Math.min(apk.length(), 22 + 0xffff);
            ByteBuffer tail = read(apk, apk.length() - tailSize, tailSize);
            int eocd = tailSize - 22;
            while (eocd >= 0 && tail.getInt(eocd) != END_OF_CENTRAL_DIRECTORY) {
                eocd--;
            }
            if (eocd < 0) {
                return null;
            }
            long centralDirectory = tail.getInt(eocd + 16) & 0xffffffffL;
            // The block ends with its size (8 bytes) and the magic (16 bytes).
            ByteBuffer footer = read(apk, centralDirectory - 24, 24);
            if (!SIGNING_BLOCK_MAGIC.equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            ByteBuffer pairs = read(apk, centralDirectory - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                int length = (int) pairs.getLong();
                int id = pairs.getInt();
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[length - 4];
                    pairs.get(value);
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                }
                pairs.position(pairs.position() + length - 4);
            }
        } catch (Exception e) {
            // no APK, or not a zip
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws java.io.IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

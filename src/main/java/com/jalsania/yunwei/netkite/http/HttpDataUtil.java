package com.jalsania.yunwei.netkite.http;

import com.jalsania.yunwei.netkite.util.NetkiteLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Request bodies and responses of the monitor's uploads.
 */
public class HttpDataUtil {

    /**
     * The UTF-8 bytes of data, gzip-compressed.
     */
    public static byte[] getGzipData(String data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            NetkiteLog.e("gzip failed: " + e.getLocalizedMessage());
        }
        return out.toByteArray();
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static String convertStreamToString(InputStream inputStream) throws IOException {
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}

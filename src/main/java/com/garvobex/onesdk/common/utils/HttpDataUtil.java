package com.garvobex.onesdk.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Turns request text into body bytes and response streams into text (UTF-8).
 */
public class HttpDataUtil {

    /**
     * The body for json as UTF-8. Null for null json.
     */
    public static byte[] getDataBytes(String json) {
        return json == null ? null : json.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * text as UTF-8, gzip-compressed (for a "Content-Encoding: gzip" body). Null for null text or
     * when compressing fails.
     */
    public static byte[] getGzipData(String text) {
        if (text == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e("getGzipData failed " + e.getMessage());
            return null;
        }
        return out.toByteArray();
    }

    /**
     * The response's JSON text. Null when the stream cannot be read.
     */
    public static String readJsonData(InputStream inputStream) {
        return convertStreamToString(inputStream);
    }

    /**
     * The whole stream as UTF-8 text, unchanged. Null when the stream cannot be read.
     */
    public static String convertStreamToString(InputStream inputStream) {
        byte[] data = readAll(inputStream);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Reads to the end and closes the stream.
     */
    private static byte[] readAll(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            LogUtil.e("read response failed " + e.getMessage());
            return null;
        }
    }
}

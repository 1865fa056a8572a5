package com.garvobex.onesdk.common.utils;

import com.jalsania.sdk.common.utils.FileUtils;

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
     * The whole stream as UTF-8 text, unchanged; the stream is closed. Null when it cannot be read.
     */
    public static String convertStreamToString(InputStream inputStream) {
        return FileUtils.is2String(inputStream, "UTF-8");
    }
}

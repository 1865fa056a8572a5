package com.garvobex.onesdk.common.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Encoding of the SDK's text request and response bodies: gzip, then Base64 (no line breaks).
 * Outside the release environment the code flag is on: bodies travel as plain text and
 * HostUtil adds "?debug" to the URLs so that the server answers in plain text as well.
 */
public class EncodeUtil {

    private static volatile EncodeUtil instance;

    private EncodeUtil() {
    }

    public static EncodeUtil getInstance() {
        if (instance == null) {
            synchronized (EncodeUtil.class) {
                if (instance == null) {
                    instance = new EncodeUtil();
                }
            }
        }
        return instance;
    }

    /**
     * True when bodies are sent and read as plain text (every environment but release).
     */
    public boolean isCodeFlag() {
        return !EnvUtil.getInstance().isEnvRelease();
    }

    public byte[] encode(String text) throws IOException {
        byte[] zipped = HttpDataUtil.getGzipData(text);
        if (zipped == null) {
            throw new IOException("gzip failed");
        }
        return Base64.encode(zipped, Base64.NO_WRAP);
    }

    /**
     * Throws IOException or IllegalArgumentException when data is not in this encoding.
     */
    public String decode(byte[] data) throws IOException {
        byte[] zipped = Base64.decode(data, Base64.DEFAULT);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

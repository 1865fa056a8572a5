/*
 * Turns an input stream into one string or into a list of lines, decoding with the charset picked
 * by the private charset helper. is2String buffers every byte through IOUtil.copy before decoding.
 * is2Lines decodes while it reads, through a BufferedReader. Both close the stream in finally, on
 * success and on failure.
 */
package com.jalsania.sdk.common.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a stream to its end and closes it. A null or unknown charset name reads UTF-8. On an
 * error the result is null.
 */
public class FileUtils {

    private static Charset charset(String charsetName) {
        if (charsetName != null) {
            try {
                return Charset.forName(charsetName);
            } catch (IllegalArgumentException ignored) {
                // an illegal or unsupported name falls back to UTF-8
            }
        }
        return Charset.forName("UTF-8");
    }

    public static String is2String(InputStream is, String charsetName) {
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            IOUtil.copy(is, os);
            // Decoding runs once on the full byte array, so a multi-byte character split across
            // two reads still decodes whole.
            return new String(os.toByteArray(), charset(charsetName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    public static List<String> is2Lines(InputStream is, String charsetName) {
        if (is == null) {
            return null;
        }
        // The reader wraps is, so closing the reader in finally also closes the stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset(charsetName)));
        try {
            List<String> lines = new ArrayList<>();
            String line;
            // readLine strips "\n", "\r" or "\r\n". An empty stream gives an empty list, not null.
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Both callers pass a non-null value: is was already checked for null.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

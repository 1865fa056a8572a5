package com.jalsania.sdk.common.utils.net;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Decodes %XX escapes of a URL part. Unlike java.net.URLDecoder it keeps a '%' that starts no
 * valid escape as it is instead of throwing, and turns '+' into a space only when asked.
 */
public class URLDecoder {

    /**
     * A null charset decodes as UTF-8. A null string gives null.
     */
    public static String decode(String str, Charset charset, boolean hasPlus) {
        if (str == null) {
            return null;
        }
        if (charset == null) {
            charset = Charset.forName("UTF-8");
        }
        int length = str.length();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(length);
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (c == '%' && i + 2 < length && isHex(str.charAt(i + 1)) && isHex(str.charAt(i + 2))) {
                bytes.write((Character.digit(str.charAt(i + 1), 16) << 4) | Character.digit(str.charAt(i + 2), 16));
                i += 2;
                continue;
            }
            flush(bytes, sb, charset);
            sb.append(hasPlus && c == '+' ? ' ' : c);
        }
        flush(bytes, sb, charset);
        return sb.toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) != -1;
    }

    private static void flush(ByteArrayOutputStream bytes, StringBuilder sb, Charset charset) {
        if (bytes.size() > 0) {
            sb.append(new String(bytes.toByteArray(), charset));
            bytes.reset();
        }
    }
}

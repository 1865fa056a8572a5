/*
 * Turns query strings into maps and maps back into query strings, joins a query onto a base URL,
 * and opens a URI in another app. doParse walks the query once, splitting it on '&' and on the
 * first '=' of each pair, and hands the raw pieces to addParam for decoding. buildQuery and the
 * two buildUrl methods go the other way and append keys and values as given.
 */
package com.jalsania.sdk.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalsania.sdk.common.utils.net.URLDecoder;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class URLUtils {

    /**
     * Returns null instead of throwing when the string is not a valid URI, so callers must check
     * the result.
     */
    public static URI uri(String url) {
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map<String, String> doParse(String query) {
        return doParse(query, null, false);
    }

    /**
     * query must not be null. Only the first '=' in a pair splits the key from the value. Tracing
     * "a=1&amp;b&c=x=y" before decoding: "a" gets "1", the "amp;" is skipped, "b" has no '=' and
     * is stored with a null value, and "c" gets "x=y". A later duplicate key overwrites an earlier
     * one.
     */
    public static Map<String, String> doParse(String query, Charset charset, boolean hasPlus) {
        Map<String, String> params = new HashMap<String, String>();

        int queryLength = query.length();
        String key = null;
        int start = 0;

        int i = 0;
        for (; i < queryLength; i++) {
            char c = query.charAt(i);

            if (c == '&') {
                addParam(params, key, query.substring(start, i), charset, hasPlus);
                // skip the "amp;" of an escaped "&amp;" separator
                if (i + 4 < queryLength && "amp;".equals(query.substring(i + 1, i + 5))) {
                    i += 4;
                }
                start = i + 1;
                key = null;
            } else if (c == '=' && key == null) {
                key = query.substring(start, i);
                start = i + 1;
            }
        }

        // Flushes the last pair, which has no trailing '&'. With an empty query this still adds
        // one entry with a null value.
        addParam(params, key, query.substring(start, i), charset, hasPlus);
        return params;
    }

    /**
     * A null key means the piece had no '=', so the whole piece becomes the key.
     */
    private static void addParam(Map<String, String> params, String key, String value, Charset charset, boolean hasPlus) {
        if (key != null) {
            params.put(URLDecoder.decode(key, charset, hasPlus), StrUtils.nullToEmpty(URLDecoder.decode(value, charset, hasPlus)));
        } else if (value != null) {
            params.put(URLDecoder.decode(value, charset, hasPlus), null);
        }
    }

    /**
     * Entries with null keys are dropped, and a null value gives a bare key with no '='. The order
     * of pairs follows the map's iteration order, which for a HashMap is unspecified.
     */
    public static String buildQuery(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            if (key == null) {
                continue;
            }

            if (sb.length() > 0) {
                sb.append("&");
            }

            sb.append(key);
            String value = entry.getValue();
            if (value != null) {
                sb.append("=").append(value);
            }

        }
        return sb.toString();
    }

    /**
     * Catching Throwable also covers the case where no app handles the VIEW intent. A false result
     * tells the caller that nothing was opened.
     */
    public static boolean openUrlInBrowser(Activity ctx, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            ctx.startActivity(intent);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public static String normalizeUrl(String url) {
        if (url != null
                && !url.isEmpty()
                && url.endsWith("/")
                && url.length() > 1) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public static String buildUrl(String url, Map<String, String> params) {
        url = normalizeUrl(url);
        String query = buildQuery(params);
        if (query.isEmpty()) {
            return url;
        }
        return url + "?" + query;
    }

    /**
     * Same as buildUrl, except the URL is not normalized, so a trailing slash survives.
     */
    public static String buildUrlKeepingSlash(String url, Map<String, String> params) {
        String query = buildQuery(params);
        if (query.isEmpty()) {
            return url;
        }
        return url + "?" + query;
    }

}

package com.garvobex.logan.sdk.task;

import com.garvobex.logan.sdk.util.LogUtil;
import com.jalsania.sdk.common.utils.FileUtils;
import com.jalsania.sdk.common.utils.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Blocking HTTP calls to the Logan service; run them off the main thread. The callback gets the
 * HTTP status and the answer text, or -1 and null when no answer came.
 */
public class LoganHttpUtil {

    private static final int TIMEOUT_MS = 15000;

    public interface HttpCallback {
        void onResult(int code, String data);
    }

    private static volatile String serverUrl;

    /**
     * The service's base URL, already the one of the environment in use (release or test).
     */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /**
     * Base URL for requests of the given environment: the one set by setServerUrl.
     */
    public static String getUrlByEnv(Boolean isRelease) {
        String url = serverUrl;
        if (url == null) {
            LogUtil.e("no Logan server URL set (isRelease=" + isRelease + ")");
        }
        return url;
    }

    public static void doGetRequest(String url, HttpCallback callback) {
        request("GET", url, null, null, callback);
    }

    /**
     * Posts the stream as the body (closed afterwards), the headers as request headers; headers
     * without a value are left out.
     */
    public static void doPostRequest(String url, InputStream body, Map<String, String> headers, HttpCallback callback) {
        request("POST", url, body, headers, callback);
    }

    private static void request(String method, String url, InputStream body, Map<String, String> headers,
                                HttpCallback callback) {
        int code = -1;
        String data = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = connection.getOutputStream()) {
                    IOUtil.copy(body, out);
                }
            }
            code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            data = FileUtils.is2String(in, "UTF-8");
        } catch (IOException | RuntimeException e) {
            LogUtil.e(method + " " + url + " failed: " + e);
            code = -1;
            data = null;
        } finally {
            if (body != null) {
                try {
                    body.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (callback != null) {
            callback.onResult(code, data);
        }
    }
}

/*
 * Wraps one shared OkHttp client. Two asynchronous POST helpers pass the response to an
 * OkHttpCallback that wraps the caller's ResultCallback, and a blocking GET copies a response body
 * into the caller's stream. The client and the JSON media type are public static fields, shared by
 * every call that does not pass its own client.
 */
package com.jalsania.sdk.common.utils.net;

import com.jalsania.sdk.common.utils.IOUtil;
import com.jalsania.sdk.common.utils.log.LogUtils;
import com.jalsania.sdk.common.utils.net.callback.OkHttpCallback;
import com.jalsania.sdk.common.utils.net.callback.ResultCallback;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtils {

    public static MediaType JSONType = MediaType.parse("application/json; charset=utf-8");
    /**
     * One shared client lets calls share its connection pool and dispatcher. Replacing this field
     * affects every later call made through the overloads that take no client.
     */
    public static OkHttpClient globalClient = new OkHttpClient();

    /**
     * Returns at once, and the request runs on OkHttp's dispatcher threads. The JSON string is
     * also the request tag, so it can be read back from the Call.
     */
    public static <T> void postJsonAsyn(String url, String json, ResultCallback<T> callback) {
        RequestBody jsonBody = RequestBody.create(JSONType, json);
        final Request request = new Request.Builder()
                .url(url)
                .post(jsonBody)
                .tag(json)
                .build();

        globalClient
                .newCall(request)
                .enqueue(new OkHttpCallback<T>(callback));
    }

    public static <T> void postCustomBodyAsyn(String url, RequestBody body, ResultCallback<T> callback) {
        postCustomBodyAsyn(globalClient, url, body, callback);
    }

    public static <T> void postCustomBodyAsyn(OkHttpClient client, String url, RequestBody body, ResultCallback<T> callback) {
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        client
                .newCall(request)
                .enqueue(new OkHttpCallback<T>(callback));
    }

    /**
     * Blocks the calling thread until the body has been copied, so on Android it must run off the
     * main thread. Any non-2xx status raises IOException before anything is written to output.
     */
    public static void simpleDownloadRes(String url, OutputStream output) throws IOException {
        long start = System.currentTimeMillis();
        final Request request = new Request.Builder()
                .url(url)
                .build();

        // try-with-resources closes the Response and its body even when copying throws.
        try (Response response = globalClient
                .newCall(request)
                .execute()) {

            if (!response.isSuccessful()) {
                throw new IOException("response is not success code != 2xx");
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                throw new IOException("responseBody == null");
            }
            IOUtil.copy(responseBody.byteStream(), output);
            LogUtils.d("simpleDownloadRes costTime = " + (System.currentTimeMillis() - start));
        }
    }

}

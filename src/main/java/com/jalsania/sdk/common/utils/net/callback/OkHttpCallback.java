/*
 * Routes OkHttp's outcome into a ResultCallback. onFailure and non-2xx responses become onError,
 * while a 2xx response is parsed by parseNetworkResponse and its result goes to onResponse. Every
 * user callback except parsing is posted through ThreadUtils.runOnUiThread.
 */
package com.jalsania.sdk.common.utils.net.callback;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.jalsania.sdk.common.utils.log.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Adapts an OkHttp callback to a ResultCallback: parses the body on OkHttp's thread and hands
 * the result or the error to the main thread. The response is closed once parsed.
 */
public class OkHttpCallback<T> implements Callback {

    private final ResultCallback<T> callback;

    public OkHttpCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.e("request failed: " + e.getMessage());
        deliverError(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // isSuccessful holds for codes 200 to 299; a 404, for example, reaches onError as an
            // IOException naming the code.
            if (!response.isSuccessful()) {
                deliverError(call, new IOException("response is not success, code = " + response.code()));
                return;
            }
            // Any exception from the parser, a RuntimeException included, lands in the catch and
            // becomes onError, so onResponse is skipped.
            final T result = callback.parseNetworkResponse(response);
            // The response is closed in finally right after this post, so the parser must read the
            // body fully rather than return the open stream.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(result);
                }
            });
        } catch (Exception e) {
            LogUtils.e("parse response failed: " + e.getMessage());
            deliverError(call, e);
        } finally {
            // Also runs after the non-2xx early return.
            response.close();
        }
    }

    private void deliverError(final Call call, final Exception e) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }
}

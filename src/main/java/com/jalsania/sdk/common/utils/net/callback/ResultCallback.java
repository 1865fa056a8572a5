package com.jalsania.sdk.common.utils.net.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of an OkHttpUtils request. parseNetworkResponse runs on OkHttp's worker thread;
 * onError and onResponse run on the main thread.
 */
public abstract class ResultCallback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * A transport failure, a non-2xx status or a failed parse.
     */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}

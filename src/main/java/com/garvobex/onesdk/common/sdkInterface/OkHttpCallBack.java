package com.garvobex.onesdk.common.sdkInterface;

/**
 * Result of an OkHttpUtil request, delivered on the main thread.
 *
 * @param <T> the class the response JSON is parsed into
 */
public interface OkHttpCallBack<T> {

    /**
     * @param code   an HttpErrorResponseEnum code
     * @param reason what failed
     */
    void onFailure(int code, String reason);

    /**
     * @param response the parsed response, or null when the JSON did not fit the class
     */
    void onResponse(T response);
}

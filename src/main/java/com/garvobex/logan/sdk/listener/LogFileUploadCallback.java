package com.garvobex.logan.sdk.listener;

import com.garvobex.logan.sdk.entity.UploadResponseData;

/**
 * Result of one log file upload: the HTTP status (or -1 when no request was made) and the
 * server's answer, null when there was none.
 */
public interface LogFileUploadCallback {
    void onResult(boolean isSuccess, int statusCode, UploadResponseData data);
}

/*
 * A Logan SendLogRunnable that posts one log file to the upload endpoint, sending game and device
 * metadata as HTTP headers, and reports the outcome through LogFileUploadCallback. The headers are
 * built once in the constructor, so fileDate is the day the runnable was created, not the day the
 * file is sent. sendLog opens the file and passes the stream to LoganHttpUtil, whose reply is
 * parsed in handleUploadRequest. It then deletes temporary ".copy" files and calls finish().
 */
package com.garvobex.logan.sdk.task;

import android.text.TextUtils;

import com.garvobex.logan.sdk.entity.UploadParam;
import com.garvobex.logan.sdk.entity.UploadResponseData;
import com.garvobex.logan.sdk.listener.LogFileUploadCallback;
import com.garvobex.logan.sdk.util.LogUtil;
import com.dianping.logan.SendLogRunnable;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LogFileUploadRunnable extends SendLogRunnable {
    private final UploadParam uploadParam;
    private final LogFileUploadCallback runnableCallback;
    private final Map<String, String> requestHeaders;

    public LogFileUploadRunnable(UploadParam param, LogFileUploadCallback callback) {
        LogUtil.v("create LogFileUploadRunnable, param=" + param.toString());
        uploadParam = param;
        runnableCallback = callback;
        requestHeaders = new HashMap<>();
        setRequestHeaders(param);
    }

    @Override
    public void sendLog(File logFile) {
        LogUtil.v("sendLog, file=" + logFile.getAbsolutePath());
        try {
            FileInputStream fileStream = new FileInputStream(logFile);
            LoganHttpUtil.doPostRequest(getUploadUrl(uploadParam), fileStream, requestHeaders, this::handleUploadRequest);
        } catch (FileNotFoundException e) {
            LogUtil.e("doSendFileByAction catch " + e.getMessage());
            // A missing file reports failure with code -1 and no data; the copy deletion and
            // finish() below still run.
            runnableCallback.onResult(false, -1, null);
        }

        // Only files whose names contain ".copy" are deleted; any other file is left on disk after
        // the send.
        if (logFile.getName().contains(".copy")) {
            boolean result = logFile.delete();
            LogUtil.v("sendLog, delete logFile " + result);
        }
        finish();
    }

    private void handleUploadRequest(int code, String responseStr) {
        LogUtil.v("handleUploadRequest, code=" + code + ", data=" + responseStr);
        Gson gson = new Gson();
        UploadResponseData data = null;
        try {
            data = gson.fromJson(responseStr, UploadResponseData.class);
        } catch (JsonSyntaxException e) {
            // Not JSON (an error page): handled as a failed upload with no answer.
        }
        // Success needs a parseable body whose own code is 200; the HTTP code is passed on
        // separately, so HTTP 200 with body code 500 reports false.
        runnableCallback.onResult(data != null && data.code == 200, code, data);
    }

    private void setRequestHeaders(UploadParam config) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String fileDate = sdf.format(new Date(System.currentTimeMillis()));
        requestHeaders.put("fileDate", fileDate);
        requestHeaders.put("sdkType", "0");
        // The int ids are turned into text by concatenation; the string fields are copied as they
        // are.
        requestHeaders.put("oneId", "" + config.oneId);
        requestHeaders.put("gameId", "" + config.gameId);
        requestHeaders.put("platformId", "" + config.platformId);
        requestHeaders.put("userId", config.userId);
        requestHeaders.put("imei", config.imei);
        requestHeaders.put("gameVersionName", config.versionName);
        requestHeaders.put("gameVersionCode", config.versionCode);
        requestHeaders.put("channelId", config.channelId);
        requestHeaders.put("sdkVersion", config.sdkVersion);
        requestHeaders.put("phoneModel", config.phoneModel);
        requestHeaders.put("gamepackageName", config.gamepackageName);
        requestHeaders.put("networkInfo", config.networkInfo);
        requestHeaders.put("sysVersion", config.sysVersion);
        requestHeaders.put("cochannelId", config.cochannelId);
        requestHeaders.put("platformSdkVersion", config.platformSdkVersion);
        // Falls back to "en" only when acceptLanguage is null; an empty string is sent as it is.
        String acceptLanguage = "en";
        if (config.acceptLanguage != null) {
            acceptLanguage = config.acceptLanguage;
        }
        requestHeaders.put("Accept-Language", acceptLanguage);

        // The ext entries are added last, so any key that matches a standard header above replaces
        // its value.
        if (config.ext != null && !config.ext.isEmpty()) {
            requestHeaders.putAll(config.ext);
        }
    }

    private String getUploadUrl(UploadParam uploadParam) {
        String url = LoganHttpUtil.getUrlByEnv(uploadParam.isRelease);
        // A non-empty debugUrl replaces the environment URL, and "/logan/upload.json" is appended
        // to whichever base is used.
        if (!TextUtils.isEmpty(uploadParam.debugUrl)) {
            url = uploadParam.debugUrl;
            LogUtil.v("注意！使用了调试url：" + url);
        }
        return url + "/logan/upload.json";
    }
}

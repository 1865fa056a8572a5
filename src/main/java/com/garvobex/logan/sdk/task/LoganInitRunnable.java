/*
 * Fetches the remote upload configuration for one game as soon as it is constructed; the instance
 * has no other use after that. The GET reply is parsed in handleInitRequestCallback. The callback
 * always gets a non-null InitRespResultData, and an empty one when the request or the parse fails,
 * so getUploadTimeLimit falls back to its default.
 */
package com.garvobex.logan.sdk.task;

import android.text.TextUtils;

import com.garvobex.logan.sdk.entity.InitRespData;
import com.garvobex.logan.sdk.entity.InitRespResultData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class LoganInitRunnable {

    public interface LoganDataCallback {
        void callback(InitRespResultData data);
    }


    public LoganInitRunnable(int gameId, Boolean isRelease, LoganDataCallback callback) {
        String url = LoganHttpUtil.getUrlByEnv(isRelease) + "/logan/init/config"
                + "?gameId=" + gameId;

        LoganHttpUtil.doGetRequest(url, (code, data) -> {
            InitRespResultData result = handleInitRequestCallback(code, data);
            // Also catches a reply with envelope code 0 whose data field is null.
            if (result == null) {
                result = new InitRespResultData();
            }
            callback.callback(result);
        });
    }

    private InitRespResultData handleInitRequestCallback(int code, String data) {
        InitRespResultData result = null;
        // The reply is used only when HTTP is 200, the body is non-empty, and the envelope code is
        // 0; every other case returns null.
        if (code == 200 && !TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            try {
                InitRespData respData = gson.fromJson(data, InitRespData.class);
                if (respData != null && respData.code == 0) {
                    result = respData.data;
                }
            } catch (JsonSyntaxException e) {
                // Not JSON: the default config applies.
            }
        }
        return result;
    }
}

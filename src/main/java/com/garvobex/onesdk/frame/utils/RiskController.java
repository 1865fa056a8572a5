/*
 * Uploads a player's real-name, adult, age and play-duration data through OneSdkServerTask,
 * starting from a single background thread. A transport failure, or any result other than code
 * 200, triggers an immediate retry, up to three attempts in all. The listener then gets onSuccess
 * or, after the third failure, onFailed.
 */
package com.garvobex.onesdk.frame.utils;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.eneity.base.CommonResult;
import com.garvobex.onesdk.frame.eneity.sdk.RiskParam;
import com.garvobex.onesdk.frame.task.OneSdkServerTask;
import com.google.gson.Gson;

/**
 * @Desc: 提交用户信息及防沉迷相关判断
 */

public class RiskController {
    private static RiskController instance;
    private int retryCount;

    public static RiskController getInstance() {
        if (instance == null) {
            instance = new RiskController();
        }
        return instance;
    }

    private RiskController() {

    }

    public void uploadUserInfo(final RiskParam riskParam, final OnUserInfoUploadListener listener) {
        Gson gson = new Gson();
        LogUtil.p("start uploadUserInfo, riskParam=" + gson.toJson(riskParam));
        // Reset at the start of each upload, so every call gets the full three attempts.
        retryCount = 0;
        ThreadUtils.runOnSingleThread(new Runnable() {
            @Override
            public void run() {
                uploadUserInfoTask(riskParam, listener);
            }
        });
    }

    private void uploadUserInfoTask(final RiskParam riskParam, final OnUserInfoUploadListener listener) {
        OneSdkServerTask.getInstance().uploadUserInfo(riskParam.platformUserId, riskParam.platformUserType, riskParam.isRealName, riskParam.isAdult, riskParam.age, riskParam.playerDuration, new OkHttpCallBack<CommonResult>() {
            @Override
            public void onFailure(int failCode, String failMsg) {
                retry(riskParam, listener);
            }

            @Override
            public void onResponse(CommonResult commonResult) {
                // A null result counts as a failure, like any code other than 200.
                if (commonResult != null && commonResult.getResultCode() == 200) {
                    LogUtil.d("uploadUserInfo onSuccess");
                    // The listener is called without a null check, so callers must pass one.
                    listener.onSuccess();
                } else {
                    retry(riskParam, listener);
                }
            }
        });
    }

    private void retry(RiskParam riskParam, OnUserInfoUploadListener listener) {
        retryCount++;
        // Example: the first attempt fails, the count becomes 1 and a retry follows; the second
        // fails, the count becomes 2 and a retry follows; the third fails, the count becomes 3 and
        // onFailed is called. Retries follow with no delay.
        if (retryCount < 3) {
            LogUtil.d("第" + retryCount + "次 uploadUserInfo 重试");
            uploadUserInfoTask(riskParam, listener);
        } else {
            LogUtil.d("uploadUserInfo onFailed");
            listener.onFailed();
        }
    }

    public interface OnUserInfoUploadListener {
        void onSuccess();

        void onFailed();
    }
}

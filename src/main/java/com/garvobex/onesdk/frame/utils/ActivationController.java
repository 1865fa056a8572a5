/*
 * Sends a one-time activation request and records success in SharedPreferences so it is never sent
 * again. startActivationTask checks the stored flag and the in-flight flag, then runs
 * operateActivation on a single-thread scheduled executor. A failed response reschedules the same
 * request every 5 seconds with no limit, and success sets both flags and persists the record.
 */
package com.garvobex.onesdk.frame.utils;

import android.content.Context;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefine;
import com.garvobex.onesdk.frame.task.OneSdkServerTask;
import com.garvobex.sdk.base.util.ContextBaseUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描述: 激活接口调用
 */
public class ActivationController {
    private final static String SP_CACHE_ACTIVATION_FILENAME = "AcitivationFile";
    private final static String SP_CACHE_ACTIVATION_KEY = "AcitivationKey";
    private final static long RETRY_PERIOD = 5_000;//重试间隔

    private final ScheduledThreadPoolExecutor executorService;

    private volatile boolean activating = false;//是否正在激活中,确保同时只有一次接口调用
    private volatile boolean isActivation = false;

    private ActivationController() {
        // One thread means an attempt and its retries run one at a time, never in parallel.
        this.executorService = new ScheduledThreadPoolExecutor(1);
    }

    public static ActivationController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 开始激活
     */
    public synchronized void startActivationTask() {
        // Reads the stored record on every call, so a success saved earlier stops the task before
        // any request.
        isActivation = SharedPreferencesUtil.getBoolean(ContextBaseUtil.getInstance().getContext(), SP_CACHE_ACTIVATION_FILENAME, SP_CACHE_ACTIVATION_KEY);
        if (isActivation) {
            LogUtil.d("本地已有激活记录");
            return;
        }
        if (activating) {
            LogUtil.d("正在激活");
            return;
        }
        // Set inside the synchronized method, so two concurrent callers cannot both queue a
        // request.
        activating = true;
        executorService.execute(this::operateActivation);
    }

    private void operateActivation() {
        LogUtil.d("operateActivation 请求激活接口");
        final Context context = ContextBaseUtil.getInstance().getContext();
        AppChannelDefine activationParam = new AppChannelDefine();
        activationParam.oneId = BtUtil.getInstance().getOneId();
        activationParam.appExt1 = "" + BtParamUtil.getBtChannelId(context);
        activationParam.platformId = "" + BtUtil.getInstance().getPlatformId();
        // Clearing activating without scheduling a retry lets a later startActivationTask try
        // again.
        if (activationParam.oneId == -1) {//本地获取不到 oneId 不允许激活
            activating = false;
            LogUtil.e("本地参数配置错误，无法请求激活");
            return;
        }
        OneSdkServerTask.getInstance().operateActivation(activationParam, new OkHttpCallBack() {
            @Override
            public void onFailure(int code, String errorMsg) {
                // activating stays true during retries, so new startActivationTask calls return
                // early until a success.
                startRetry();
            }

            @Override
            public void onResponse(Object response) {
                // Both fields are volatile because this callback may run on a thread other than
                // the executor.
                isActivation = true;
                activating = false;
                SharedPreferencesUtil.setBoolean(context, SP_CACHE_ACTIVATION_FILENAME, SP_CACHE_ACTIVATION_KEY, true);
            }
        });


    }

    private void startRetry() {
        executorService.schedule(() -> {
            LogUtil.d("重试请求激活接口");
            operateActivation();
        }, RETRY_PERIOD, TimeUnit.MILLISECONDS);
    }


    private static final class InstanceHolder {
        static final ActivationController instance = new ActivationController();
    }
}

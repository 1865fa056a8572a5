/*
 * Asks the tracking server for its clock and stores how far it is from the device clock.
 * correctClientTime builds the endpoint from TrackUrlUtil and hands the request to a single
 * background thread. The OkHttp callback parses the reply, writes the difference into a volatile
 * field that getTimeDifference reads from any thread, and posts it as a TimeDiffEvent on the
 * plugin bus. Until one request succeeds the difference stays 0.
 */
package com.garvobex.onesdk.track.manager;

import android.content.Context;
import android.text.TextUtils;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.event.TimeDiffEvent;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.garvobex.onesdk.track.util.TrackUrlUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 校准时间
 */
public class CorrectClientTimeManager {


    private volatile static CorrectClientTimeManager instance = null;

    /**
     * Server time minus device time, in milliseconds; positive means the server is ahead.
     */
    private volatile long timeDifference = 0;

    private CorrectClientTimeManager() {

    }

    /**
     * Double-checked locking: the volatile instance field lets the second null check see a fully
     * built object, and the lock ensures only one is created.
     */
    public static CorrectClientTimeManager getInstance() {
        if (instance == null) {
            synchronized (CorrectClientTimeManager.class) {
                if (instance == null)
                    instance = new CorrectClientTimeManager();
            }
        }
        return instance;
    }

    public void correctClientTime() {
        String sdkSaServerUrl = TrackUrlUtil.getUrl();
        // With no URL configured nothing is sent, and the earlier difference is kept.
        if (TextUtils.isEmpty(sdkSaServerUrl)) {
            return;
        }
        String url = sdkSaServerUrl + "/getServerTime/java";
        // Any exception thrown while building or enqueuing the request is caught here, so it does
        // not escape onto the worker thread.
        ThreadUtils.runOnSingleThread(() -> {
            try {
                requestHttp(url);
            } catch (Exception e) {
            }
        });
    }

    public long getTimeDifference() {
        return timeDifference;
    }


    private void requestHttp(String url) {
        LogUtil.d("correctClientTime url = " + url);
        Context context = ContextBaseUtil.getInstance().getContext();
        //构造请求体，第一个参数是编码格式，第二个参数是传过去的正文，不可为Null，不然会报错
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), "");
        // The traceid header carries the device uuid.
        Request request = new Request.Builder().url(url).post(requestBody).header("Connection", "close").addHeader("traceid", DeviceCodeUtil.getUuid(context)).build();

        Call call = OkHttpUtil.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("correctionTime  okHttp onFailure = " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        LogUtil.d("correctionTime response.body is null");
                    } else {
                        try {
                            // The body must be the whole timestamp with a space before the
                            // milliseconds, read as GMT+8 wall time.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                            Date serverDate = sdf.parse(response.body().string());
                            // Example: a parsed server time of 1,000,500 ms against a device time
                            // of 1,000,000 ms stores 500. The device time is read after the body
                            // arrives, so the value also includes the time the response took to
                            // arrive.
                            timeDifference = serverDate.getTime() - System.currentTimeMillis();
                            LogUtil.d("logTime timeDifference = " + timeDifference);
                            OnePluginBus.INSTANCE.post(new TimeDiffEvent(timeDifference));
                        } catch (Exception e) {
                            // A parse failure leaves the earlier difference in place and posts no
                            // event.
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A non-success status leaves the difference unchanged.
                    response.close();
                    LogUtil.d("correctionTime response is failed");
                }
            }
        });
    }


}

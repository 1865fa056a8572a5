/*
 * Singleton that checks monitoring events, wraps them as JSON together with the device IMEI, and
 * hands them to the HTTP client for the URL built by QiniuConfig. Creating the instance opens the
 * event DAO, configures logging from QiniuConfig, starts a background purge of expired cached
 * events, and one minute later uploads the events cached in the database. The HTTP, socket and
 * patch track methods all go through trackData; the String overload skips the checks.
 */
package com.jalsania.yunwei.netkite.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.text.TextUtils;

import com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDao;
import com.jalsania.yunwei.netkite.http.OkhttpUtilForNetKite;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuBaseContentData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuHttpData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuPatchData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuSocketData;
import com.jalsania.yunwei.netkite.util.IDataPoolHandleImpl;
import com.jalsania.yunwei.netkite.util.NetkiteLog;
import com.jalsania.yunwei.netkite.util.StringUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QiniuHttpmonitors {

    private Context context;
    /**
     * Message code that DbCacheHandler reacts to by uploading cached events.
     */
    private static final int SEND_CACHE_DATA_MSG_INDEX = 1001;

    private QiniuHttpmonitors(Context context) {

        this.context = context;
        // The return value is not used; the call creates the DAO with this context before the
        // background tasks use it.
        QiniuEventDataDao.getInstance(context);

        NetkiteLog.initLogConfig(QiniuConfig.getLogTagName(context),QiniuConfig.getLogStackTrace(context),QiniuConfig.getLogLevel(context));


        // Runs on a new background thread, so construction does not wait for the purge.
        deleteOverTimeData();

        // Post cached data after one minute
        new DbCacheHandler().sendEmptyMessageDelayed(SEND_CACHE_DATA_MSG_INDEX, DateUtils.MINUTE_IN_MILLIS);
    }

    public static QiniuHttpmonitors instance;

    /**
     * The first call creates the instance and keeps its context; later contexts are ignored. The
     * constructor creates a Handler on the calling thread, so that first call must come from a
     * thread with a Looper, such as the main thread.
     */
    public static QiniuHttpmonitors getInstance(Context context) {
        if (instance == null) {
            instance = new QiniuHttpmonitors(context);
        }

        return instance;
    }

    /**
     * Rejects null content or an empty event id, event name or game id, logging the first check
     * that failed.
     */
    private boolean checkEventData(QiniuBaseContentData qiniuBaseContentData) {

        if (qiniuBaseContentData == null) {
            NetkiteLog.e("contentData is null");
            return false;
        }

        if (TextUtils.isEmpty(qiniuBaseContentData.getEventId())) {
            NetkiteLog.e("EventId is null");
            return false;
        }

        if (TextUtils.isEmpty(qiniuBaseContentData.getEventName())) {
            NetkiteLog.e("EventName is null");
            return false;
        }

        if (TextUtils.isEmpty(qiniuBaseContentData.getGameId())) {
            NetkiteLog.e("GameId is null");

            return false;
        }
        return true;
    }

    /**
     * Invalid events are dropped after a log line. Any exception during serialisation or sending
     * is caught and logged, so callers never see a failure.
     */
    public void trackData(QiniuBaseContentData qiniuBaseContentData) {
        try {
            if (!checkEventData(qiniuBaseContentData)) {
                return;
            }

            QiniuEventData qiniuEventData = new QiniuEventData();
            // Gson serialises the runtime class, so the fields of the HTTP, socket or patch
            // subclass are included.
            qiniuEventData.setQiNiuData(new Gson().toJson(qiniuBaseContentData));
            qiniuEventData.setSdk_imei(IDataPoolHandleImpl.getInstance().getImei());

            postHttpmonitorData(qiniuEventData);

        } catch (Exception e) {
            NetkiteLog.e("Data track is broken ,msg :" + e.getLocalizedMessage());
        }
    }

    public void trackHttpData(QiniuHttpData httpData) {
        trackData(httpData);
    }

    public void trackSocketData(QiniuSocketData socketData) {
        trackData(socketData);
    }

    public void trackPatchData(QiniuPatchData patchData) {
        trackData(patchData);
    }

    /**
     * Takes an already serialised string and sends it as is, without checkEventData.
     */
    public void trackData(String qiniuData) {
        try {
            QiniuEventData qiniuEventData = new QiniuEventData();
            qiniuEventData.setQiNiuData(qiniuData);
            qiniuEventData.setSdk_imei(IDataPoolHandleImpl.getInstance().getImei());

            postHttpmonitorData(qiniuEventData);

        } catch (Exception e) {
            NetkiteLog.e("Data track is broken ,msg :" + e.getLocalizedMessage());
        }
    }


    private void postHttpmonitorData(QiniuEventData qiniuEventData) {

        NetkiteLog.d(String.format("Track qiNiuData : < %s >", qiniuEventData.toString()));
        String url = QiniuConfig.getHttpMonitorUrl(context);
        // An empty or malformed URL drops the event after logging; this method does not store it
        // for a retry.
        if (TextUtils.isEmpty(url)) {
            NetkiteLog.e("Url can not be found in the config xml");
            return;
        }

        if (!StringUtil.isUrl(url)) {
            NetkiteLog.e("There is a illegal url in the config xml , illegal url :" + url);
            return;
        }

        OkhttpUtilForNetKite.getInstance(context).submitData(url, qiniuEventData);
    }

    public void deleteOverTimeData() {
        ExecutorService pool = Executors.newCachedThreadPool();
        pool.execute(deleteOverCacheRunnable);
    }

    public void postDbCacheDataToServer() {
        ExecutorService pool = Executors.newCachedThreadPool();
        pool.execute(postDbCacheRunnable);
    }

    /**
     * Loads every cached event through queryForAllByUpdateTime and returns early when there are
     * none; otherwise the whole list is sent in a single submitDataList call.
     */
    Runnable postDbCacheRunnable = new Runnable() {
        @Override
        public void run() {
            List<QiniuEventData> qiniuEventDataList = QiniuEventDataDao.getInstance(context).queryForAllByUpdateTime();
            if (qiniuEventDataList.size() == 0) {
                NetkiteLog.d("There is no data to post from db");
                return;
            }
            String url = QiniuConfig.getHttpMonitorUrl(context);
            OkhttpUtilForNetKite.getInstance(context).submitDataList(url, qiniuEventDataList);
        }
    };

    Runnable deleteOverCacheRunnable = new Runnable() {
        @Override
        public void run() {
            QiniuEventDataDao.getInstance(context).deleteOverTimeData();
        }
    };


    /**
     * Reacts only to SEND_CACHE_DATA_MSG_INDEX, which only the constructor sends, so the
     * cached-data upload starts once per instance.
     */
    public class DbCacheHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SEND_CACHE_DATA_MSG_INDEX) {
                postDbCacheDataToServer();
            }
        }
    }


    /**
     * Fixed id and name pairs for socket and patch events, each with a success and a failure
     * entry; every id is a numeric string.
     */
    public enum QiniuEvent {
        SocketEvent("701", "Socket"),
        SocketFailEvent("702", "SocketFail"),
        PatchEvent("801", "Patch"),
        PatchFailEvent("802", "PatchFail");

        private String eventId;
        private String eventName;

        QiniuEvent(String eventId, String eventName) {
            this.eventId = eventId;
            this.eventName = eventName;
        }

        public String getEventId() {
            return eventId;
        }

        public String getEventName() {
            return eventName;
        }
    }
}

/*
 * Times OkHttp calls to three endpoint paths, then reports each phase's duration once the call
 * ends or fails. get() gives every Call its own listener. callStart assigns a process-wide
 * sequential id, and every later hook uses that id to find the same trace model held by
 * IDataPoolHandleImpl. Each hook logs and stores an elapsed-realtime timestamp through
 * saveEventWithUrl. callEnd and callFailed then compute durations from those timestamps and merge
 * them with a QiniuHttpData into one JSON map. That map is posted to QiniuHttpmonitors on the main
 * thread.
 */
package com.jalsania.yunwei.netkite.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.jalsania.yunwei.netkite.core.QiniuHttpmonitors;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.NetworkTraceBean;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuHttpData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkListener extends EventListener {

    private static final String TAG = "NetworkEventListener";
    /**
     * These paths are matched with contains() against the full URL, so query strings and hosts do
     * not affect a match.
     */
    public static final String QNSESSION = "/login/getSession";
    public static final String QNAPPCHANNELDEFINE= "/common/getAppChannelDefine";
    public static final String QNINDEX = "/index/index";
    /**
     * Static, so ids are unique across all listener instances; each id string keys one trace model
     * in the data pool.
     */
    private static AtomicInteger mNextRequestId = new AtomicInteger(0);
    private String mRequestId;
    /**
     * Used only to hand the finished report to the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A fresh listener per Call keeps mRequestId separate for calls that overlap.
     */
    public static EventListener.Factory get() {
        return new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                return new NetworkListener();
            }
        };
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // getAndIncrement is atomic, so concurrent calls get distinct ids: the first call gets "0"
        // and the next gets "1".
        mRequestId = String.valueOf(mNextRequestId.getAndIncrement());
        // The URL is stored only on this event, so the report's URL comes from here.
        saveEventWithUrl(NetworkTraceBean.CALL_START, call.request().url().toString());
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        NetkiteLog.d("dnsStart");
        saveEventWithUrl(NetworkTraceBean.DNS_START, call.request().url().toString());
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        NetkiteLog.d("dnsEnd");
        saveEventWithUrl(NetworkTraceBean.DNS_END, call.request().url().toString());
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        NetkiteLog.d("connectStart");
        saveEventWithUrl(NetworkTraceBean.CONNECT_START, call.request().url().toString());
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        NetkiteLog.d("secureConnectStart");
        saveEventWithUrl(NetworkTraceBean.SECURE_CONNECT_START, call.request().url().toString());
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        NetkiteLog.d("secureConnectEnd");
        saveEventWithUrl(NetworkTraceBean.SECURE_CONNECT_END, call.request().url().toString());
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        NetkiteLog.d("connectEnd");
        saveEventWithUrl(NetworkTraceBean.CONNECT_END, call.request().url().toString());
    }

    /**
     * Only logs; no timestamp is stored, so a failed attempt leaves no event of its own in the
     * map.
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        NetkiteLog.d("connectFailed");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        NetkiteLog.d("requestHeadersStart");
        saveEventWithUrl(NetworkTraceBean.REQUEST_HEADERS_START, call.request().url().toString());
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        NetkiteLog.d("requestHeadersEnd");
        saveEventWithUrl(NetworkTraceBean.REQUEST_HEADERS_END, call.request().url().toString());
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        NetkiteLog.d("requestBodyStart");
        saveEventWithUrl(NetworkTraceBean.REQUEST_BODY_START, call.request().url().toString());
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        NetkiteLog.d("requestBodyEnd");
        saveEventWithUrl(NetworkTraceBean.REQUEST_BODY_END, call.request().url().toString());
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        NetkiteLog.d("responseHeadersStart");
        saveEventWithUrl(NetworkTraceBean.RESPONSE_HEADERS_START, call.request().url().toString());
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        NetkiteLog.d("responseHeadersEnd");
        saveEventWithUrl(NetworkTraceBean.RESPONSE_HEADERS_END, call.request().url().toString());
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        NetkiteLog.d("responseBodyStart");
        saveEventWithUrl(NetworkTraceBean.RESPONSE_BODY_START, call.request().url().toString());
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        NetkiteLog.d("responseBodyEnd");
        saveEventWithUrl(NetworkTraceBean.RESPONSE_BODY_END, call.request().url().toString());
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        NetkiteLog.d("callEnd");
        saveEventWithUrl(NetworkTraceBean.CALL_END, call.request().url().toString());
        generateTraceData(true);
    }
    
    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        NetkiteLog.d("callFailed");
        // A failure is stored under CALL_END so the total duration can still be computed; the
        // false flag selects the failure event ids.
        saveEventWithUrl(NetworkTraceBean.CALL_END, call.request().url().toString());
        generateTraceData(false);
    }

    /**
     * 整理NetworkTraceBean里面的数据，计算各项耗时并上报
     * 根据记录下来的event及其时间，筛选需要的参数，去计算各项耗时
     */
    private void generateTraceData(boolean isSuccess) {

        // The same model that saveEvent filled for this request id.
        NetworkTraceBean traceModel = IDataPoolHandleImpl.getInstance().getNetworkTraceModel(mRequestId);

        Map<String, Long> eventsTimeMap = traceModel.getNetworkEventsMap();
        // Calls to other paths never store events, so they leave this map empty and report
        // nothing.
        if (eventsTimeMap.size() == 0) {
            NetkiteLog.d("generateTraceData fx event map is null");
            return;
        }

        // Durations go into the model's own map; each one is the gap between a start and an end
        // timestamp, computed by NetWorkUtils.
        Map<String, Long> traceList = traceModel.getTraceItemList();
        //Total
        traceList.put(NetworkTraceBean.TRACE_NAME_TOTAL, NetWorkUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.CALL_START, NetworkTraceBean.CALL_END));
        //DNS
        traceList.put(NetworkTraceBean.TRACE_NAME_DNS, NetWorkUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.DNS_START, NetworkTraceBean.DNS_END));
        //SecureConnect
        traceList.put(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT, NetWorkUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.SECURE_CONNECT_START, NetworkTraceBean.SECURE_CONNECT_END));
        //Connect
        traceList.put(NetworkTraceBean.TRACE_NAME_CONNECT, NetWorkUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.CONNECT_START, NetworkTraceBean.CONNECT_END));
        //RequestHeader
        traceList.put(NetworkTraceBean.TRACE_NAME_REQUEST_HEADERS,NetWorkUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.REQUEST_HEADERS_START, NetworkTraceBean.REQUEST_HEADERS_END));
        //RequestBoby
        traceList.put(NetworkTraceBean.TRACE_NAME_REQUEST_BODY, NetWorkUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.REQUEST_BODY_START, NetworkTraceBean.REQUEST_BODY_END));
        //ResponseHeader
        traceList.put(NetworkTraceBean.TRACE_NAME_RESPONSE_HEADERS,NetWorkUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.RESPONSE_HEADERS_START, NetworkTraceBean.RESPONSE_HEADERS_END));
        //responseBoday
        traceList.put(NetworkTraceBean.TRACE_NAME_RESPONSE_BODY, NetWorkUtils.getEventCostTime(eventsTimeMap, NetworkTraceBean.RESPONSE_BODY_START, NetworkTraceBean.RESPONSE_BODY_END));

        //埋点
        long spendTime = traceList.get(NetworkTraceBean.TRACE_NAME_TOTAL);
        // Set by saveUrl at CALL_START.
        String url = traceModel.getUrl();
        String gameId = IDataPoolHandleImpl.getInstance().getGameId();
        // These stay empty if the URL matches none of the three paths.
        String eventId = "";
        String eventName = "";
        // Paths are checked in the order session, index, channel define, and the first match wins.
        // For example, a successful call to a URL ending in /login/getSession gives "901" /
        // "SdkGetSession".
        if (url.contains(QNSESSION))
        {
            if (isSuccess)
            {
                eventId = "901";
                eventName = "SdkGetSession";
            }
            else
            {
                eventId = "902";
                eventName = "SdkGetSessionFail";
            }
        }
        else if (url.contains(QNINDEX))
        {
            if (isSuccess)
            {
                eventId = "905";
                eventName = "SdkIndex";
            }
            else
            {
                eventId = "906";
                eventName = "SdkIndexFail";
            }
        }
        else if (url.contains(QNAPPCHANNELDEFINE))
        {
            if (isSuccess)
            {
                eventId = "903";
                eventName = "SdkGetAppChannelDefine";
            }
            else
            {
                eventId = "904";
                eventName = "SdkGetAppChannelDefineFail";
            }
        }

        QiniuHttpData qiniuHttpData = new QiniuHttpData();
        // Wall-clock time at call start: report time less the call's total duration (the
        // durations come from elapsedRealtime differences).
        qiniuHttpData.setStartTimestamp(System.currentTimeMillis() - spendTime);
        qiniuHttpData.setSpendTime(spendTime);
        qiniuHttpData.setGameId(gameId);
        qiniuHttpData.setUrl(url);
        qiniuHttpData.setEventId(eventId);
        qiniuHttpData.setEventName(eventName);
        // Round-tripping through JSON turns the bean's fields, including inherited ones, into map
        // entries that can be merged with the durations. Gson parses the numbers back as Double,
        // so spend_time comes out as, e.g., 1234.0.
        String contentJson = toJson(qiniuHttpData);
        Map<String, Object> contentMap = parseData(contentJson);
        // Duration entries overwrite any bean key that has the same name.
        contentMap.putAll(traceList);
        final Context context = IDataPoolHandleImpl.getInstance().getContext();
        // The tracking call is made on the main thread, not on OkHttp's callback thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A fresh Gson serializes the merged map in its compact form.
                QiniuHttpmonitors.getInstance(context).trackData(new Gson().toJson(contentMap));
            }
        });
    }
    // 把JSON字符串解析成Map
    private static Map<String, Object> parseData(String data) {
        // A new Gson is built on every call; the anonymous TypeToken subclass keeps the generic
        // Map type available at runtime.
        GsonBuilder gb = new GsonBuilder();
        Gson g = gb.create();
        // 范型: new TypeToken<要转为的类型>() {}
        // 这里要转为一个Map类型,因此后面需要加上{},否则无法引用到这个Map的类型
        Map<String, Object> map = g.fromJson(data, new TypeToken<Map<String, Object>>() {
        }.getType());
        return map;
    }
    /**
     * Pretty printing only changes whitespace; in this class the output is reparsed straight away
     * by parseData.
     */
    public static String toJson(Object object) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // 输出带缩进和换行的格式
        gsonBuilder.setPrettyPrinting();
        Gson gson = gsonBuilder.create();
        return gson.toJson(object);
    }
    private void saveEventWithUrl(String eventName, String url) {
        // An empty URL cannot match any path, so it returns early.
        if (url.length() == 0) {
            return;
        }
        // 只记录这几个接口的事件
        if (url.contains(QNAPPCHANNELDEFINE) || url.contains(QNSESSION) || url.contains(QNINDEX)) {
            saveEvent(eventName);
            //有这个event保存，就要保存URL地址
            if (eventName.contentEquals(NetworkTraceBean.CALL_START)) {
                saveUrl(url);
                NetkiteLog.d("saveurl");
            }

        }
    }

    /**
     * 将event事件和事件发生的时间保存下来
     * @param eventName
     */
    private void saveEvent(String eventName) {
        // Relies on mRequestId having been set by callStart for this listener.
        NetworkTraceBean networkTraceModel = IDataPoolHandleImpl.getInstance().getNetworkTraceModel(mRequestId);
        Map<String, Long> networkEventsMap = networkTraceModel.getNetworkEventsMap();
        // Map.put replaces an earlier value, so a repeated event name, such as a second connect
        // attempt, keeps only its latest timestamp.
        networkEventsMap.put(eventName, SystemClock.elapsedRealtime());
    }
    
    private void saveUrl(String url) {
        // Stores the URL on the request's model so generateTraceData can read it back when the
        // call finishes.
        NetworkTraceBean networkTraceModel = IDataPoolHandleImpl.getInstance().getNetworkTraceModel(mRequestId);
        networkTraceModel.setUrl(url);
    }



}

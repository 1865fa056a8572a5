package com.jalsania.yunwei.netkite.util;

import android.content.Context;

import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.NetworkTraceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The monitor's shared data: the app context, game id and device id the host app hands over, and
 * the trace of each OkHttp call by request id.
 */
public class IDataPoolHandleImpl {

    private static final IDataPoolHandleImpl INSTANCE = new IDataPoolHandleImpl();

    private final Map<String, NetworkTraceBean> networkTraceModels = new ConcurrentHashMap<>();
    private volatile Context context;
    private volatile String gameId;
    private volatile String imei;

    private IDataPoolHandleImpl() {
    }

    public static IDataPoolHandleImpl getInstance() {
        return INSTANCE;
    }

    /**
     * The trace of the call with this id; an empty one is created on first use.
     */
    public NetworkTraceBean getNetworkTraceModel(String requestId) {
        NetworkTraceBean model = networkTraceModels.get(requestId);
        if (model == null) {
            NetworkTraceBean created = new NetworkTraceBean();
            model = networkTraceModels.putIfAbsent(requestId, created);
            if (model == null) {
                model = created;
            }
        }
        return model;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}

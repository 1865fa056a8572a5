package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

import android.content.Context;

import com.jalsania.yunwei.netkite.core.QiniuConfig;
import com.jalsania.yunwei.netkite.util.IDataPoolHandleImpl;

/**
 * One event as it is uploaded (Gson, field names as JSON keys) and stored (one row of
 * QiniuDbHelper's table, the same names as columns). qiNiuData holds the report JSON.
 */
public class QiniuEventData {
    private String app_version;
    private String name;
    private String qiNiuData;
    private String sdk_imei;
    private String sdk_version;
    private String tag;
    /** Creation time in ms; the table's key. */
    private long time;
    private String type;

    /**
     * Stamped with the current time and, once the data pool has a context, the app's version.
     */
    public QiniuEventData() {
        time = System.currentTimeMillis();
        Context context = IDataPoolHandleImpl.getInstance().getContext();
        if (context != null) {
            app_version = QiniuConfig.getAppVersion(context);
        }
    }

    public String getAppVersion() {
        return app_version;
    }

    public void setAppVersion(String appVersion) {
        this.app_version = appVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQiNiuData() {
        return qiNiuData;
    }

    public void setQiNiuData(String qiNiuData) {
        this.qiNiuData = qiNiuData;
    }

    public String getSdk_imei() {
        return sdk_imei;
    }

    public void setSdk_imei(String sdkImei) {
        this.sdk_imei = sdkImei;
    }

    public String getSdkVersion() {
        return sdk_version;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdk_version = sdkVersion;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "QiniuEventData{app_version='" + app_version + "', name='" + name + "', qiNiuData='" + qiNiuData
                + "', sdk_imei='" + sdk_imei + "', sdk_version='" + sdk_version + "', tag='" + tag
                + "', time=" + time + ", type='" + type + "'}";
    }
}

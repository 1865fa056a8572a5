/*
 * Holds one monitored HTTP call's report values on top of the inherited base content; Gson
 * serializes it by field name, so the underscore names below become the JSON keys.
 */
package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

import java.util.Map;

public class QiniuHttpData extends QiniuBaseContentData{
    private String url;
    private String hostIp;
    private long dataLength;
    /**
     * Wall-clock milliseconds at call start; the setter is camel-case but the getter and JSON key
     * keep the underscore.
     */
    private long start_timestamp;
    /**
     * Total call duration as computed by the listener that fills this object.
     */
    private long spend_time;
    private Map<String, Long> traceMap;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public long getDataLength() {
        return dataLength;
    }

    public void setDataLength(long dataLength) {
        this.dataLength = dataLength;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.start_timestamp = startTimestamp;
    }

    public long getSpend_time() {
        return spend_time;
    }

    public void setSpendTime(long spendTime) {
        this.spend_time = spendTime;
    }
}

/*
 * Holds two concurrent maps that are filled by different steps. The first holds event timestamps
 * as the call reports them, and the second holds durations derived from start/end pairs of those
 * events. NetWorkUtils.getEventCostTime computes such a span as end minus start, or 0 when either
 * event is missing: dnsStart at 1000 and dnsEnd at 1042 give 42. The getters return the maps
 * themselves, so callers write into this trace directly.
 */
package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The trace of one OkHttp call: when each EventListener event happened (elapsedRealtime ms, by
 * event name) and the phase durations worked out from them (ms, by trace name; these names become
 * keys of the report).
 */
public class NetworkTraceBean {
    /**
     * Keys of networkEventsMap, one per EventListener callback; most come in start/end pairs that
     * match a trace name below.
     */
    public static final String CALL_START = "callStart";
    public static final String DNS_START = "dnsStart";
    public static final String DNS_END = "dnsEnd";
    public static final String CONNECT_START = "connectStart";
    public static final String SECURE_CONNECT_START = "secureConnectStart";
    public static final String SECURE_CONNECT_END = "secureConnectEnd";
    public static final String CONNECT_END = "connectEnd";
    public static final String REQUEST_HEADERS_START = "requestHeadersStart";
    public static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    public static final String REQUEST_BODY_START = "requestBodyStart";
    public static final String REQUEST_BODY_END = "requestBodyEnd";
    public static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    public static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    public static final String RESPONSE_BODY_START = "responseBodyStart";
    public static final String RESPONSE_BODY_END = "responseBodyEnd";
    public static final String CALL_END = "callEnd";

    public static final String TRACE_NAME_TOTAL = "total_time";
    public static final String TRACE_NAME_DNS = "dns_time";
    /**
     * In OkHttp, secureConnectStart and secureConnectEnd fall between connectStart and connectEnd,
     * so secure connect time is part of connect time, not added to it.
     */
    public static final String TRACE_NAME_SECURE_CONNECT = "secure_connect_time";
    public static final String TRACE_NAME_CONNECT = "connect_time";
    public static final String TRACE_NAME_REQUEST_HEADERS = "request_headers_time";
    public static final String TRACE_NAME_REQUEST_BODY = "request_body_time";
    public static final String TRACE_NAME_RESPONSE_HEADERS = "response_headers_time";
    public static final String TRACE_NAME_RESPONSE_BODY = "response_body_time";

    private String url;
    /**
     * ConcurrentHashMap rejects null values, so an event that never happened has to be left out
     * rather than stored as null. Such a missing event then gives 0 from getEventCostTime.
     */
    private final Map<String, Long> networkEventsMap = new ConcurrentHashMap<>();
    private final Map<String, Long> traceItemList = new ConcurrentHashMap<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Long> getNetworkEventsMap() {
        return networkEventsMap;
    }

    public Map<String, Long> getTraceItemList() {
        return traceItemList;
    }
}

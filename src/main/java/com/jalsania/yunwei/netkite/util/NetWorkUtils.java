package com.jalsania.yunwei.netkite.util;

import java.util.Map;

public class NetWorkUtils {

    /**
     * Time from startName to endName in the event map (ms), or 0 when either event was not
     * recorded.
     */
    public static long getEventCostTime(Map<String, Long> eventsTimeMap, String startName, String endName) {
        if (eventsTimeMap == null) {
            return 0L;
        }
        Long start = eventsTimeMap.get(startName);
        Long end = eventsTimeMap.get(endName);
        if (start == null || end == null) {
            return 0L;
        }
        return end - start;
    }
}

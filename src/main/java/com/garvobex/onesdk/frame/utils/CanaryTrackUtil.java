/*
 * Sends the two canary analytics events through SaTrackManager, each as a map of strings: one per
 * canary id when a config request is issued, and one when a config is put to use.
 */
package com.garvobex.onesdk.frame.utils;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.eneity.canary.CanaryConfig;
import com.garvobex.onesdk.track.SaTrackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 灰度框架数据统计 <br/>
 * <p>
 * 1.请求任务：每次开始请求前统计
 * <p>
 * 2.使用：使用灰度后统计 <br/>
 */
public class CanaryTrackUtil {

    /**
     * 请求灰度配置任务 request_task <br/>
     */
    public static void requestTask(String canaryId, String moment) {
        String eventId = "501410";
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("canaryId", canaryId);
        dataMap.put("moment", moment);
        SaTrackManager.getInstance().saTrackEvent(eventId, dataMap, true);
    }

    /**
     * 使用灰度 use_canary <br/>
     */
    public static void useCanary(CanaryConfig config) {
        if (config == null) {
            LogUtil.e("CanaryTrackUtil useCanary config = null");
            return;
        }
        String eventId = "501412";
        Map<String, String> dataMap = new HashMap<>();
        // The use event also carries requestResult, which CanaryConfigController sets to "0" after
        // a successful fetch and to "-1" after a fallback, and the config's ver as a string.
        dataMap.put("canaryId", config.canaryId);
        dataMap.put("moment", config.moment);
        dataMap.put("transfer_result", config.requestResult);
        dataMap.put("result", config.ver + "");
        SaTrackManager.getInstance().saTrackEvent(eventId, dataMap, true);
    }
}

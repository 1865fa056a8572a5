/*
 * Works out the base URL for tracking requests. A manifest meta-data value wins; otherwise a
 * string resource chosen by the environment config is used.
 */
package com.garvobex.onesdk.track.util;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.EnvUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;

public class TrackUrlUtil {


    public static String getUrl() {
        Context application = ContextBaseUtil.getInstance().getApplicationContext();
        String url = ManifestUtil.getMetaData(application, "sdkSaServerUrl");
        if (TextUtils.isEmpty(url)) {
            switch (EnvUtil.getInstance().getEnvConfig()) {
                case 2:
                case 6:
                    // Config values 2 and 6 take the debug resource unchanged.
                    url = application.getString(ResourceUtil.getStringId(application, "bt_track_url_debug"));
                    break;
                default:
                    //拼接gameId
                    url = String.format(application.getString(ResourceUtil.getStringId(application, "bt_track_url_release")), "" + BtUtil.getInstance().getGameId());
                    break;
            }
        }
        LogUtil.d("数据统计日志：" + url);
        return url;
    }
}

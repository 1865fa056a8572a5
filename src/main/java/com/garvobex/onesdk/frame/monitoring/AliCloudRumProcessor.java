/*
 * Starts the Alibaba Cloud RUM agent at most once, and only when its class is present, manifest
 * meta-data enables it and both config values are set. The constructor probes for the class. init
 * checks isInit, isReady and the enable flag, then starts the agent with oneId as channel and PROD
 * or DAILY by the release flag. onPermissionRequired attaches the device code as extra info, but
 * only after init has set isInit.
 */
package com.garvobex.onesdk.frame.monitoring;

import android.content.Context;
import android.text.TextUtils;

import com.alibabacloud.rum.AlibabaCloudRum;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.EnvUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;

import java.util.HashMap;
import java.util.Map;

public class AliCloudRumProcessor {
    private String mAppId;
    private String mConfigAddress;

    private boolean isEnable;
    private boolean isReady;
    private boolean isInit;

    private AliCloudRumProcessor() {
        try {
            // Throwable is caught so that both a missing class and a linkage error leave isReady
            // false instead of crashing construction.
            Class.forName("com.alibabacloud.rum.AlibabaCloudRum");
            isReady = true;
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.p("未引入AlibabaCloudRum");
            isReady = false;
        }
    }

    private static class Holder {
        static final AliCloudRumProcessor INSTANCE = new AliCloudRumProcessor();
    }

    public static AliCloudRumProcessor getInstance() {
        return AliCloudRumProcessor.Holder.INSTANCE;
    }


    public void init(Context context) {
        // Only a completed attempt sets isInit. A call that returned early because the library is
        // absent, the agent is disabled or the config is empty re-runs every check next time.
        if (isInit) {
            LogUtil.p("AliCloudRumProcessor 重复初始化");
            return;
        }

        if (!isReady) {
            LogUtil.p("未引入AlibabaCloudRum");
            return;
        }

        // The default is true, so an app without this meta-data key gets RUM enabled.
        isEnable = ManifestUtil.getBooleanMetaData(context, "btAliRumEnable", true);
        if (!isEnable) {
            LogUtil.p("配置关闭AlibabaCloudRum");
            return;
        }

        try {
            mAppId = ManifestUtil.getMetaData(context, "btAliRumAppId");
            mConfigAddress = ManifestUtil.getMetaData(context, "btAliRumAddress");

            // Returns without setting isInit, so onPermissionRequired stays a no-op.
            if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mConfigAddress)) {
                LogUtil.e("btAliRumAppId、btAliRumAddress为空");
                return;
            }

            AlibabaCloudRum.withAppID(mAppId)
                    .withConfigAddress(mConfigAddress)
                    .withChannelID(String.valueOf(BtUtil.getInstance().getOneId()))
                    .withEnvironment(EnvUtil.getInstance().isEnvRelease() ? AlibabaCloudRum.Env.PROD : AlibabaCloudRum.Env.DAILY)
                    .start(context);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("AlibabaCloudRum start error");
        }

        // Also reached when start throws, so a failed start is not retried and
        // onPermissionRequired still runs.
        isInit = true;
    }


    public void onPermissionRequired(Context context) {
        // isInit can only be true when isReady was true, so this guard also keeps the RUM class
        // from being touched when the library is absent.
        if (!isInit) {
            LogUtil.p("AliCloudRumProcessor OnPermissionRequired 未初始化不进行调用");
            return;
        }

        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("devices_bt_device_id", DeviceCodeUtil.getDeviceCode(context));
        AlibabaCloudRum.setExtraInfo(extraInfo);
    }
}

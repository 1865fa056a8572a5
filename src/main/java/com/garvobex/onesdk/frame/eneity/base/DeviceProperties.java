/*
 * Lazily builds one shared instance that holds the frame SDK version and the platform SDK version.
 * Each value comes from build config or manifest meta-data. The call that creates the instance
 * leaves trackId as the base class sets it, and every later getInstance call overwrites trackId
 * with the current ReyunReflectUtil device id.
 */
package com.garvobex.onesdk.frame.eneity.base;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.onesdk.common.entity.BaseDeviceProperties;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.ReyunReflectUtil;
import com.garvobex.onesdk.frame.BuildConfig;
import com.garvobex.sdk.base.util.ContextBaseUtil;

/**
 * Frame所需要的设备信息
 */
public class DeviceProperties extends BaseDeviceProperties {

    private volatile static DeviceProperties instance;

    public static DeviceProperties getInstance() {
        if (instance == null) {
            synchronized (DeviceProperties.class) {
                if (instance == null) {
                    instance = new DeviceProperties();
                }
            }
        } else {
            instance.trackId = ReyunReflectUtil.getInstance().getDeviceId();
        }
        return instance;
    }

    private DeviceProperties() {
        sdkVersion = BuildConfig.FRAME_SDK_VERSION;
        Context context = ContextBaseUtil.getInstance().getContext();
        if (TextUtils.isEmpty(sdkVersion)) {
            // Used only when the compiled version string is empty; "3.x" applies if the manifest
            // lacks the key as well.
            sdkVersion = ManifestUtil.getMetaData(context, "bt_frame_sdk_version", "3.x");
        }
        // The platform version falls back to whichever sdkVersion was just resolved, so the order
        // of these two steps matters.
        platformSdkVersion = ManifestUtil.getMetaData(context, "btTrackPlatformSdkVersion", sdkVersion);
    }
}

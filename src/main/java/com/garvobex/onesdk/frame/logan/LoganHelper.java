/*
 * Wraps the BtLoganManager logging singleton behind a lazily created singleton of its own. init
 * hands the manager identifiers from BtUtil, the frame SDK version, the release flag and an
 * internal listener, then registers the application. Most other methods forward straight to the
 * manager. Upload results come back through the internal listener, which relays them to whichever
 * external listener is set at that moment, so setExternalLoganListener works whether it is called
 * before or after init.
 */
package com.garvobex.onesdk.frame.logan;

import android.app.Activity;
import android.content.Context;

import com.garvobex.logan.sdk.BtLoganManager;
import com.garvobex.logan.sdk.listener.BtLoganGlobalListener;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.EnvUtil;
import com.garvobex.onesdk.frame.BuildConfig;

public class LoganHelper {

    private LoganHelper() {
    }

    /**
     * Holder is initialised on the first getInstance call, and class initialisation guarantees a
     * single instance without locking.
     */
    private static class Holder {
        static final LoganHelper INSTANCE = new LoganHelper();
    }

    public static LoganHelper getInstance() {
        return LoganHelper.Holder.INSTANCE;
    }

    public void init(Context context) {
        BtLoganManager.getInstance().init(context, BtUtil.getInstance().getOneId(), BtUtil.getInstance().getGameId(), BtUtil.getInstance().getPlatformId(), BuildConfig.FRAME_SDK_VERSION,
                EnvUtil.getInstance().isEnvRelease(), false, listener);
        // Registration runs only after init has passed the identifiers and listener to the
        // manager.
        BtLoganManager.getInstance().registerApplication();
    }

    public void setPrivacyChecked(Context context) {
        BtLoganManager.getInstance().setPrivacyChecked();
        // The device code is read and handed over only after the privacy consent has been
        // recorded.
        BtLoganManager.getInstance().setDeviceCode(DeviceCodeUtil.getDeviceCode(context));
    }

    /**
     * Replaces any earlier listener, and passing null stops upload results from being relayed.
     */
    public void setExternalLoganListener(BtLoganGlobalListener externalLoganListener) {
        this.externalLoganListener = externalLoganListener;
    }

    public void upload(final Activity activity, final String userId,  boolean showDialog) {
        BtLoganManager.getInstance().upload(activity, userId, showDialog);
    }

    public void logUnity(final String log) {
        BtLoganManager.getInstance().logUnity(log);
    }

    public void onDestroy(){
        BtLoganManager.getInstance().onDestroy();
    }

    /**
     * 参考logUnity接口，直接记录的日志
     * @param logString
     */
    public void logSDK(final String logString) {
        BtLoganManager.getInstance().logCommon(logString);
    }

    public void setServerUrl(String url) {
        BtLoganManager.getInstance().setServerUrl(url);
    }

    private BtLoganGlobalListener externalLoganListener;
    // Logan监听
    private final BtLoganGlobalListener listener = new BtLoganGlobalListener() {

        @Override
        public void onUploadResult(int code, String msg, String taskId) {
            // The listener is looked up on every callback, so a change made after init still takes
            // effect.
            if (externalLoganListener != null) {
                externalLoganListener.onUploadResult(code, msg, taskId);
            }
        }
    };


}

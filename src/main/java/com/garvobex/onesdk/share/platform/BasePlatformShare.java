package com.garvobex.onesdk.share.platform;

import android.app.Activity;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.share.ShareManager;
import com.garvobex.onesdk.share.model.ShareSDKBean;

/**
 * What the platform shares have in common: the platform's ShareSDK.xml entry, the enable check, and
 * starting the share through ShareSDK.
 */
public abstract class BasePlatformShare {

    /** The platform's name, as in ShareSDK.xml. */
    protected abstract String getPlatformName();

    protected abstract boolean isClientInstalled();

    protected ShareSDKBean getShareSDKBean() {
        return ShareManager.getInstance().getShareSDKBean(getPlatformName());
    }

    /**
     * The platform is enabled in ShareSDK.xml and its app is installed.
     */
    public boolean isEnable() {
        ShareSDKBean bean = getShareSDKBean();
        return bean != null && bean.isEnable() && isClientInstalled();
    }

    protected void doShare(Activity activity, Platform platform, Platform.ShareParams params, PlatformActionListener listener) {
        ShareSDKBean bean = getShareSDKBean();
        if (bean == null || !bean.isEnable()) {
            fail(platform, listener, platform.getName() + " is not enabled in ShareSDK.xml");
            return;
        }
        params.setActivity(activity);
        platform.setPlatformActionListener(listener);
        LogUtil.p(platform.getName() + " ShareParams: " + params);
        platform.share(params);
    }

    protected void unsupported(Platform platform, ShareManager.ShareType shareType, PlatformActionListener listener) {
        fail(platform, listener, platform.getName() + " does not support " + shareType + " shares");
    }

    protected void fail(Platform platform, PlatformActionListener listener, String message) {
        LogUtil.e(message);
        if (listener != null) {
            listener.onError(platform, Platform.ACTION_SHARE, new IllegalArgumentException(message));
        }
    }

    /**
     * A local image path wins over an image URL.
     */
    protected static void setImage(Platform.ShareParams params, String imgPath, String imgUrl) {
        if (!TextUtils.isEmpty(imgPath)) {
            params.setImagePath(imgPath);
        } else if (!TextUtils.isEmpty(imgUrl)) {
            params.setImageUrl(imgUrl);
        }
    }
}

/*
 * Supplies the Moments platform and its ShareSDK.xml name to BaseWechatShare, and makes TEXT
 * support depend on that entry's BypassApproval attribute.
 */
package com.garvobex.onesdk.share.platform.wechat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garvobex.onesdk.share.model.ShareSDKBean;

/**
 * Share to WeChat Moments. Shared without approval (BypassApproval="true" in ShareSDK.xml), Moments take
 * no text share.
 */
public class WechatMomentShare extends BaseWechatShare {
    private static final WechatMomentShare INSTANCE = new WechatMomentShare();

    public static WechatMomentShare getInstance() {
        return INSTANCE;
    }

    private WechatMomentShare() {
    }

    public boolean isWechatMomentsBypassApproval() {
        ShareSDKBean bean = getShareSDKBean();
        return bean != null && bean.isBypassApproval();
    }

    @Override
    protected String getPlatformName() {
        return WechatMoments.NAME;
    }

    @Override
    protected Platform newPlatform() {
        return new WechatMoments();
    }

    @Override
    protected boolean supportsText() {
        // A missing entry, or BypassApproval other than "true", counts as no bypass, so TEXT is
        // allowed; doShare still rejects the share when the entry is missing.
        return !isWechatMomentsBypassApproval();
    }
}

/*
 * Supplies the WeChat chat platform and its ShareSDK.xml name to BaseWechatShare, whose share
 * method builds the parameters.
 */
package com.garvobex.onesdk.share.platform.wechat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Share to a WeChat chat.
 */
public class WechatFriendShare extends BaseWechatShare {
    private static final WechatFriendShare INSTANCE = new WechatFriendShare();

    public static WechatFriendShare getInstance() {
        return INSTANCE;
    }

    private WechatFriendShare() {
    }

    @Override
    protected String getPlatformName() {
        return Wechat.NAME;
    }

    @Override
    protected Platform newPlatform() {
        return new Wechat();
    }

    @Override
    protected boolean supportsText() {
        // Unlike Moments, no ShareSDK.xml setting turns TEXT off for chats.
        return true;
    }
}

// Stand-in for ShareSDK (MobTech) cn.sharesdk.wechat.moments.WechatMoments: the platform named NAME, shared to through its app (WeChat, Moments).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String[] getClientPackages() {
        return new String[]{"com.tencent.mm"};
    }
}

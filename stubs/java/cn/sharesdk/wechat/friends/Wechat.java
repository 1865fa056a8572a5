// Stand-in for ShareSDK (MobTech) cn.sharesdk.wechat.friends.Wechat: the platform named NAME, shared to through its app (WeChat, chats).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String[] getClientPackages() {
        return new String[]{"com.tencent.mm"};
    }
}

// Stand-in for ShareSDK (MobTech) cn.sharesdk.tencent.qq.QQ: the platform named NAME, shared to through its app (QQ or TIM).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String[] getClientPackages() {
        return new String[]{"com.tencent.mobileqq", "com.tencent.tim"};
    }
}

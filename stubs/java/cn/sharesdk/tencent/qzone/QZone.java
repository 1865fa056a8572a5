// Stand-in for ShareSDK (MobTech) cn.sharesdk.tencent.qzone.QZone: the platform named NAME, shared to through its app (QQ or Qzone).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String[] getClientPackages() {
        return new String[]{"com.tencent.mobileqq", "com.qzone"};
    }
}

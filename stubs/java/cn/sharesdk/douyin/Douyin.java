// Stand-in for ShareSDK (MobTech) cn.sharesdk.douyin.Douyin: the platform named NAME, shared to through its app (Douyin).
package cn.sharesdk.douyin;

import cn.sharesdk.framework.Platform;

public class Douyin extends Platform {
    public static final String NAME = "Douyin";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String[] getClientPackages() {
        return new String[]{"com.ss.android.ugc.aweme"};
    }
}

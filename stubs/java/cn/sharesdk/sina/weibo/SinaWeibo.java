// Stand-in for ShareSDK (MobTech) cn.sharesdk.sina.weibo.SinaWeibo: the platform named NAME, shared to through its app (Weibo, which answers the share with an activity result).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String[] getClientPackages() {
        return new String[]{"com.sina.weibo"};
    }

    @Override
    protected boolean waitsForResult() {
        return true;
    }
}

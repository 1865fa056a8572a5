package com.garvobex.onesdk.frame.eneity.sdk;

import android.app.Activity;

/**
 * SDK 初始化参数: the game's activity, whether a second launch into a running task is closed
 * (supportReStart) and whether the splash images are skipped.
 */
public class SDKInitInfo {
    private Activity mCtx;
    private boolean supportReStart;
    private boolean hideSplash;

    public Activity getmCtx() {
        return mCtx;
    }

    public void setmCtx(Activity mCtx) {
        this.mCtx = mCtx;
    }

    public boolean isSupportReStart() {
        return supportReStart;
    }

    public void setSupportReStart(boolean supportReStart) {
        this.supportReStart = supportReStart;
    }

    public boolean isHideSplash() {
        return hideSplash;
    }

    public void setHideSplash(boolean hideSplash) {
        this.hideSplash = hideSplash;
    }
}

/*
 * Application class that defers entirely to FrameApplication's startup and adds nothing of its
 * own.
 */
package com.garvobex.onesdk.manager;

import com.garvobex.onesdk.frame.application.FrameApplication;

public class BtsdkApplication extends FrameApplication {

    @Override
    public void onCreate() {
        super.onCreate();

    }
}

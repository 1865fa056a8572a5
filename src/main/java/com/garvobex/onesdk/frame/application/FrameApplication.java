/*
 * Application entry point that hands onCreate and attachBaseContext on to ApplicationHelper, each
 * after the framework's super call.
 */
package com.garvobex.onesdk.frame.application;

import android.app.Application;
import android.content.Context;

import com.garvobex.onesdk.frame.utils.ApplicationHelper;

public class FrameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        ApplicationHelper.onFrameCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so ApplicationHelper receives the base context before
        // onFrameCreate.
        ApplicationHelper.attachFrameBaseContext(base);
    }
}

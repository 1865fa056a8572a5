/*
 * Concrete manager whose private constructor assigns a UcSDKManager, built with the inherited
 * mCtx, to the inherited sdkRequest.
 */
package com.garvobex.onesdk.manager;

import com.garvobex.onesdk.frame.IBtOneSdkAllManager;
import com.garvobex.onesdk.manager.uc.UcSDKManager;

public class BtOneSDKManager extends IBtOneSdkAllManager {

    private BtOneSDKManager() {
        super();

        sdkRequest = new UcSDKManager(mCtx);
    }

}

/*
 * Asks for OAID permission through the MSA SDK unless an earlier refusal is stored in shared
 * preferences. A grant re-initialises device identifiers through DeviceCodeUtil. A denial or an
 * ask-again answer stores the refusal flag, after which every later request returns at once.
 */
package com.garvobex.onesdk.common.oaid;

import android.content.Context;

import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

import java.util.List;

public class MsaOaidPermissionHelper {
    public static final String SP_FILE_NAME = "btMsaOaid";
    public static final String SP_KEY_NAME = "permissionDenied";

    /**
     * 申请OAID/AAID/VAID 权限
     * @param context
     */
    public static void request(Context context) {
        try {
            // Any Throwable, including a class or linkage error when the SDK is absent, is logged
            // rather than thrown to the caller.
            doRequest(context);
        } catch (Throwable throwable) {
            LogUtil.e("MsaOaidPermissionHelper catch = " + throwable.getMessage());
        }
    }

    private static void doRequest(Context context) {
        if(SharedPreferencesUtil.getBoolean(context, SP_FILE_NAME, SP_KEY_NAME)){
            LogUtil.p("MsaOaidPermissionHelper OAID权限已被拒绝");
            return;
        }
        MdidSdkHelper.requestOAIDPermission(context, new IPermissionCallbackListener() {
            @Override
            public void onGranted(String[] strings) {
                LogUtil.p("requestOAIDPermission onGranted");
                // 权限授予后重新初始化设备信息
                DeviceCodeUtil.init(context);
            }

            @Override
            public void onDenied(List<String> list) {
                LogUtil.p("requestOAIDPermission onDenied");
                SharedPreferencesUtil.setBoolean(context, SP_FILE_NAME, SP_KEY_NAME, true);
            }

            @Override
            public void onAskAgain(List<String> list) {
                LogUtil.p("requestOAIDPermission onAskAgain");
                // Ask-again is stored the same way as a denial, so this helper never prompts the
                // user again.
                SharedPreferencesUtil.setBoolean(context, SP_FILE_NAME, SP_KEY_NAME, true);
            }
        });
    }
}

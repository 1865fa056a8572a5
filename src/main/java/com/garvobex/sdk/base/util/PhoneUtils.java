package com.garvobex.sdk.base.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {
    private PhoneUtils() {
        // Throwing also blocks instantiation through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 通过 MNC 获取运营商名称
     * @param context 上下文
     * @return 运营商名称
     */
    public static String getSimOperatorByMnc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the numeric operator code, which is empty when no SIM is available.
        String operator = tm.getSimOperator();
        if (operator == null) {
            return "";
        }
        // Only the listed codes map to names. Any other code, including the empty one, is returned
        // unchanged.
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
            case "46008":
            case "46020":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                return operator;
        }
    }

    /**
     * 获取SIM卡运营商名称
     * @param context 上下文
     * @return  sim卡运营商名称
     */
    public static String getSimOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimOperatorName();
    }

    /**
     * 判断 SIM 卡是否已准备完毕
     *
     * @param context 上下文
     * @return true 状态为 SIM_STATE_READY/false 否
     */
    public static boolean isSimCardReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 判断设备是否是手机（手机制式不为 PHONE_TYPE_NONE）
     * <p>
     * 手机制式：
     * PHONE_TYPE_NONE  : 手机制式未知
     * PHONE_TYPE_GSM   : 手机制式为GSM，移动和联通
     * PHONE_TYPE_CDMA  : 手机制式为CDMA，电信
     * PHONE_TYPE_SIP
     *
     * @param context 上下文
     * @return true 是/false 否
     */
    public static boolean isPhone(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Devices without a telephony radio report PHONE_TYPE_NONE.
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

}

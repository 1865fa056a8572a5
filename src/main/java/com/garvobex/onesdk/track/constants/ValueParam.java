/*
 * Defines string codes for login platforms, "1" to "5", and for login results.
 */
package com.garvobex.onesdk.track.constants;

public class ValueParam {
    public static final String LOGIN_PLATFORM_WEIXIN_AUTH          = "1";
    /** 微信code */
    public static final String LOGIN_PLATFORM_WEIXIN_CODE          = "2";
    /** qq登录 */
    public static final String LOGIN_PLATFORM_QQ                   = "3";
    public static final String LOGIN_PLATFORM_WEIBO                = "4";
    /** TapTap */
    public static final String LOGIN_PLATFORM_TAPTAP               = "5";

    /**
     * Compared as strings, so "0" will not match the int 0.
     */
    public static final String LOGIN_RESULT_SUCCESS = "0";

    /** 登录失败 */
    public static final String LOGIN_RESULT_FAILED = "-1";

    /** 取消登录 */
    public static final String LOGIN_RESULT_CANCEL = "-2";
}

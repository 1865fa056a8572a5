/*
 * Holds the server path constants that OneSdkServerTask passes to HostUtil.getOneServerUrl to
 * build each endpoint URL. Every path is relative, so the host is decided elsewhere.
 */
package com.garvobex.onesdk.frame.task;

public class OneSdkServerRequestName {
    /**
     * 激活
     */
    public final static String APP_ACTIVATION = "/common/acitivation";
    /**
     * 账号登录
     */
    public final static String GET_SESSION = "/login/getSession";

    /**
     * 验证激活码
     */
    public final static String VERIFY_ACTIVATE_CODE = "/login/verifyActivateCode";

    /**
     * 下单
     */
    public final static String ORDER_INFO = "/pay/v2/addOrder";

    /**
     * getAppChannelDefine
     */
    public final static String GET_APP_CHANNEL_DEFINE = "/common/getAppChannelDefine";

    /**
     * 角色登记
     */
    public final static String RISK_ROLE_UPLOAD = "/risk/roleUpload";

    /**
     * 玩家信息上报
     */
    public final static String USER_INFO_UPLOAD = "/user/userinfo/upload";


    /**
     * 获取防沉迷信息
     */
    public final static String GET_REAL_NAME_INFO = "/risk/game/getRealNameInfo";
}

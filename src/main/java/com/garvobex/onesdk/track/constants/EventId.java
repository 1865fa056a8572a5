/*
 * Names the numeric codes reported for SDK tracking events, one String constant per event, grouped
 * by the dotted category labels in each Javadoc: initialization, login, payment, sharing,
 * permissions, splash, crash, third-party and native login, silent authorization and silent
 * payment. Every value is a six-digit decimal string and no two constants share a value, so a new
 * event needs a code not already listed. Declaration order does not follow numeric order:
 * INIT_FAILED, 100015, comes after ENTER_GAME, 100013, and the token-check pair lists 500926
 * before 500922.
 */
package com.garvobex.onesdk.track.constants;

/**
 * Every field is a public static final String set from a literal, so each is a compile-time
 * constant that Java copies into any class reading it, and a changed code reaches a caller only
 * once that caller is recompiled. Because the codes are Strings rather than numbers, matching them
 * needs equals, and "100001" will not equal the int 100001 or a padded form such as "0100001".
 * Codes cluster by feature: 1000xx for core init, login, session and game entry, 5007xx for
 * payment, splash, permission and crash, and 5013xx for silent authorization, silent payment and
 * third-party init callbacks.
 */
public class EventId {
    /** BTSDK·初始化·初始化开始 */
    public static final String INIT_START = "100001";
    /** BTSDK·初始化·初始化成功 */
    public static final String INIT_SUCCEED = "100002";
    /** BTSDK·登录·登录开始 */
    public static final String LOGIN_START = "100003";
    /** BTSDK·登录·登录失败 */
    public static final String LOGIN_FAILED = "100009";
    /** BTSDK·登录·登录成功 */
    public static final String LOGIN_SUCCEED = "100010";
    /** BTSDK·登录·获取session失败 */
    public static final String GET_SESSION_FAILED = "100011";
    /** BTSDK·登录·获取session成功 */
    public static final String GET_SESSION_SUCCEED = "100012";
    /** BTSDK·游戏·用户进入游戏 */
    public static final String ENTER_GAME = "100013";
    /** BTSDK·初始化·初始化失败 */
    public static final String INIT_FAILED = "100015";

    /** BTSDK·支付·开始支付 */
    public static final String PAYMENT_START = "500766";
    /** BTSDK·支付·支付成功回调 */
    public static final String PAYMENT_SUCCESS_CALLBACK = "500767";
    /** BTSDK·支付·支付失败回调 */
    public static final String PAYMENT_FAILED_CALLBACK = "500768";

    /** BTSDK·离线分享 */
    public static final String OFFLINE_SHARE = "500264";

    /** BTSDK·SDK权限申请·SDK自有权限申请提交 */
    public static final String SDK_PERMISSION_REQUEST = "500784";
    /** BTSDK·Splash初始化·Splash初始化完成 */
    public static final String SDK_SPLASH_END = "500783";
    /** BTSDK·Splash初始化·SplashSDK初始化开始 */
    public static final String SDK_SPLASH_START = "500782";

    /** BTSDK·Crash上报·CRAHS事件 */
    public static final String SDK_CRASH_CATCH = "500703";

    /** BTSDK·三方登录·第三方登录开始 */
    public static final String THIRD_LOGIN_START = "500399";
    /** BTSDK·三方登录·第三方登录结果 */
    public static final String THIRD_LOGIN_CALLBACK = "500400";

    /** BTSDK·权限检测·返回结果 */
    public static final String PERMISSION_GRANT_RECORD = "501025";
    /** BTSDK·头条注册·头条注册事件 */
    public static final String TOUTIAO_REGISTER = "501030";
    /** BTSDK·热云测试·初始化SDK */
    public static final String REYUN_REGISTER = "501033";
    /** BTSDK·快手金丝雀·通路使用*/
    public static final String CANARY_USE = "501412";
    /** BTSDK·快手金丝雀·请求地址*/
    public static final String CANARY_REQUEST = "501410";
    /** BTSDK·登录页·自动登录 */
    public static final String NATIVE_LOGIN_AUTO = "500997";
    /** BTSDK·登录页·点击发送验证码 */
    public static final String NATIVE_LOGIN_CLICK_SMS_CODE = "101053";

    /** BTSDK·登录页·自定义登录页·展示native登录页面 */
    public static final String NATIVE_LOGIN_SHOW_VIEW = "500988";
    /** BTSDK·登录页·自定义登录页·开始调用native登录 */
    public static final String NATIVE_LOGIN_START = "500987";
    /** BTSDK·登录页·自定义登录页·展示native选择登录方式页面 */
    public static final String NATIVE_LOGIN_SELECT_LOGIN_WAY = "500989";
    /** BTSDK·登录页·自定义登录页·提交native登录结果 */
    public static final String NATIVE_LOGIN_SUBMIT_LOGIN_TYPE = "500992";
    /** BTSDK·登录页·自定义登录页·展示native被动验证码页面 */
    public static final String NATIVE_LOGIN_SHOW_SMS_CODE = "500991";
    /** BTSDK·登录页·自定义登录页·展示实名制认证页面 */
    public static final String NATIVE_LOGIN_SHOW_REAL_NAME = "500993";
    /** BTSDK·登录页·自定义登录页·提交实名制认证结果 */
    public static final String NATIVE_LOGIN_SUBMIT_REAL_NAME = "500994";
    /** BTSDK·登录页·自定义登录页·展示激活看页面 */
    public static final String NATIVE_LOGIN_SHOW_ACTIVATE = "500995";
    /** BTSDK·登录页·自定义登录页·提交激活结果 */
    public static final String NATIVE_LOGIN_SUBMIT_ACTIVATE = "500996";
    /** BTSDK·登录页·自定义登录页·切换账号回调结果 */
    public static final String NATIVE_LOGIN_SWITCH_ACCOUNT = "500927";
    /** BTSDK·登录页·自定义登录页·点击隐私协议链接 */
    public static final String ONE_KEY_CLICK_PRIVACY = "500912";
    /** BTSDK·登录页·自定义登录页·一键登录sdk初始化开始 */
    public static final String ONE_KEY_INIT_START = "500917";
    /** BTSDK·登录页·自定义登录页·一键登录sdk初始化结束 */
    public static final String ONE_KEY_INIT_SUCCESS = "500918";
    /** BTSDK·登录页·自定义登录页·一键登录检测本机号码能否一键登录开始 */
    public static final String ONE_KEY_CHECK_START = "500919";
    /** BTSDK·登录页·自定义登录页·一键登录检测本机号码能否一键登录结果 */
    public static final String ONE_KEY_CHECK_SUCCESS = "500920";
    /** BTSDK·登录页·自定义登录页·一键登录检测本机号码能否一键登录错误 */
    public static final String ONE_KEY_CHECK_FAILED = "500921";
    /** BTSDK·登录页·自定义登录页·一键登录获取token开始 */
    public static final String ONE_KEY_ACCELERATE_START = "500923";
    /** BTSDK·登录页·自定义登录页·一键登录获取token结果 */
    public static final String ONE_KEY_ACCELERATE_SUCCESS = "500924";
    /** BTSDK·登录页·自定义登录页·一键登录获取token错误 */
    public static final String ONE_KEY_ACCELERATE_FAILED = "500925";

    /** BTSDK·登录页·自定义登录页·一键登录获取token上报登录校验结果 */
    public static final String ONE_KEY_LOGIN_TOKEN_SUCCESS = "500926";
    /** BTSDK·登录页·自定义登录页·一键登录获取token错误上报登录校验结果 */
    public static final String ONE_KEY_LOGIN_TOKEN_FAILED = "500922";
    /** BTSDK·登录页·自定义登录页·实名制登录页提交实名制登录信息 */
    public static final String NATIVE_LOGIN_SUBMIT_REAL_NAME_SUCCESS = "500185";
    /** BTSDK·登录页·自定义登录页·实名制登录页提交实名制信息错误上报 */
    public static final String NATIVE_LOGIN_SUBMIT_REAL_NAME_FAILED = "500184";

    /** BTSDK·静默授权·开始调用静默授权 */
    public static final String WEIDUAN_THIRD_LOGIN_REQUEST = "501366";
    /** BTSDK·静默授权·静默授权回调 */
    public static final String WEIDUAN_THIRD_LOGIN_SUCCESS = "501367";
    /** BTSDK·静默授权·静默授权错误回调 */
    public static final String WEIDUAN_THIRD_LOGIN_FAILED = "501368";

    /** BTSDK·静默授权·云端开始调用静默授权 */
    public static final String YUNDUAN_THIRD_LOGIN_REQUEST = "501365";
    /** BTSDK·静默授权·云端静默授权回调 */
    public static final String YUNDUAN_THIRD_LOGIN_RECEIVE_SUCCESS = "501369";

    /** BTSDK·静默支付·开始调用静默支付 */
    public static final String WEIDUAN_THIRD_PAY_REQUEST = "501371";
    /** BTSDK·静默支付·静默支付回调 */
    public static final String WEIDUAN_THIRD_PAY_SUCCESS = "501372";
    /** BTSDK·静默支付·静默支付错误回调 */
    public static final String WEIDUAN_THIRD_PAY_FAILED = "501373";

    /** BTSDK·静默支付·云端开始调用静默支付 */
    public static final String YUNDUAN_THIRD_PAY_REQUEST = "501370";
    /** BTSDK·静默支付·云端静默支付回调 */
    public static final String YUNDUAN_THIRD_PAY_RECEIVE_SUCCESS = "501374";

    /** BTSDK·第三方接口统计·第三方接口调用统计 */
    public static final String THIRD_SDK_METHOD = "501241";
    /** BTSDK·第三方接口初始化·开始调用初始化回传 */
    public static final String WEIDUAN_DEVICE_REGISTER = "501363";
    /** BTSDK·第三方接口初始化·下载成功 */
    public static final String WEIDUAN_DOWNLOAD_SUCCESS = "501364";

    /**
     * CHECK_EMULATOR_INFO has no label, so its name is its only description, and at 501484 it is
     * the largest code in the class. From here on the labels drop the dotted category prefix and
     * describe steps of phone-binding guidance, third-party entry, policy updates and pay-channel
     * switching. The REVISION_ codes all fall between 501415 and 501426, and 501416 and 501422 to
     * 501425 are not used by any constant here, so they must be checked against other code before
     * reuse.
     */
    public static final String CHECK_EMULATOR_INFO = "501484";
    /** 不存在手机号的情况下，弹出引导页 */
    public static final String REVISION_GUIDE_BIND_PHONE = "501419";
    /** 点击下一步填写，我再想想。并返回登录页 */
    public static final String REVISION_GUIDE_BIND_PHONE_NEXT = "501420";
    /** 显示手机号登录，手机号验证码登录取消绑定，绑定成功上报 */
    public static final String REVISION_BIND_PHONE= "501421";
    /** 用户上次登录方式上报 */
    public static final String REVISION_LOGIN_RECORD = "501415";
    /** 从微信QQ等三方入口进入弹出窗口 */
    public static final String REVISION_THIRD_ENTRY = "501417";
    /** 政策更新后，首次登录 */
    public static final String REVISION_THIRD_ENTRY_POLICY = "501418";
    /** 点击切换支付方式 */
    public static final String REVISION_SELECT_PAY_CHANNEL = "501426";
}

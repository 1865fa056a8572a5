/*
 * Collects the names of configuration entries read from a channel package's resources. The
 * comments group them into game, general, version, server address, third-party, login and splash
 * settings. Each constant is only a key string; the values live in the packaged configuration.
 * Constants marked @Deprecated are still defined, so anything referencing them keeps compiling.
 */
package com.garvobex.onesdk.common.constants;

//渠道包资源文件配置默认配置
public class ManifestKey {

    //游戏配置
    public static final String KEY_GAME_MAIN_ACT = "gameMainActivity";//游戏主页的包名+类名


    //通用配置
    @Deprecated
    public static final String KEY_PERMISSION_MODE = "btPermissionMode";
    @Deprecated
    public static final String KEY_SPLASH = "bt_splash";
    public static final String KEY_SA_SERVER_URL = "sdkSaServerUrl";
    /**
     * Names the general third-party login switch; the per-platform login switches further down are
     * separate keys.
     */
    public static final String KEY_SUPPORT_THIRD_PART = "btIsSupportThirdLogin";
    @Deprecated
    public static final String KEY_SUPPORT_ONE_KEY_LOGIN = "btIsSupportOneKeyLogin";

    //个人信息使用规则
    public static final String KEY_BT_SHOW_POLICY = "btShowPolicy";

    //SDK壳版本号
    public static final String KEY_FRAME_SDK_VERSION = "bt_frame_sdk_version";

    //三方SDK版本号
    public static final String KEY_YD_SDK_VERSION = "bt_yd_sdk_version";

    /**
     * A third version key, separate from the frame and yd version keys above. BaseDeviceProperties
     * has a platformSdkVersion field that its constructor leaves unset.
     */
    public static final String KEY_PLATFORM_SDK_VERSION = "btTrackPlatformSdkVersion";

    //账号服域名
    public static final String KEY_YD_ACCOUNT_URL = "bt_yd_account_url";
    //支付服域名
    public static final String KEY_YD_PAY_URL = "bt_yd_pay_url";

    //BT 数据上传 服务地址
    public static final String KEY_UPLOAD_DATA = "bt_upload_data";


    public static final String KEY_TAPTAP_TEST = "isTaptapTest";

    //显示oneSdk账号登录
    public static final String KEY_SHOW_USER_CENTER = "btisShowUserCenterBtn";

    /**
     * The keys from here to KEY_GAME_ID each name one identifier entry: channel, co-channel,
     * platform and game. Only the string value matters to a lookup, so changing a value such as
     * btchannelId changes which entry is read.
     */
    public static final String KEY_ONESDK_INIT_DELAY = "btIsOneSDKInitDelay";
    public static final String KEY_CHANNEL_ID = "btchannelId";
    public static final String KEY_CO_CHANNEL_ID = "cochannelId";
    public static final String KEY_PLATFORM_ID = "btplatformId";
    public static final String KEY_GAME_ID = "garvobexId";

    public static final String KEY_IS_OFFLINE_SDK = "btIsOfflineSDK";

    public static final String KEY_PLATFORM_APP_INTENT = "key_platform_app_intent";

    /**
     * The constant name and its value differ, so search by the value sdkLogConfig when tracing
     * where this setting comes from.
     */
    public static final String KEY_LOG_FLAG = "sdkLogConfig";

    public static final String KEY_CRASH_HANDLE_ENABLE = "btCrashHandleEnable";

    //用于cbt的关闭和开启分包的标识
    public static final String KEY_CBT_VERSION = "cbtVersion";

    //AI客服地址
    public static final String KEY_AI_CUSTOMER_WEB_URL = "bt_ai_customer_web_url";

    /**
     * More server address keys, following the account, pay and upload-data addresses above.
     */
    public static final String KEY_ONE_SERVER_URL = "bt_one_server_url";
    public static final String KEY_CUSTOMER_V2_URL = "bt_web_customer_v2_url";
    public static final String KEY_HOST_APP_CODE = "btAppCode";
    @Deprecated
    public static final String KEY_ONE_ID = "btoneId";


    /**
     * Two groups of three keys follow, each holding an app id, an app name and a debug switch for
     * one third-party platform.
     */
    public static final String KEY_KUAISHOU_APP_ID = "btKuaishouAppId";
    public static final String KEY_KUAISHOU_APP_NAME = "btKuaishouAppName";
    public static final String KEY_KUAISHOU_APP_DEBUG = "isOpenKuaishouDebug";
    public static final String KEY_TOUTIAO_APP_ID = "btTouTiaoAppId";
    public static final String KEY_TOUTIAO_APP_NAME = "btTouTiaoAppName";
    public static final String KEY_TOUTIAO_APP_DEBUG = "isOpenToutiaoDebug";


    public static final String KEY_SKIP_REPORT_EMULATOR = "btSkipReportEmulator";

    //H5支付
    public static final String KEY_H5_PAY_ENABLE = "webH5PayEnable";

    //TapTap相关
    public static final String KEY_TAPTAP_CLIENT_TOKEN = "btTaptapClientToken";
    public static final String KEY_TAPTAP_CLIENT_ID = "btTaptapClientId";
    @Deprecated
    public static final String KEY_TAPTAP_DB_APP_ID = "btTaptapDbAppId";

    /**
     * 第三方应用信息
     */
    public static final String KEY_TAPTAP_DEBUG = "isOpenTaptapDebug";
    /**
     * Further third-party settings follow: debug switches, app keys and ids, and an enable flag
     * with an app id and an address for another integration.
     */
    public static final String KEY_REYUN_APP_DEBUG = "isOpenReyunDebug";
    public static final String KEY_REYUN_APP_KEY = "btReYunAppKey";
    public static final String KEY_ALI_RUM_ENABLE = "btAliRumEnable";
    public static final String KEY_ALI_RUM_APP_ID = "btAliRumAppId";
    public static final String KEY_ALI_RUM_ADDRESS = "btAliRumAddress";
    public static final String KEY_QQ_APP_ID = "btQQAppId";
    public static final String KEY_WEIXIN_APP_ID = "btWeixinAppId";
    public static final String KEY_WEIBO_APP_ID = "btWeiboAppId";

    public static final String KEY_DEBUG_CONFIG = "debugconfig";


    /**
     * Per-platform login switches, followed by one login scope entry.
     */
    public static final String KEY_WEIBO_LOGIN_ENABLE = "btWeiboLoginEnable";
    public static final String KEY_QQ_LOGIN_ENABLE = "btQQLoginEnable";
    public static final String KEY_WEIXIN_LOGIN_ENABLE = "btWeixinLoginEnable";
    public static final String KEY_WEIBO_LOGIN_SCOPE = "btWeiboLoginScope";


    /**
     * 开屏视频配置
     */
    public static final String KEY_SPLASH_TRANSITION_ENABLE = "btSplashTransitionEnable";
    public static final String KEY_SPLASH_TRANSITION_DURATION = "btSplashTransitionDuration";

    /**
     * A secret key, an action set id and a debug switch for one more integration. As everywhere in
     * this class, only the key name is defined here.
     */
    public static final String KEY_GDT_APPSECRETKEY = "btgdtAppSecretKey";
    public static final String KEY_GDT_ACTIONSETID = "btgdtActionSetID";
    public static final String KEY_GDT_APP_DEBUG = "tencentAdDebug";
}

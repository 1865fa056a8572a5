/*
 * Names preference files and the keys stored in them. Some constants name a file, such as
 * SP_FILE_SDK or SP_USER_ID_FILE, and others name an entry inside one, such as SP_USER_ID_KEY.
 */
package com.garvobex.onesdk.common.constants;

public class SharePreferenceConfig {

    public static final String SP_CHANNEL_INFO = "channel_info";

    public static final String SP_FILE_SDK = "sdk_config";

    public static final String SP_USER_ID_FILE = "sp_user_id_file";

    public static final String SP_USER_ID_KEY = "sp_user_id_key";

    public static final String SP_APP_INTENT_FILE = "sp_app_intent_file";

    public static final String SP_APP_INTENT_KEY = "sp_app_intent_key";

    public static final String SP_FILE_V2 = "v2_sign_space";

    public static final String SP_FILE_FIRST_LAUNCHER = "sp_file_first_launcher";

    public static final String SP_KEY_FIRST_LAUNCHER = "sp_key_first_launcher";

    public static final String SP_PERMISSION_CONFIRM = "permission_confirm";

    /**
     * SP_WX_VALUE_LOGIN and SP_WX_VALUE_SHARE are stored values rather than keys, kept beside the
     * file and key names they are grouped with.
     */
    public static final String SP_WX_NAME = "sp_weixin";
    public static final String SP_WX_KEY = "sp_weixin_action";
    public static final String SP_WX_VALUE_LOGIN = "LOGIN";
    public static final String SP_WX_VALUE_SHARE = "SHARE";


    /**
     * 隐私策略的最后更新时间
     */
    public static final String SP_POLICY_UPDATE_TIME = "policy_update_time";

    /**
     * 用户同意隐私策略时间
     */
    public static final String SP_POLICY_AGREE_TIME = "policy_agree_time";
}

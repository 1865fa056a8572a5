/*
 * Collects the literal key names for tracking data, one String constant per field, grouped by
 * section comments into game, account, network, device and SDK info, basic log fields, and two
 * NONE_ groups. Every value is distinct, so no two constants name the same field. The key text
 * often differs from the constant name: DEVICE_TIME_UTC_OFFSET is "timeUTC" and NONE_BT_A is
 * "colA", so search by value when matching a field seen in a payload.
 */
package com.garvobex.onesdk.track.constants;

/**
 * Keys are case-sensitive literals that mix styles: camelCase such as "userLevel", capitals such
 * as "VIPLevel", "IP" and "OAID", and snake_case such as "cpu_frequency" and "distinct_id".
 * Writing a key in another style yields a different key.
 */
public class TrackInfoData {

    /**
     * Sits alone above the section comments rather than in the device group, and its key
     * "btRegAdId" differs from DEVICE_BT_AD_ID's "btAdId" only by "Reg".
     */
    public static final String DEVICE_BT_REG_AD_ID                  = "btRegAdId";


    // GameInfo
    public static final String GAME_VIP_LEVEL                       = "VIPLevel";
    /**
     * GAME_AREA_ID ("areaId"), GAME_AREA_NAME ("areaName") and GAME_ZONE_ID ("zoneId") are three
     * separate keys, so an area's id and its name travel in different fields.
     */
    public static final String GAME_AREA_ID                         = "areaId";
    public static final String GAME_CHAR_ID                         = "charId";
    public static final String GAME_USER_BIRTHDAY                   = "userBirthday";
    public static final String GAME_USER_GENDER                     = "userGender";
    public static final String GAME_USER_ID                         = "userId";
    public static final String GAME_USER_NAME                       = "userName";
    public static final String GAME_AREA_NAME                       = "areaName";
    public static final String GAME_USER_LEVEL                      = "userLevel";
    public static final String GAME_ZONE_ID                         = "zoneId";
    /**
     * "isVIP" and "VIPLevel" both keep VIP in capitals; a lowercase "isVip" would not match.
     */
    public static final String GAME_IS_VIP                          = "isVIP";
    public static final String GAME_ROLE_REG_TIME                   = "roleRegTime";


    // AccountInfo
    public static final String ACCOUNT_PLATFORM_ID                  = "platformId";
    public static final String ACCOUNT_PLATFORM_ID_SECOND           = "platformIdSecond";
    public static final String ACCOUNT_CO_CHANNEL_ID                = "cochannelId";
    /**
     * OPEN_ID lacks the ACCOUNT_ prefix of its neighbours but belongs to the same account group.
     */
    public static final String OPEN_ID                              = "openId";
    public static final String ACCOUNT_ID                           = "accountId";

    // NetInfo
    public static final String NET_NETWORK_INFO                     = "networkInfo";
    public static final String NET_PROVINCE                         = "province";
    public static final String NET_EXT                              = "ext";
    public static final String NET_COUNTRY                          = "country";
    /**
     * The only network key written in capitals, so a lowercase "ip" is a different key.
     */
    public static final String NET_IP                               = "IP";
    public static final String NET_CITY                             = "city";

    // DeviceInfo
    public static final String DEVICE_DENSITY_DPI                   = "densityDpi";
    public static final String DEVICE_DISPLAY_SCREEN_WIDTH          = "displayScreenWidth";
    public static final String DEVICE_DISPLAY_SCREEN_HEIGHT         = "displayScreenHeight";
    public static final String DEVICE_PHONE_BRAND                   = "brand";
    public static final String DEVICE_PHONE_MODEL                   = "phoneModel";
    public static final String DEVICE_PHONE_SYSTEM_VERSION          = "phoneSysVersion";
    public static final String DEVICE_PHONE_CPU                     = "cpu";
    /**
     * The two CPU detail keys switch to snake_case, "cpu_frequency" and "cpu_cores", unlike the
     * camelCase keys around them.
     */
    public static final String DEVICE_PHONE_CPU_FREQUENCY           = "cpu_frequency";
    public static final String DEVICE_PHONE_CPU_CORES               = "cpu_cores";
    public static final String DEVICE_PHONE_GPU                     = "gpu";
    /**
     * Named as an offset, but the key it writes is "timeUTC".
     */
    public static final String DEVICE_TIME_UTC_OFFSET               = "timeUTC";
    public static final String DEVICE_PHONE_RAM                     = "ram";


    public static final String DEVICE_TRACK_ID                      = "trackId";
    /** OAID (Open Anonymous ID) */
    public static final String DEVICE_OA_ID                         = "OAID";
    public static final String DEVICE_BT_AD_ID                      = "btAdId";
    public static final String DEVICE_UU_ID                         = "uuid";
    public static final String DEVICE_TERMINAL                      = "terminal";
    public static final String DEVICE_IMEI                          = "imei";
    public static final String DEVICE_IMSI                          = "imsi";
    /**
     * "rawImei" is a separate key from DEVICE_IMEI's "imei", so both can be present at once.
     */
    public static final String DEVICE_RAW_IMEI                      = "rawImei";
    /** Android Id */
    public static final String DEVICE_ANDROID_ID                    = "androidId";
    public static final String DEVICE_ADJUST_AD_ID                   = "adjustAdId";



    // SDK
    public static final String SDK_PACKAGE_NAME                     = "packageName";
    public static final String SDK_PACKAGE_IDENTITY                 = "packageIdentity";
    public static final String SDK_GAME_VERSION_CODE                = "gameVersionCode";
    public static final String SDK_GAME_VERSION_NAME                = "gameVersionName";
    public static final String SDK_ONE_SDK_VERSION                  = "oneSdkVersion";
    public static final String SDK_PLATFORM_SDK_VERSION             = "platformSdkVersion";
    public static final String SDK_CBT_VERSION                      = "cbtVersion";

    /**
     * Basic log fields; "logTime" and "enterTime" are separate from the NONE_SA_ time keys further
     * down.
     */
    public static final String BASIC_LOG_TIME                       = "logTime";
    public static final String BASIC_DATA_APP_ID                    = "dataAppId";
    public static final String BASIC_ENTER_TIME                     = "enterTime";
    public static final String BASIC_TOPIC_ID                       = "topicId";
    public static final String BASIC_TOPIC_NAME                     = "topicName";

    /**
     * NONE_SA_ID is the bare key "id", and the NONE_BT_ keys are the generic "colA", "colB" and
     * "colC".
     */
    public static final String NONE_SA_ID                           = "id";
    public static final String NONE_BT_A                            = "colA";
    public static final String NONE_BT_B                            = "colB";
    public static final String NONE_BT_C                            = "colC";


    /**
     * Most remaining NONE_SA_ keys are lowercase or snake_case, such as "distinct_id" and
     * "original_id", except "isFirstDay", "staticsSdkVersion" and "eventId", which are camelCase.
     */
    public static final String NONE_SA_USERS                        = "users";
    public static final String NONE_SA_PROPERTIES                   = "properties";
    public static final String NONE_SA_MANUFACTURER                 = "manufacturer";
    public static final String NONE_SA_LIB                          = "lib";
    public static final String NONE_SA_ORIGINAL_ID                 = "original_id";
    public static final String NONE_SA_FIRST_ID                     = "first_id";
    public static final String NONE_SA_DISTINCT_ID                  = "distinct_id";
    public static final String NONE_SA_DATETIME                     = "datetime";
    public static final String NONE_SA_CARRIER                      = "carrier";
    public static final String NONE_SA_IS_FIRST_DAY                 = "isFirstDay";
    /**
     * "model" and "manufacturer" are distinct from the device keys "phoneModel" and "brand".
     */
    public static final String NONE_SA_MODEL                        = "model";
    public static final String NONE_SA_TYPE                         = "type";
    public static final String NONE_SA_TIME                         = "time";
    public static final String NONE_SA_STATICS_SDK_VERSION          = "staticsSdkVersion";
    public static final String NONE_SA_SECOND_ID                    = "second_id";
    /**
     * "event" and "events" differ only by the final letter, so picking the wrong constant writes a
     * different key.
     */
    public static final String NONE_SA_EVENT                        = "event";
    public static final String NONE_SA_EVENTS                       = "events";
    public static final String NONE_SA_EVENT_ID                     = "eventId";
    /**
     * "date" is a separate key from "datetime" and "time" above.
     */
    public static final String NONE_SA_DATE                         = "date";
}

/*
 * Holds a logged-in account in public fields: ids, names, type, real-name and age state, and
 * extension args. toString builds a log line that includes the type label from getUserTypeName.
 */
package com.garvobex.onesdk.frame.eneity.sdk;

import com.garvobex.onesdk.frame.eneity.base.Args;

/**
 * OneSDK 通用帐户类
 */
public class OneUserInfo {

    public static final int USER_TYPE_GUEST = 0;       // 游客
    public static final int USER_TYPE_TIANTI = 1;     // 天梯帐号
    public static final int USER_TYPE_WECHAT = 2;      // 微信
    public static final int USER_TYPE_QQ = 3;           // qq
    public static final int USER_TYPE_WEIBO = 4;        // 微博

    public static final int GOV_AUTH_FINISHED = 0;
    public static final int GOV_AUTH_ING = 1;

    public int oneId;
    public String userId;               // 用户ID
    public String openId;
    public String userName;
    public String nickName;             // 昵称
    public String createTime;
    public int userType;                // 用户类型
    public boolean realNameStatus;
    public int realNameResult;
    public boolean adult;
    public int age;
    public boolean firstJoin;
    public String btRegAdId;
    public Args extArgs;                // 扩展参数

    @Override
    public String toString() {
        // A null extArgs prints as an empty string instead of "null".
        return "OneUserInfo: oneId=" + oneId + ", userId=" + userId + ", openId=" + openId + ", userName=" + userName +
                ", nickName=" + nickName + ", createTime=" + createTime + ", userType=" + userType +
                "(" + getUserTypeName() + "), realNameStatus=" + realNameStatus +
                ", realNameResult=" + realNameResult +
                ", adult=" + adult + ", age=" + age +", firstJoin =" + firstJoin + ", extArgs=" + ((extArgs != null) ? extArgs.toString() : "");
    }

    public String getUserTypeName() {
        switch (userType) {
            case USER_TYPE_GUEST:
                return "游客账号";
            case USER_TYPE_WECHAT:
                return "微信账号";
            case USER_TYPE_QQ:
                return "QQ账号";
            case USER_TYPE_WEIBO:
                return "微博账号";
        }
        // Reached for type 1 and for any value the switch does not list, such as 9, so unknown
        // types are labeled as 天梯 accounts.
        return "天梯账号";
    }
}

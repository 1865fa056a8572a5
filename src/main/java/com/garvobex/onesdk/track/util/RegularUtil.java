/*
 * Checks whether a field name is one of a fixed whitelist of tracking keys. The whitelist is a
 * single alternation string, and isContainStr wraps it in anchors and compiles it on every call.
 */
package com.garvobex.onesdk.track.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtil {
    //收集数据需要的字段
    public static final String REGULAR_MATCH_TRACK_DATA_USED_V2 = "topicId" +
            "|topicName" +
            "|dataAppId" +
            "|eventId" +
            "|enterTime" +
            "|logTime" +
            "|terminal" +
            "|imei" +
            "|imsi" +
            "|phoneModel" +
            "|phoneSysVersion" +
            "|densityDpi" +
            "|displayScreenWidth" +
            "|displayScreenHeight" +
            "|androidId" +
            "|uuid" +
            "|OAID" +
            "|rawImei" +
            "|adjustAdId" +
            "|trackId" +
            "|networkInfo" +
            "|IP" +
            "|country" +
            "|province" +
            "|city" +
            "|ext" +
            "|platformId" +
            "|platformIdSecond" +
            "|accountId" +
            "|cochannelId" +
            "|gameVersionCode" +
            "|gameVersionName" +
            "|oneSdkVersion" +
            "|platformSdkVersion" +
            "|packageName" +
            "|cbtVersion" +
            "|areaId" +
            "|areaName" +
            "|userId" +
            "|userName" +
            "|charId" +
            "|userBirthday" +
            "|userGender" +
            "|userLevel" +
            "|roleRegTime" +
            "|isVIP" +
            "|VIPLevel" +
            "|carrier" +

            "|date" +
            "|datetime" +
            "|distinct_id" +
            "|event" +
            "|events" +
            "|first_id" +
            "|id" +
            "|isFirstDay" +
            "|manufacturer" +
            "|model" +
            "|original_id" +
            "|properties" +
            "|second_id" +
            "|staticsSdkVersion" +
            "|time" +
            "|users";

    /**
     * 判断是否包含字串
     */
    public static boolean isContainStr(String resourceStr) {
        // Null or empty input returns false before any regex work.
        if (TextUtils.isEmpty(resourceStr)) {
            return false;
        }
        // True only when the whole input is one of the names in the list.
        String regex = "^(" + REGULAR_MATCH_TRACK_DATA_USED_V2 + ")$";
        // The match is case-sensitive, so "OAID" passes while "oaid" does not.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(resourceStr);
        // The parentheses make the anchors apply to every alternative, so "my_id" fails even
        // though it ends with "id". When "event" stops short of "events", backtracking tries later
        // alternatives, so "events" still matches.
        return matcher.find();
    }
}

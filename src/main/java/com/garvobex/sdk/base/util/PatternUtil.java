package com.garvobex.sdk.base.util;

import java.util.regex.Pattern;

/**
 * 格式校验工具类
 */
public class PatternUtil {

    /**
     * At least three dot-separated numbers, such as "1.2.3" or "1.2.3.4".
     */
    private static final Pattern VERSION_NAME = Pattern.compile("\\d+(\\.\\d+){2,}");

    public static boolean isVersionName(String versionName) {
        return versionName != null && VERSION_NAME.matcher(versionName).matches();
    }
}

/*
 * Maps null to the empty string and returns any other string unchanged.
 */
package com.jalsania.sdk.common.utils;

public class StrUtils {

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}

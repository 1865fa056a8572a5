/*
 * Small string helpers: a null-or-whitespace test, fixed-width line wrapping, and truncation with
 * a trailing ellipsis. Each method stands alone.
 */
package com.garvobex.sdk.base.util;

import android.text.TextUtils;

public class StringUtils {

    /**
     * 判断字符串是否为 null 或全为空白字符
     *
     * @param s 源字符串
     * @return true 是/false 否
     */
    public static boolean isSpace(String s) {
        if (s == null)
            return true;
        // The empty string skips the loop and counts as blank, the same as null.
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 对字符串进行折行处理
     *
     * @param source  源字符串
     * @param maxChar 最大字符数
     * @return 折行后的字符串
     */
    public static String wrapByMaxChar(String source, int maxChar) {
        // Null or empty input returns null here, whereas getTextWithEllipsizeEnd returns its input
        // unchanged.
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        if (source.length() <= maxChar) {
            return source;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Cuts the source into chunks of maxChar characters joined by "\n", with no newline after
        // the last chunk. With maxChar 3, "abcdefg" gives "abc\ndef\ng" and "abcdef" gives
        // "abc\ndef".
        for (int index = 0; index < source.length(); index += maxChar) {
            int begin = index;
            int end = begin + maxChar;
            if (end >= source.length()) {
                stringBuilder.append(source.substring(begin));
                break;
            }
            stringBuilder.append(source.substring(begin, end));
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    /**
     * 获取省略结尾的文字
     *
     * @param str 源字符串
     * @param textMaxSize 最大字数
     * @return 最终字符串
     */
    public static String getTextWithEllipsizeEnd(String str, int textMaxSize) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (str.length() <= textMaxSize) {
            return str;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The ellipsis is added beyond the limit, so "hello world" with 5 becomes "hello...",
        // which is eight characters.
        stringBuilder.append(str.substring(0, textMaxSize));
        stringBuilder.append("...");
        return stringBuilder.toString();
    }
}

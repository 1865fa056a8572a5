/*
 * Rewrites inline colour spans into font tags, and wraps text in a CDATA section.
 */
package com.garvobex.sdk.base.util;

/**
 * 处理HTML文本工具类
 */
public class HtmlUtil {

    public static String replaceSpan2Font(String source) {
        // Plain substring replacements: <span style="color:#f00;">x</span> becomes <font
        // color=#f00>x</font>.
        return source.replace("<span style=\"color:", "<font color=")
                .replace(";\"", "")
                .replace("\">", ">")
                .replace("</span>", "</font>");
    }

    public static String wrapCDATA(String source) {
        return "<![CDATA[" + source + "]]>";
    }
}
